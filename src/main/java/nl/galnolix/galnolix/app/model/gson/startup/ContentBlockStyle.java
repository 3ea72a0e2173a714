package nl.galnolix.galnolix.app.model.gson.startup;

public enum ContentBlockStyle {
    ROW_1_1,
    ROW_1_2,
    ROW_1_3,
    ROW_1_4,
    ROW_1_5,
    ROW_1_6_DUPLICATE_OF_ROW_1_5,
    ROW_1_7,
    ROW_1_8,
    ROW_1_9,
    ROW_1_10_DEMO,
    ROW_1_11_DEMO,
    ROW_1_12,
    ROW_1_13,
    ROW_1_14,
    ROW_1_15,
    ROW_1_16,
    ROW_1_17,
    ROW_2_1,
    ROW_2_2,
    ROW_2_3,
    ROW_2_4,
    ROW_2_5,
    ROW_2_6,
    ROW_2_7,
    ROW_2_8,
    ROW_2_9,
    ROW_2_10,
    ROW_2_11,
    ROW_2_12,
    ROW_2_13_DEMO,
    ROW_2_14_DEMO,
    ROW_2_15,
    ROW_2_16,
    ROW_3_1,
    ROW_3_2,
    ROW_3_3,
    ROW_4_1,
    ROW_4_2,
    ROW_4_3,
    S_ROW_1,
    S_ROW_2;

    /** The adapter view type of a block in this style; 0 is left for rows without a style. */
    public int viewType() {
        return ordinal() + 1;
    }
}
