package app.codec;

/** An iterator over a CompactMap: kind 0 its keys, 1 its entries, 2 its values. */
public final class ContentViewHolder extends HashMapIterator {

    public final CompactMap owner;
    public final int kind;

    public ContentViewHolder(CompactMap owner, int kind) {
        super(owner);
        this.owner = owner;
        this.kind = kind;
    }
}
