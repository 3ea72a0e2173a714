package drawerview;

/**
 * A built navigation drawer: the setup it was built from, and the drawer items, state and click
 * listeners saved to be put back when the drawer is rebuilt.
 */
public class DrawerHandle {

    public Object builder;
    public Object savedItems;
    public Object savedState;
    public Object savedClickListener;
    public Object savedLongClickListener;
}
