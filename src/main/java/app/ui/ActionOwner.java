package app.ui;

/**
 * A request callback of the product overview, holding the overview whose list RemoveLastItemTask
 * trims.
 */
public class ActionOwner {
    public ActionHost actionHost;
}
