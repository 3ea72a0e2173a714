package app.ui;

import java.util.ArrayList;

import app.handlers.FilterLoadType;
import app.payment.ui.SearchHintsAdapter;
import app.util.UiUtils;
import config.AppConfig;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.FilterActivity;
import nl.galnolix.galnolix.app.model.gson.startup.StartupResponse;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Order;
import orders.PaymentStatus;
import resources.ResourceUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.Storage;

/**
 * The answer to one request of a screen, told by kind: 0 the categories of the filter screen
 * (FilterActivity), 1 the newest order of the customer for the rate-app banner (owner the
 * OrderListCallback, whose activity asks), 3 the search hints of SearchFragment2 and 4 the
 * start-up data of SplashFragment. A cancelled call changes nothing.
 */
public final class LoadCallback implements Callback {

    public final Object owner;
    public final int kind;

    public LoadCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (call.isCanceled()) {
            return;
        }
        switch (kind) {
            case 0: {
                FilterActivity activity = (FilterActivity) owner;
                if (response.isSuccessful() && response.body() != null) {
                    // Every filter value with its products; kept apart from the start-up categories.
                    Storage.put("LOADED_FILTER_VALUES", new ArrayList((ArrayList) response.body()));
                    FilterActivity.checkLoadingComplete(activity, FilterLoadType.LOAD_FILTER_VALUES);
                } else {
                    showFilterError(activity);
                }
                return;
            }
            case 1: {
                // The rate-app dialog follows a paid newest order.
                if (response.isSuccessful() && response.body() != null
                        && ((Order) response.body()).getPaymentStatusParsed() == PaymentStatus.PAID) {
                    ((app.handlers.OrderListCallback) owner).activity.showRateAppDialog();
                }
                return;
            }
            case 3: {
                SearchFragment2 fragment = (SearchFragment2) owner;
                if (response.isSuccessful() && response.body() != null) {
                    fragment.loadedHints = new ArrayList<>((ArrayList<String>) response.body());
                    showHints(fragment);
                }
                return;
            }
            default: {
                SplashFragment splash = (SplashFragment) owner;
                if (!response.isSuccessful() || response.body() == null) {
                    // An unknown shop id is asked for again when the picker is on.
                    if (splash.shopIdPickerEnabled && (response.code() == 401 || response.code() == 403 || response.code() == 404)) {
                        splash.showShopIdDialog(true);
                    } else {
                        SplashFragment.showLoadingError(splash);
                    }
                    return;
                }
                AppConfig.storeStartup((StartupResponse) response.body());
                // Fonts not requested while the data loaded are requested now, from the new data.
                if (!splash.fontNameCached || splash.forceReloadApp) {
                    splash.loadFonts(false);
                }
                splash.startupFlags.put(StartupStep.LOAD_STARTUP_DATA, true);
                splash.checkStartupComplete();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        if (call.isCanceled()) {
            return;
        }
        UiUtils.logException(throwable);
        switch (kind) {
            case 0:
                showFilterError((FilterActivity) owner);
                return;
            case 1:
            case 3:
                return;
            default:
                SplashFragment.showLoadingError((SplashFragment) owner);
        }
    }

    private static void showFilterError(FilterActivity activity) {
        activity.dismissSnackbars(false);
        activity.cancelRequests();
        FilterActivity.showRetrySnackbar(activity, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed));
    }

    /** Shows the loaded hints for the typed text, or the recent searches when nothing is typed. */
    static void showHints(SearchFragment2 fragment) {
        fragment.hintsAdapter = new SearchHintsAdapter(fragment.loadedHints, fragment.sessionStore.getRecentSearches(), fragment.userInput, fragment);
        fragment.hintsAdapter.setHasStableIds(true);
        fragment.hintsRecycler.setAdapter(fragment.hintsAdapter);
    }
}
