package listener;

import app.model.Recommendation;

/**
 * The screen that an overview list reports to: a tapped product opens there.
 */
public interface OverviewListener {
    void openProduct(Recommendation product, boolean fromOverview);
}
