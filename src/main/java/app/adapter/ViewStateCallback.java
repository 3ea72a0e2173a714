package app.adapter;

/**
 * Told when a displayed view changes state; 0 means it was dismissed.
 */
public interface ViewStateCallback {

    void onStateChanged(int state);
}
