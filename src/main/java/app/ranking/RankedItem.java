package app.ranking;

/** An item ranked by preference first and by its order after that. */
public interface RankedItem {
    boolean isPreferred();

    Order getOrder();

    /** The position of an item in its ordering. */
    interface Order {
        int value();
    }
}
