package app.home;

import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

/**
 * What the home content adapter reports to the screen that shows it: a tapped content block.
 */
public interface HomepagePresenter {
    void openContentItem(ContentItem item);
}
