package setup;

/**
 * What the navigation drawer is built from: the host activity, the context for its views and the
 * callbacks told of a chosen menu item.
 */
public class DrawerSettings {
    public Object activity;
    public Object context;
    public Object callbacks;
}
