package app.widgets;

/** Posted to an AnimatedLayout: lays it out again. */
public final class LayoutTask implements Runnable {

    public final AnimatedLayout layout;
    public final int kind;

    public LayoutTask(AnimatedLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        layout.requestLayout();
    }
}
