package nl.galnolix.galnolix.app.model.gson.startup;

import java.util.ArrayList;

public class ContentItemGroup extends ContentItem {
    private ArrayList<ContentItem> items = new ArrayList<>();
    private int selectedItemPosition;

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
