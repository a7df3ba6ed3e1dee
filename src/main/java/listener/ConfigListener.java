/*
 * Callback that receives the remote config as a ConfigResult wrapping ConfigData.
 */
package listener;

import model.ConfigData;
import model.ConfigResult;

public interface ConfigListener {
    void onConfigResult(ConfigResult<ConfigData> result);
}
