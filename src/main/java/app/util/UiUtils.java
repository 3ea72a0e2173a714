package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import app.model.ProductVariant;
import core.ErrorParser;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import resources.ResourceUtils;

/**
 * Static helpers of the screens: form fields, toasts, error logging, list layout, the host's
 * bars, variant images, locale and gender.
 */
public final class UiUtils {

    private static final String TAG = "UiUtils";

    /** Gender keys as the API stores them; index = the ordinal of the gender menu item (1, 2). */
    private static final String[] GENDER_KEYS = {null, "female", "male"};

    private static final int[] GENDER_LABELS = {0, R.string.gender_female, R.string.gender_male};

    private UiUtils() {
    }

    /** The field's text without leading and trailing white space. */
    public static String getTrimmedText(TextView field) {
        return field.getText().toString().trim();
    }

    /** True when the field holds nothing but white space. */
    public static boolean isFieldEmpty(TextView field) {
        return getTrimmedText(field).isEmpty();
    }

    public static String concat(String text, Object value) {
        return text + value;
    }

    /** Shows the string resource as a short toast. */
    public static void showToast(int messageRes, Context context) {
        Toast.makeText(context, ResourceUtils.getString(messageRes), Toast.LENGTH_SHORT).show();
    }

    /** Shows format filled with args as a short toast. */
    public static void showToast(String format, Object[] args, Context context) {
        Toast.makeText(context, String.format(format, args), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the error messages of a failed response, joined by separator. A response without
     * readable messages shows the text of fallbackRes.
     */
    public static void showResponseError(int fallbackRes, Object response, String separator, Context context) {
        String[] messages = ErrorParser.parse(response, ResourceUtils.getString(fallbackRes)).getErrorMessage();
        Toast.makeText(context, TextUtils.join(separator, messages), Toast.LENGTH_LONG).show();
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /** Logs throwable with detail as its message. */
    public static void logException(Throwable throwable, Object detail) {
        Log.e(TAG, String.valueOf(detail), throwable);
    }

    /** Gives the list a linear layout in the orientation given (RecyclerView.VERTICAL = 1). */
    public static void setLinearLayoutManager(int orientation, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
    }

    /**
     * Sets the host's chrome for a screen: whether the drawer can be opened, whether the bottom
     * tabs show, and the drawer's mode.
     */
    public static void configureActivity(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        activity.setDrawerEnabled(drawerEnabled);
        activity.setBottomNavigationVisible(bottomNavigationVisible);
        activity.setDrawerMode(drawerMode);
    }

    /** The variant's thumbnail image, or null when it has none. */
    public static Uri getThumbnailUri(ProductVariant variant) {
        if (variant.getImage() == null) {
            return null;
        }
        String url = variant.getImage().getImgT();
        return url == null || url.trim().isEmpty() ? null : Uri.parse(url.trim());
    }

    /** The app runs in Dutch. */
    public static boolean isPrimaryLocale() {
        return "nl".equals(Locale.getDefault().getLanguage());
    }

    /** The app runs in German. */
    public static boolean isSecondaryLocale() {
        return "de".equals(Locale.getDefault().getLanguage());
    }

    /** The app runs in English, the language of the default resources. */
    public static boolean isDefaultLocale() {
        return "en".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isSmallScreen() {
        return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /** The API's key of the gender with this ordinal (1 or 2). */
    public static String genderKey(int ordinal) {
        return GENDER_KEYS[ordinal];
    }

    public static int genderLabelRes(int ordinal) {
        return GENDER_LABELS[ordinal];
    }

    /**
     * The API's key for a gender given as its key or as its label on screen; null when it is
     * neither.
     */
    public static String toGenderCode(String gender) {
        if (gender != null) {
            for (int ordinal = 1; ordinal < GENDER_KEYS.length; ordinal++) {
                if (gender.equalsIgnoreCase(GENDER_KEYS[ordinal])
                        || gender.equalsIgnoreCase(ResourceUtils.getString(GENDER_LABELS[ordinal]))) {
                    return GENDER_KEYS[ordinal];
                }
            }
        }
        return null;
    }

    /** The amount in the shop's currency with two decimals, e.g. "€ 12,95". */
    public static String formatPrice(double amount) {
        return String.format(Locale.getDefault(), "%s %.2f", config.AppConfig.getCurrencySymbol(), amount).trim();
    }

    /** The sale badge's text for a discount in percent, e.g. "-20%". */
    public static String formatDiscount(double percent) {
        return String.format(Locale.getDefault(), "-%d%%", Math.round(percent));
    }

    /** The colour with its opacity set to alpha (0..1). */
    public static int withAlpha(float alpha, int color) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.round(alpha * 255));
    }

    /** The colour moved the given fraction (0..1) towards white. */
    public static int lighten(float fraction, int color) {
        return androidx.core.graphics.ColorUtils.blendARGB(color, android.graphics.Color.WHITE, fraction);
    }

    /** A white status bar with dark icons. */
    public static void setLightStatusBar(android.view.Window window) {
        window.setStatusBarColor(android.graphics.Color.WHITE);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A black status bar with light icons. */
    public static void setDarkStatusBar(android.view.Window window) {
        window.setStatusBarColor(android.graphics.Color.BLACK);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A navigation bar in this colour, with dark buttons. */
    public static void setLightNavigationBar(android.view.Window window, int color) {
        window.setNavigationBarColor(color);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /** A black navigation bar with light buttons. */
    public static void setDarkNavigationBar(android.view.Window window) {
        window.setNavigationBarColor(android.graphics.Color.BLACK);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /** Density-independent pixels in screen pixels. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The screen's width (x) and height (y) in pixels. */
    public static android.graphics.Point getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new android.graphics.Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Gives the text of every tab the typeface. */
    public static void setTabsTypeface(com.google.android.material.tabs.TabLayout tabLayout, android.graphics.Typeface typeface) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            com.google.android.material.tabs.TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;
            for (int j = 0; j < tab.view.getChildCount(); j++) {
                if (tab.view.getChildAt(j) instanceof TextView) ((TextView) tab.view.getChildAt(j)).setTypeface(typeface);
            }
        }
    }

    /**
     * First parts of a demo shop id that name the shop's environment: 1 development, 2 test.
     * 3 (live) has none: ApiConfig.setShopId keeps every part of an id without a known prefix.
     */
    private static final String[] SHOP_ID_PREFIXES = {"dev", "test", ""};

    /** The shop API's host per environment (1 development, 2 test, 3 live). */
    private static final String[] BASE_URLS = {
            "https://dev.api.storefront.example/", "https://test.api.storefront.example/", "https://api.storefront.example/"};

    /** The system property that points every environment at another server, e.g. one on this machine. */
    public static final String BASE_URL_PROPERTY = "galnolix.api.base_url";

    /** The system property that makes this the preview app, which starts with the demo shop id picker. */
    public static final String SHOP_ID_PICKER_PROPERTY = "galnolix.shop_id_picker";

    public static boolean isShopIdPickerEnabled() {
        return Boolean.parseBoolean(System.getProperty(SHOP_ID_PICKER_PROPERTY));
    }

    public static String getPrefix(int environment) {
        return SHOP_ID_PREFIXES[environment - 1];
    }

    public static String getBaseUrl(int environment) {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            return BASE_URLS[environment - 1];
        }
        return url.endsWith("/") ? url : url + "/";
    }

    // The same helpers under the other names the screens call them by.

    public static String getText(TextView field) {
        return getTrimmedText(field);
    }

    public static String textOf(TextView field) {
        return getTrimmedText(field);
    }

    public static String getPhoneNumber(TextView field) {
        return getTrimmedText(field);
    }

    public static boolean isEmpty(TextView field) {
        return isFieldEmpty(field);
    }

    public static boolean isFieldBlank(TextView field) {
        return isFieldEmpty(field);
    }

    public static boolean isBlank(TextView field) {
        return isFieldEmpty(field);
    }

    public static void showMessage(int messageRes, Context context) {
        showToast(messageRes, context);
    }

    public static void showError(int messageRes, Context context) {
        showToast(messageRes, context);
    }

    public static void showMessage(String format, Object[] args, Context context) {
        showToast(format, args, context);
    }

    public static void showFormatted(String format, Object[] args, Context context) {
        showToast(format, args, context);
    }

    public static void showFormattedMessage(String format, Object[] args, Context context) {
        showToast(format, args, context);
    }

    public static void showFormattedToast(String format, Object[] args, Context context) {
        showToast(format, args, context);
    }

    public static void showFormattedError(String format, Object[] args, Context context) {
        showToast(format, args, context);
    }

    public static void showError(int fallbackRes, Object response, String separator, Context context) {
        showResponseError(fallbackRes, response, separator, context);
    }

    public static void showErrorToast(int fallbackRes, Object response, String separator, Context context) {
        showResponseError(fallbackRes, response, separator, context);
    }

    public static void logError(Throwable throwable) {
        logException(throwable);
    }

    public static void logError(Throwable throwable, Object detail) {
        logException(throwable, detail);
    }

    public static void logFailure(Throwable throwable, Object detail) {
        logException(throwable, detail);
    }

    public static void reportError(Throwable throwable, Object detail) {
        logException(throwable, detail);
    }

    public static void applyLayoutManager(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void applyLinearLayout(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void applyLinearLayoutManager(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void applyScrollMode(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void configureLayout(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void configureLayoutManager(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void configureList(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void configureRecycler(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void configureRecyclerView(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void setLinearLayout(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void setNestedScrolling(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void setupLayoutManager(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void setupLinearLayout(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void setupRecyclerView(int orientation, RecyclerView recyclerView) {
        setLinearLayoutManager(orientation, recyclerView);
    }

    public static void configureNavigationPanel(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        configureActivity(activity, drawerEnabled, bottomNavigationVisible, drawerMode);
    }

    public static void configureSystemBars(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        configureActivity(activity, drawerEnabled, bottomNavigationVisible, drawerMode);
    }

    public static void setStatusBarStyle(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        configureActivity(activity, drawerEnabled, bottomNavigationVisible, drawerMode);
    }

    public static void setupActivity(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        configureActivity(activity, drawerEnabled, bottomNavigationVisible, drawerMode);
    }

    public static void setupActivityBars(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        configureActivity(activity, drawerEnabled, bottomNavigationVisible, drawerMode);
    }

    public static void setupBars(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        configureActivity(activity, drawerEnabled, bottomNavigationVisible, drawerMode);
    }

    public static void updateActionBar(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        configureActivity(activity, drawerEnabled, bottomNavigationVisible, drawerMode);
    }

    public static void updateActivityState(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        configureActivity(activity, drawerEnabled, bottomNavigationVisible, drawerMode);
    }

    public static void updateBottomBar(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        configureActivity(activity, drawerEnabled, bottomNavigationVisible, drawerMode);
    }

    public static Uri getVariantImageUri(ProductVariant variant) {
        return getThumbnailUri(variant);
    }

    public static Uri getVariantThumbnailUri(ProductVariant variant) {
        return getThumbnailUri(variant);
    }

    public static Uri thumbnailUri(ProductVariant variant) {
        return getThumbnailUri(variant);
    }

    public static Uri getVariantThumbnail(ProductVariant variant) {
        return getThumbnailUri(variant);
    }

    public static Uri getImageUri(ProductVariant variant) {
        return getThumbnailUri(variant);
    }

    public static Uri getVariantLargeImageUri(ProductVariant variant) {
        return getThumbnailUri(variant);
    }

    public static Uri getPreviewUri(ProductVariant variant) {
        return getThumbnailUri(variant);
    }

    public static Uri getFullImageUri(ProductVariant variant) {
        return getThumbnailUri(variant);
    }

    public static Uri getEncodedImageUri(ProductVariant variant) {
        return getThumbnailUri(variant);
    }

    public static String genderToCode(String gender) {
        return toGenderCode(gender);
    }
}
