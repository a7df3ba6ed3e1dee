package timer;

import sdk.SdkManager;

/**
 * One-shot timers: the message id reaches the activity's myHandleMessage after the delay.
 */
public class TimerMgr {
    private static TimerMgr instance;

    public static TimerMgr getInstance() {
        if (instance == null) {
            instance = new TimerMgr();
        }
        return instance;
    }

    public void startTimer(int id, long delayMillis) {
        SdkManager.getActivityHelper().sendWhatDelayed(id, null, delayMillis);
    }
}
