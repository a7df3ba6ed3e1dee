/*
 * Callback that receives the DeepLinkInfo holding the link the app was opened with.
 */
package listener;

import model.DeepLinkInfo;

public interface DeepLinkListener {
    void onDeepLink(DeepLinkInfo deepLinkInfo);
}
