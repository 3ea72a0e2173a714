package draweritem;

/**
 * An item of the drawer's sticky footer; it fills the row view it is given.
 */
public interface StickyFooterItem {

    void bindView(StickyFooterViewHolder holder);
}
