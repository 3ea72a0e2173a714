package nl.galnolix.galnolix.app.model.gson.startup;

import java.util.ArrayList;

public class ContentItemGroup extends ContentItem {
    private ArrayList<ContentItem> items = new ArrayList<>();
    private int selectedItemPosition;

    /** The blocks of a carousel or card list, shown as one block of the first one's style and slot. */
    public ContentItemGroup(ContentItem first) {
        contentBlockStyle = first.getContentBlockStyle();
        homeNumber = first.getHomeNumber();
        items.add(first);
    }

    public ArrayList<ContentItem> getItems() {
        return items;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }
}
