/*
 * Two lookup tables, indexed by enum ordinal, turn FilterPage and ListingType constants into small
 * case numbers starting at 1, so a switch over these enums can branch on a fixed int. Slots for
 * constants not listed here keep the int default of 0. Each assignment sits in its own try, so a
 * constant that cannot be resolved at run time only leaves its slot at 0 instead of stopping class
 * initialisation.
 */
package app.payment.ui;

import nl.galnolix.galnolix.app.model.ListingType;
import nl.galnolix.galnolix.app.model.gson.startup.FilterPage;

public abstract class FilterSwitchMap {
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$FilterPage = new int[FilterPage.values().length];
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$ListingType;

    static {
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$FilterPage[FilterPage.FILTER_1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$FilterPage[FilterPage.FILTER_2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$FilterPage[FilterPage.FILTER_3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The ListingType table is sized from values().length, giving one slot per constant. Its
        // four listed constants get 1 to 4 in the order written, e.g. SEARCH_CATEGORY maps to 2.
        $SwitchMap$nl$galnolix$galnolix$app$model$ListingType = new int[ListingType.values().length];
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$ListingType[ListingType.CATEGORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$ListingType[ListingType.SEARCH_CATEGORY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$ListingType[ListingType.REGULAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$ListingType[ListingType.SEARCH_BRAND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
