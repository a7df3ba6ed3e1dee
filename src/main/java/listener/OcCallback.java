/*
 * Callback that reports a state code and a message; OcService reports state 0.
 */
package listener;

public interface OcCallback {
    void onCallBack(int state, String msg);
}
