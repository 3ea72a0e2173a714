package app.ui;

import androidx.fragment.app.Fragment;

/**
 * Starts a screen's postponed enter transition (after a product opened from one of its lists
 * returns). kind says which list screen posted it.
 */
public final class TransitionStartRunnable implements Runnable {

    public final int kind;
    public final Fragment fragment;

    public TransitionStartRunnable(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startPostponedEnterTransition();
    }
}
