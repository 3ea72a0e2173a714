package timer;

/**
 * Told when an impression timer has run out.
 */
public interface TimerCallback {

    void onTimerFinish();
}
