/*
 * Runs the app's start-up screen: it shows a splash image or spinner, loads start-up data,
 * Firebase remote config and up to three fonts, and hands over to MainActivity once every step is
 * done. Each step keeps a done flag in startupFlags or fontFlags, and checkStartupComplete goes on
 * only when neither map holds a false value. Every resume restarts the sequence, either through
 * the shop ID picker or through loadStartupData. Every pause dismisses open dialogs and cancels
 * the pending call and font requests. Before launching, a password gate or an update warning or
 * block may be shown instead.
 */
package app.ui;

import app.network.ApiCall;
import nl.galnolix.galnolix.app.model.gson.startup.UpdateWarning;
import cache.CacheStrategy;
import app.codec.ImageUrlResolver;
import androidx.fragment.app.Fragment;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import app.adapters.FontCallbackAdapter;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.callbacks.StartupCallback;
import app.codec.ApiClient;
import app.codec.AppUtilsKt;
import app.codec.StoreSettings;
import config.AppConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import androidx.appcompat.app.AlertDialog;
import app.fontprovider.FontProviderHelper;
import app.fontprovider.HandlerExecutor;
import app.fonts.FontQuery;
import app.fonts.FontRequest;
import app.fonts.FontRequestCallback;
import fonts.FontSize;
import fonts.FontWeight;
import util.FragmentTransactionUtils;
import app.header.HeaderClickListener;
import app.navigation.ActionDispatcher;
import progress.LoadingIndicator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import resources.ResourceUtils;
import storage.Storage;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import app.util.UiUtils;
import app.task.IndexedRunnable;
import app.handlers.FormParamsMap;
import productoptions.SplashImageListener;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.ImageScaleType;
import nl.galnolix.galnolix.app.model.gson.startup.NavigationStyle;
import nl.galnolix.galnolix.app.model.gson.startup.PageType;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;
import nl.galnolix.galnolix.app.model.gson.startup.SystemTrayTheme;

public class SplashFragment extends Fragment {
    public static final int INITIAL_STATE = (0);
    public static final int DEFAULT_INDEX = 0;

    /**
     * The attached activity, cast to MainActivity throughout; it is set in onAttach and cleared in
     * onDetach, so it is null while detached.
     */
    public StartupCallback callback;

    /**
     * Holds the password dialog that checkStartupComplete adds when the opening page requires
     * access to be granted.
     */
    public SplashPasswordDialogFragment shopIdDialog = null;
    /**
     * Holds the country chooser opened by showCountryDialog.
     */
    public SocialLoginFragment loadingFragment = null;
    /**
     * Holds the shop ID picker added by showShopIdDialog; dismissLoadingViews dismisses it
     * whenever it is set.
     */
    public ShopIdPickerDialogFragment shopIdFragment = null;

    public ConstraintLayout rootLayout;
    public ImageView splashImage;
    public LoadingIndicator progressBar;

    /**
     * The start-up data call made by loadStartupData; cancelFontRequests cancels it along with the
     * font requests.
     */
    public ApiCall pendingFontTask;

    /**
     * Loading error dialog; showLoadingError builds a new one only when this is null or not
     * showing.
     */
    public AlertDialog alertDialog = null;
    /**
     * Update warning or block dialog created by checkStartupComplete.
     */
    public AlertDialog secondaryDialog = null;
    /**
     * Read from the arguments or the saved state in onCreate; when true and no forced reload is
     * asked, each resume opens the shop ID picker instead of loading.
     */
    public boolean shopIdPickerEnabled = false;
    public boolean forceReloadApp = false;
    /**
     * Set on each resume from whether the start-up layout has a font; when true, loadStartupData
     * loads fonts alongside the start-up data.
     */
    public boolean fontNameCached = false;


