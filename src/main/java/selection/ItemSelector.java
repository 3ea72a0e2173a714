package selection;

import items.StartupFragment;

/** Selects an item, at a position or at -1 when the position is not known. */
public interface ItemSelector {
    void select(StartupFragment item, int position);
}
