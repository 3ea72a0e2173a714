package util;

import java.util.ArrayList;

import app.codec.AppUtilsKt;
import nl.galnolix.galnolix.app.model.CategoryFilter;
import app.ui.SearchMode;

/** The filter screen's category model, as AppUtilsKt builds it. */
public final class FilterModels {

    private FilterModels() {
    }

    public static CategoryFilter buildCategoryModel(SearchMode searchMode, ArrayList subFilters) {
        return AppUtilsKt.buildCategoryModel(searchMode, subFilters);
    }
}