    /**
     * Map of start-up step to done flag; any false value holds back checkStartupComplete.
     */
    public FlagDefaults startupFlags;
    /**
     * Map of font size to loaded flag; loadFonts resets all three sizes to false.
     */
    public FlagDefaults fontFlags;
    /**
     * Live font requests, each with its own handler thread; the list is null after cancellation
     * until requestFont creates a new one.
     */
    public ArrayList<FontRequest> fontRequests;

    /**
     * Set just before MainActivity.onSplashScreenFinished is called, and included in the report
     * when the callback is missing.
     */
    public boolean appLaunched = false;


    /**
     * The argument keys must match those read in onCreate and written in onSaveInstanceState.
     */
    public static SplashFragment newInstance(final boolean isShopIdPickerEnabled, final boolean isForceReloadApp) {
        final SplashFragment fragment = new SplashFragment();
        final Bundle args = new Bundle();
        args.putBoolean("isShopIdPickerEnabled", isShopIdPickerEnabled);
        args.putBoolean("isForceReloadApp", isForceReloadApp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(final Context ctx) {
        super.onAttach(ctx);
        // The activity must implement StartupCallback; a failed cast is recorded in Crashlytics
        // and rethrown with a message naming the activity.
        try {
            callback = (StartupCallback)getActivity();
            if(callback != null) {
                MainActivity activity = (MainActivity)callback;
                // The light status bar style needs API 23 and the light navigation bar style needs
                // API 27; older versions fall back to the dark styles.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    UiUtils.setLightStatusBar(activity.getWindow());
                } else {
                    UiUtils.setDarkStatusBar(activity.getWindow());
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    UiUtils.setLightNavigationBar(activity.getWindow(), Color.WHITE);
                } else {
                    UiUtils.setDarkNavigationBar(activity.getWindow());
                }
            }
        } catch (final ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement " + StartupCallback.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the arguments from newInstance are required; after a restore, the
        // saved flags, including fontNameCached, are used instead.
        if (savedInstanceState == null) {
            final Bundle args = this.getArguments();
            if (args != null) {
                shopIdPickerEnabled = args.getBoolean("isShopIdPickerEnabled", false);
                forceReloadApp = this.getArguments().getBoolean("isForceReloadApp", false);
            } else {
                throw new IllegalArgumentException("getArguments() == null");
            }
        } else {
            shopIdPickerEnabled = savedInstanceState.getBoolean("isShopIdPickerEnabled");
            forceReloadApp = savedInstanceState.getBoolean("isForceReloadApp");
            fontNameCached = savedInstanceState.getBoolean("isFontNameCached");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // While the splash shows, the activity's finished flag is cleared and any navigation or
        // tab selection is removed.
        MainActivity activity = (MainActivity)this.callback;
        activity.splashScreenFinished = false;
        UiUtils.setStatusBarStyle(activity, false, false, 1);
        activity.setNavigationSelection(-1L, null);
        activity.updateTabSelection(null);

        final View view = inflater.inflate(R.layout.fragment_splashscreen, container, false);
        rootLayout = view.findViewById(R.id.parent_layout);
        splashImage = view.findViewById(R.id.splash_image);
        progressBar = view.findViewById(R.id.progress_bar);
        rootLayout.setBackgroundColor(StoreSettings.getBackgroundColor(inflater.getContext()));
        // The flag maps and the font list are created again for every new view, so flags from an
        // earlier view are dropped.
        startupFlags = new FlagDefaults(0);
        fontFlags = new FlagDefaults(1);
        fontRequests = new ArrayList<>();
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        MainActivity activity = (MainActivity)callback;
        // Restores the system bar styles for the main app. The light status bar is used only when
        // the start-up layout asks for LIGHT on API 23 or later. The navigation bar is white when
        // there are no shop IDs or the tab bar style is TABBAR_5; otherwise it takes the tab bar
        // color.
        if (AppConfig.getStartupConfig().getLayout().getSystemTrayColor() == SystemTrayTheme.LIGHT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UiUtils.setLightStatusBar(activity.getWindow());
        } else {
            UiUtils.setDarkStatusBar(activity.getWindow());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            UiUtils.setLightNavigationBar(activity.getWindow(), (AppConfig.getShopIds().isEmpty() || StoreSettings.getNavigationTabBar() == NavigationStyle.TABBAR_5) ? Color.WHITE : StoreSettings.getTabBarColor(activity));
        } else {
            UiUtils.setDarkNavigationBar(activity.getWindow());
        }
        // Cleared last because the window settings above still use it; after this,
        // checkStartupComplete records an error instead of launching.
        this.callback = null;
    }

    @Override
    public final void onPause() {
        // Dialogs are closed and network and font work is stopped, so nothing completes while the
        // page is hidden; onResume starts everything again.
        super.onPause();
        dismissLoadingViews();
        cancelFontRequests();
    }

    @Override
    public final void onResume() {
        super.onResume();
        StartupConfig config = AppConfig.getStartupConfig();
        // Storage is wiped and refilled with only the current start-up config before loading
        // begins.
        fontNameCached = !config.getLayout().isFontNull();
        Storage.clear();
        Storage.put("STARTUP_SETTINGS", config);

        // A forced reload skips the picker and loads with the fallback images; otherwise the
        // picker comes first when it is enabled.
        if (shopIdPickerEnabled && !forceReloadApp) {
            showShopIdDialog(false);
        } else {
            loadStartupData(forceReloadApp);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // These keys match those read back in onCreate.
        outState.putBoolean("isShopIdPickerEnabled", shopIdPickerEnabled);
        outState.putBoolean("isForceReloadApp", forceReloadApp);
        outState.putBoolean("isFontNameCached", fontNameCached);
    }

    public final void loadFonts(final boolean useFallbackFonts) {

        // Earlier font requests are stopped first. Each is marked cancelled, loses its callback
        // and has its handler thread's looper quit, and then the list is dropped so requestFont
        // starts a new one.
        if(fontRequests != null) {
            for(FontRequest req : fontRequests) {
                req.cancelled = true;
                req.callback = null;
                final Handler handler = req.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.getLooper().quit();
                }
            }
            fontRequests.clear();
            fontRequests = null;
        }

        // All three font flags go false before the requests start, so start-up waits for each of
        // them.
        fontFlags.put(FontSize.FIRST, false);
        fontFlags.put(FontSize.SECOND, false);
        fontFlags.put(FontSize.THIRD, false);
        // With useFallbackFonts the first font comes from the start-up layout, otherwise from the
        // store settings; the second and third come from the layout in both cases.
        requestFont(FontSize.FIRST, useFallbackFonts ? AppConfig.getStartupConfig().getLayout().getFont() : StoreSettings.getFontFamily());
        requestFont(FontSize.SECOND, useFallbackFonts ? AppConfig.getStartupConfig().getLayout().getSecondFont() : AppConfig.getStartupConfig().getLayout().getSecondFont());
        requestFont(FontSize.THIRD, useFallbackFonts ? AppConfig.getStartupConfig().getLayout().getThirdFont() : AppConfig.getStartupConfig().getLayout().getThirdFont());
    }

    public final void requestFont(final FontSize font, final String name) {
        if (fontRequests == null) {
            fontRequests = new ArrayList<>();
        }
        // Each call appends a new request and then works on that last entry.
        fontRequests.add(new FontRequest(getContext(), new IndexedRunnable(22, this, font)));
        final FontRequest request = fontRequests.get(fontRequests.size() - 1);
        // A null or blank name loads nothing and is counted as loaded at once in the else branch.
        if (name != null && !name.trim().isEmpty()) {
            // typefaces starts empty and cancelled is cleared before the per-weight queries go
            // out.
            request.typefaces = new FormParamsMap(null);
            request.cancelled = false;
            // one provider request per font weight
            for (FontWeight fontWeight : FontWeight.values()) {
                final Integer weight = fontWeight.weight;
                final Boolean bestEffort = Boolean.TRUE;
                final FontQuery query = new FontQuery(request, name);
                if (weight != null) {
                    final int weightValue = weight;
                    // Weights must lie strictly between 0 and 1000; a value outside that range
                    // throws and stops the remaining requests.
                    if (weightValue <= 0 || weightValue >= 1000) {
                        throw new IllegalArgumentException("Weight must be between 0 and 1000 (exclusive)");
                    }
                    query.d = weightValue;
                }
                if (bestEffort != null) {
                    query.y = bestEffort;
                }
                String queryString;
                // Because y is always set to TRUE above, the query string always takes the
                // key=value form. For example, name Abc with weight 700 gives
                // name=Abc&weight=700&besteffort=true, with width or italic added if c or e are
                // set.
                if ((Integer) query.d == null && (Float) query.c == null && (Float) query.e == null && (Boolean) query.y == null) {
                    queryString = (String) query.b;
                } else {
                    final StringBuilder builder = new StringBuilder("name=");
                    builder.append((String) query.b);
                    if ((Integer) query.d != null) {
                        builder.append("&weight=");
                        builder.append((Integer) query.d);
                    }
                    if ((Float) query.c != null) {
                        builder.append("&width=");
                        builder.append((Float) query.c);
                    }
                    if ((Float) query.e != null) {
                        builder.append("&italic=");
                        builder.append((Float) query.e);
                    }
                    if ((Boolean) query.y != null) {
                        builder.append("&besteffort=");
                        builder.append((Boolean) query.y);
                    }
                    queryString = builder.toString();
                }
                DebugLog.mark();
                // The query is addressed to the Google Play services font provider.
                final androidx.core.provider.FontRequest fontQuery = new androidx.core.provider.FontRequest("com.google.android.gms.fonts", "com.google.android.gms", queryString, java.util.Collections.emptyList());
                final FontRequestCallback requestCallback = new FontRequestCallback(request, name, weight, fontWeight);
                // One handler thread named fonts is started lazily for each request and shared by
                // all of its weights; cancellation quits its looper.
                if (request.handler == null) {
                    final HandlerThread thread = new HandlerThread("fonts");
                    thread.start();
                    request.handler = new Handler(thread.getLooper());
                }
                final Handler handler = request.handler;
                final FontCallbackAdapter adapter = new FontCallbackAdapter(requestCallback);
                final HandlerExecutor executor = new HandlerExecutor(handler);
                // The request runs on the handler-backed executor, with the adapter wrapping the
                // FontRequestCallback that knows the name, weight and request.
                FontProviderHelper.requestFont(request.context.getApplicationContext(), fontQuery, 0, executor, adapter);
            }
        } else {
            // no font name: mark this font as loaded right away
            final IndexedRunnable requestDone = request.callback;
            // The owner and size come from the request's callback; if a cancellation has cleared
            // it, nothing is marked.
            if (requestDone != null) {
                final SplashFragment owner = (SplashFragment) requestDone.fragment;
                final FontSize size = (FontSize) requestDone.element;
                owner.fontFlags.put(size, Boolean.TRUE);
                owner.checkStartupComplete();
            }
        }
    }

    public static boolean needsCountrySelection() {
        // Country choice is needed on tablet, landscape or small screens when no country shop ID
        // has been stored yet.
        final boolean isTabletOrLandscape = UiUtils.isTablet() || UiUtils.isLandscape() || UiUtils.isSmallScreen();
        return isTabletOrLandscape && Preferences.getString("selected_country_shop_id", null) == null;
    }

    public final void loadStartupData(final boolean useFallbackImages) {
        // Open dialogs and the spinner are cleared before the new load starts.
        dismissLoadingViews();
        if (needsCountrySelection()) {
            // A null URL shows the spinner in place of the splash image.
            loadSplashImage(null, null);
            // The remote config flag stays false, so start-up waits for the chosen country, whose
            // choice loads start-up again.
            showCountryDialog();
        } else {
            // With useFallbackImages no URL or scale type is used, which also shows the spinner.
            final String splashImageUrl = useFallbackImages ? null : AppConfig.getStartupConfig().getImages().getSplashImage().getDefault().getUrl();
            final ImageScaleType imageScaleType = useFallbackImages ? null : AppConfig.getStartupConfig().getImages().getSplashImage().getImageResizing();
            loadSplashImage(splashImageUrl, imageScaleType);

            // The remote config flag is set false before the fetch so start-up waits for it; the
            // fetch uses the default minimum interval and a 20 second timeout.
            startupFlags.put(StartupStep.FIREBASE_REMOTE_CONFIG, false);
            final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            final FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            builder.setMinimumFetchIntervalInSeconds(ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
            builder.setFetchTimeoutInSeconds(20L);
            final FirebaseRemoteConfigSettings configSettings = builder.build();
            config.setConfigSettingsAsync(configSettings);
            // The listener is bound to the activity, so the task drops it when the activity stops.
            config.fetchAndActivate().addOnCompleteListener(getActivity(), new ActionRequest(this, 1));
            if (fontNameCached && !useFallbackImages) { // a font name is already known, load it while startup data loads
                loadFonts(true);
            }
        }
        // Both branches load the start-up data; its flag is cleared first, and the call is kept so
        // a pause can cancel it.
        startupFlags.put(StartupStep.LOAD_STARTUP_DATA, false);
        pendingFontTask = ApiClient.create(0, false).withVersion("7.37");
        pendingFontTask.enqueue(new LoadCallback(this, 4));
    }

    public final void loadSplashImage(final String url, ImageScaleType scaleType) {
        // A null or blank URL falls through to the spinner branch.
        if (url != null && !url.trim().isEmpty()) {
            // Glide loads the image with no transformation and the default disk cache strategy,
            // then adds FIT_CENTER or CENTER_CROP; other scale types keep the plain options.
            final BaseRequestOptions options = (RequestOptions) ((RequestOptions) new RequestOptions().dontTransform()).diskCacheStrategy(CacheStrategy.DEFAULT);
            switch (scaleType) {
                case FIT_CENTER:
                    options.fitCenter();
                    break;
                case CENTER_CROP:
                    options.centerCrop();
                    break;
            }
            Glide
                    .with(splashImage.getContext())
                    .load(url)
                    .listener(new SplashImageListener(this, 1))
                    .apply(options)
                    .into(splashImage);
        } else if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            // The spinner is switched on only when it is not already visible; dismissLoadingViews
            // swaps the two back.
            splashImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used on pause and on loading errors; the font list is left null afterwards.
     */
    public final void cancelFontRequests() {
        if (pendingFontTask != null) {
            pendingFontTask.cancel();
        }
        if (fontRequests != null) {
            for (FontRequest req : fontRequests) {
                req.cancelled = true;
                req.callback = null;
                final Handler handler = req.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.getLooper().quit();
                }
            }
            fontRequests.clear();
            fontRequests = null;
        }
    }

    public static void showLoadingError(SplashFragment splashFragment) {
        splashFragment.dismissLoadingViews();

        splashFragment.cancelFontRequests();

        // Texts come from the start-up config's localized texts, with the app's own strings as the
        // fallback.
        final String title = ResourceUtils.getLocalizedString(
                R.string.error_loading_data_title,
                AppConfig.getStartupConfig().getTexts(), splashFragment.getString(R.string.error_loading_data_title));
        final String message = ResourceUtils.getLocalizedString(
                R.string.error_loading_data_text,
                AppConfig.getStartupConfig().getTexts(), splashFragment.getString(R.string.error_loading_data_text));

        // A new dialog is built only when none is showing, so repeated errors do not stack
        // dialogs.
        if(splashFragment.alertDialog == null || !splashFragment.alertDialog.isShowing()) {

            Uri uri = ImageUrlResolver.parseUri(AppConfig.getStartupConfig().getGeneral().getWebsiteUrl());
            // With a website URI the dialog offers going there, closing and retrying; without one
            // it offers only close and retry.
            if(uri != null) {
                splashFragment.alertDialog = AppUtilsKt.createDialogWithActions(splashFragment.getContext(),
                        title, message,
                        ResourceUtils.getLocalizedString(R.string.alert_dialog_go_to_website, AppConfig.getStartupConfig().getTexts(), splashFragment.getString(R.string.alert_dialog_go_to_website)),
                        new DialogClickHandler(0, splashFragment, uri),
                        ResourceUtils.getLocalizedString(R.string.alert_dialog_close, AppConfig.getStartupConfig().getTexts(), splashFragment.getString(R.string.alert_dialog_close)),
                        new DialogActionListener(splashFragment, 5),
                        ResourceUtils.getLocalizedString(R.string.alert_dialog_retry, AppConfig.getStartupConfig().getTexts(), splashFragment.getString(R.string.alert_dialog_retry)),
                        new DialogActionListener(splashFragment, 6));

            } else {
                // no url to open
                splashFragment.alertDialog = AppUtilsKt.createConfirmDialog(splashFragment.getContext(),
                        title, message,
                        ResourceUtils.getLocalizedString(R.string.alert_dialog_close, AppConfig.getStartupConfig().getTexts(), splashFragment.getString(R.string.alert_dialog_close)),
                        new DialogActionListener(splashFragment, 7),
                        ResourceUtils.getLocalizedString(R.string.alert_dialog_retry, AppConfig.getStartupConfig().getTexts(), splashFragment.getString(R.string.alert_dialog_retry)),
                        new DialogActionListener(splashFragment, 8));
            }
            splashFragment.alertDialog.show();
        }
    }

    public final void checkStartupComplete() {
        boolean isStartupComplete = true;
        // Every start-up step flag must be true before the fonts are checked; a map with no
        // entries counts as done.
        for (Map.Entry entry : (Set<Map.Entry>) startupFlags.entrySet()) {
            if (!(Boolean) entry.getValue()) {
                isStartupComplete = false;
                break;
            }
        }

        if (!isStartupComplete) {
            return;
        }

        for (Map.Entry entry : (Set<Map.Entry>) fontFlags.entrySet()) {
            if (!(Boolean) entry.getValue()) {
                isStartupComplete = false;
                break;
            }
        }

        if(!isStartupComplete) {
            return;
        }
        // The password gate applies only on the OPENINGPAGE_6 layout, and only until app access
        // has been granted.
        final boolean defaultFallbackEnabled = StoreSettings.getOpeningPageLayout2() == PageType.OPENINGPAGE_6 && !Preferences.getBoolean("app_access_granted");

        // Otherwise launch goes ahead when updates are not blocked and either no warning applies
        // or it was already shown or ignored. For example, WARN with update_warning_shown true
        // launches, while WARN with neither preference set shows the warning below.
        if (defaultFallbackEnabled) {
            shopIdDialog = new SplashPasswordDialogFragment();
            shopIdDialog.inputValidator = new HeaderClickListener(this, 12);
            shopIdDialog.setCancelable(false); // Make cancelable false.
            // The dialog may not exist until the fragment is shown, so its own flag is set only
            // when it is present.
            Dialog dialog = shopIdDialog.getDialog();
            if (dialog != null) {
                dialog.setCancelable(false);
            }
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = FragmentTransactionUtils.beginTransaction(fm, fm);
            ft.add(shopIdDialog, SplashPasswordDialogFragment.class.getSimpleName());
            // commitAllowingStateLoss lets the dialog be added even after the state has been
            // saved.
            ft.commitAllowingStateLoss();
        } else if (AppConfig.getStartupConfig().getGeneral().getUpdateWarning() != UpdateWarning.BLOCK &&
                (AppConfig.getStartupConfig().getGeneral().getUpdateWarning() != UpdateWarning.WARN ||
                        Preferences.getBoolean("update_warning_shown") ||
                        Preferences.getBoolean("update_warning_ignored"))) {
            // Without an attached activity the launch is skipped and a NullPointerException is
            // recorded in Crashlytics instead.
            if (callback != null) {
                appLaunched = true;
                ((MainActivity) callback).onSplashScreenFinished();
            } else {
                try {
                    throw new NullPointerException("j5: mCallback is NULL, isAppLaunched=" + appLaunched);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    ex.printStackTrace();
                }
            }
        } else {
            // Reached only for BLOCK, or for WARN not yet shown or ignored. WARN offers remind
            // later, ignore and download, while BLOCK offers only close and update.
            switch (AppConfig.getStartupConfig().getGeneral().getUpdateWarning()) {
                case WARN:
                    secondaryDialog = AppUtilsKt.createDialogWithActions(getContext(),
                            ResourceUtils.getString(R.string.release_notification_warning_title),
                            ResourceUtils.getString(R.string.release_notification_warning_text),
                            ResourceUtils.getString(R.string.action_remind_later),
                            new DialogActionListener(this, 0),
                            ResourceUtils.getString(R.string.action_ignore),
                            new DialogActionListener(this, 1),
                            ResourceUtils.getString(R.string.action_download),
                            new DialogActionListener(this, 2));
                    secondaryDialog.show();
                    break;
                case BLOCK:
                    secondaryDialog = AppUtilsKt.createConfirmDialog(getContext(),
                            ResourceUtils.getString(R.string.release_notification_block_title),
                            ResourceUtils.getString(R.string.release_notification_block_text),
                            ResourceUtils.getString(R.string.alert_dialog_close),
                            new DialogActionListener(this, 3),
                            ResourceUtils.getString(R.string.action_update), new DialogActionListener(this, 4));
                    secondaryDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    public final void showShopIdDialog(final boolean isShopIdValidationFailed) {
        // The picker is non-cancelable and is told whether the last shop ID failed validation; its
        // listener is built around this fragment.
        shopIdFragment = new ShopIdPickerDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean("isShopIdValidationFailed", isShopIdValidationFailed);
        shopIdFragment.setArguments(args);
        shopIdFragment.shopIdListener = new ActionDispatcher(this, 17);
        shopIdFragment.setCancelable(false); // Make cancelable false.
        Dialog dialog = shopIdFragment.getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = FragmentTransactionUtils.beginTransaction(fm, fm);
        ft.add(shopIdFragment, ShopIdPickerDialogFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens the non-cancelable country chooser, which starts the start-up again once a country is
     * chosen.
     */
    public final void showCountryDialog() {
        loadingFragment = new SocialLoginFragment();
        loadingFragment.splashFragment = this;
        loadingFragment.splashDispatcher = new SocialLoginFragment.SplashLink(this);
        loadingFragment.show(getChildFragmentManager(), SocialLoginFragment.class.getSimpleName());
    }

    public final void dismissLoadingViews() {
        // Undoes the spinner swap from loadSplashImage and closes each dialog: fragments are
        // dismissed whenever set, alert dialogs only when showing.
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
            splashImage.setVisibility(View.VISIBLE);
        }
        if (shopIdDialog != null) {
            shopIdDialog.dismiss();
        }

        if (loadingFragment != null) {
            loadingFragment.dismiss();
        }
        if (shopIdFragment != null) {
            shopIdFragment.dismiss();
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if (secondaryDialog != null && secondaryDialog.isShowing()) {
            secondaryDialog.dismiss();
        }
    }
}
