package nl.galnolix.galnolix.app.model.homepage;

import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

/**
 * Wraps one ContentItem, which stays null when none was set.
 */
public class ContentBlock {
    private ContentItem content;

    public ContentItem getContent() {
        return content;
    }
}
