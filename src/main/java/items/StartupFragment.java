package items;

/** One selectable item of an ItemList. */
public interface StartupFragment {
}
