package layout;

/** A view's padding by its relative sides, that insets listeners add the window insets to. */
public final class FieldClickListener {

    public int start;
    public int top;
    public int end;
    public int bottom;

    public FieldClickListener(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    public FieldClickListener(FieldClickListener other) {
        this(other.start, other.top, other.end, other.bottom);
    }
}
