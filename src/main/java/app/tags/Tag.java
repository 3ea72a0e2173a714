package app.tags;

/** A numbered tag that marks what a holder is for. */
public final class Tag {

    public final int value;

    public Tag(int value) {
        this.value = value;
    }
}
