package nl.galnolix.galnolix.app.model.homepage;

import nl.galnolix.galnolix.app.model.gson.startup.FeaturedProductStyle;

/**
 * A product section: a title, an int position (0 by default), an optional category id held as a
 * Long so that it can be null, and a FeaturedProductStyle.
 */
public class ProductSection {
    private String title;
    private int position;
    private Long categoryId;
    private FeaturedProductStyle featuredProductStyle;

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public FeaturedProductStyle getFeaturedProductStyle() {
        return featuredProductStyle;
    }
}
