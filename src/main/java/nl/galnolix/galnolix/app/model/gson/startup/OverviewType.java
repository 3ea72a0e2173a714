package nl.galnolix.galnolix.app.model.gson.startup;

public enum OverviewType {
    LOCAL_OVERVIEW_LOOKBOOK,
    OVERVIEW_1_ROW_1,
    OVERVIEW_1_ROW_2,
    OVERVIEW_2_ROW_1,
    OVERVIEW_2_ROW_2,
    OVERVIEW_2_ROW_3,
    OVERVIEW_2_ROW_4,
    OVERVIEW_2_ROW_5,
    OVERVIEW_2_ROW_6,
    OVERVIEW_2_ROW_7,
    OVERVIEW_2_ROW_8_DUPLICATE_OF_OVERVIEW_2_ROW_4,
    OVERVIEW_2_ROW_9_DUPLICATE_OF_OVERVIEW_2_ROW_7,
    OVERVIEW_2_ROW_10,
    OVERVIEW_2_ROW_11,
    OVERVIEW_2_ROW_13,
    OVERVIEW_2_ROW_D1,
    OVERVIEW_3_ROW_1,
    OVERVIEW_3_ROW_2,
    OVERVIEW_IMAGELEFT_1,
    OVERVIEW_IMAGELEFT_2,
    OVERVIEW_IMAGELEFT_3,
    OVERVIEW_IMAGELEFT_4,
    OVERVIEW_IMAGELEFT_5,
    OVERVIEW_S_ROW_1;

    /** The adapter view type of a product in this view; 0 is left for rows without a view. */
    public int viewType() {
        return ordinal() + 1;
    }

    /** Products in one row: the number after OVERVIEW_ ("OVERVIEW_3_ROW_1" gives 3), else 1. */
    public int spanCount() {
        String[] parts = name().split("_");
        if (parts.length > 2 && parts[0].equals("OVERVIEW") && parts[2].equals("ROW")) {
            try {
                return Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                return 1;
            }
        }
        return 1;
    }
}
