package app.codec;

/** The key set view of a multimap. */
public final class MultimapOwner {

    public final ListMultimapStore multimap;

    public MultimapOwner(ListMultimapStore multimap) {
        this.multimap = multimap;
    }
}
