/*
 * Holds static int tables that map the ordinal of each HomeType and MarginType constant to a small
 * case number: 1 to 5 for HOME_1 to HOME_5, and 1 to 2 for MARGIN_1 and MARGIN_2. Switch code can
 * then index by ordinal. Each entry is set in its own try block that catches NoSuchFieldError, so
 * the tables still load if a constant is absent at run time. Absent or unlisted constants keep the
 * default 0.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.gson.startup.HomeType;
import nl.galnolix.galnolix.app.model.gson.startup.MarginType;

// Ordinal lookup tables used by switch statements over these enums.
public abstract class EnumSwitchMaps {
    /**
     * The table is sized from values(), so every ordinal is a valid index. HOME_3 maps to 3
     * wherever it sits in the enum's order.
     */
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$HomeType = new int[HomeType.values().length];
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$MarginType;

    static {
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$HomeType[HomeType.HOME_1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$HomeType[HomeType.HOME_2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$HomeType[HomeType.HOME_3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$HomeType[HomeType.HOME_4.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$HomeType[HomeType.HOME_5.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // This table is allocated inside the static block, after the HomeType entries and before
        // any MarginType entry is written into it.
        $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$MarginType = new int[MarginType.values().length];
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$MarginType[MarginType.MARGIN_1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$MarginType[MarginType.MARGIN_2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
