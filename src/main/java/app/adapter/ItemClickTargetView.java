package app.adapter;

/**
 * A view whose clicks ClickHandler 0 first hands to a wrapped click listener and then reports as
 * item 1.
 */
public interface ItemClickTargetView extends ItemClickTarget {
}
