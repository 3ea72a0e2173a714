package storage;

import java.util.ArrayList;

import nl.galnolix.galnolix.app.model.PriceFilter;

/** The filter screen's models as last chosen: categories, price range and the other filters. */
public final class FilterState {

    public final ArrayList subFilters;

    public final PriceFilter priceFilter;

    public final ArrayList filterList;

    /** filterList under the name the top-level filter page reads it by. */
    public final ArrayList regularFilters;

    public FilterState(ArrayList subFilters, PriceFilter priceFilter, ArrayList filterList) {
        this.subFilters = subFilters;
        this.priceFilter = priceFilter;
        this.filterList = filterList;
        this.regularFilters = filterList;
    }
}
