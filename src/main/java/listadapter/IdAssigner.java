package listadapter;

import java.util.List;

/** Gives list items that have no identifier yet one that no other item of the list uses. */
public interface IdAssigner {

    /** Numbers the items without an identifier after the highest identifier in the list. */
    IdAssigner DEFAULT = items -> {
        long highest = -1L;
        for (Object item : items) {
            if (item instanceof Identifiable) {
                highest = Math.max(highest, ((Identifiable) item).getIdentifier());
            }
        }
        for (Object item : items) {
            if (item instanceof Identifiable && ((Identifiable) item).getIdentifier() == Identifiable.NO_ID) {
                ((Identifiable) item).setIdentifier(++highest);
            }
        }
    };

    void assignIds(List items);

    /** An item with an identifier; NO_ID until one is given. */
    interface Identifiable {

        long NO_ID = -1L;

        long getIdentifier();

        void setIdentifier(long identifier);
    }
}
