package items;

/** A list of selectable items, such as a group of a menu. */
public interface ItemList {
}
