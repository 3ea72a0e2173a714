package resources;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Map;

import dialog.LoadingDialog;
import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

/**
 * Static access to the app's strings, and the small system actions the screens start: links,
 * the store, the clipboard, notification access and a progress dialog.
 */
public final class ResourceUtils {

    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    private static final int REQUEST_NOTIFICATIONS = 10;

    private ResourceUtils() {
    }

    /** The app's string resource, read through the application. */
    public static String getString(int resId) {
        return ApptonizeApplication.instance.getString(resId);
    }

    public static String getText(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * The start-up config's text for the resource, keyed by the resource's name; the fallback
     * when the config has no text for it.
     */
    public static String getLocalizedString(int resId, Map<String, String> texts, String fallback) {
        if (texts != null) {
            String text = texts.get(ApptonizeApplication.instance.getResources().getResourceEntryName(resId));
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return fallback;
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Shows that the product asked for by text could not be loaded. */
    public static void onProductNotFound(MainActivity activity, String text) {
        showMessage(activity, getString(R.string.product_not_available) + ": " + text);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        }
    }

    /** Whether the app may post notifications, such as a back-in-stock notice. */
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            return ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Asks for notification access: the system's permission prompt where there is one, else the
     * app's notification settings.
     */
    public static void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 33 && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[] {POST_NOTIFICATIONS}, REQUEST_NOTIFICATIONS);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        startActivity(context, intent);
    }

    /** Opens url in an app that views it; false when url is blank or nothing can open it. */
    public static boolean openUrl(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        return startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
    }

    /** Opens url in a custom tab of the browser, or as a plain link where no browser offers one. */
    public static void openInCustomTab(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        Bundle session = new Bundle();
        session.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(session);
        if (!startActivity(context, intent)) {
            openUrl(context, url);
        }
    }

    /** Opens a WhatsApp chat with the shop's number. */
    public static void openWhatsapp(Context context, String phoneNumber) {
        if (phoneNumber != null) {
            openUrl(context, "https://wa.me/" + phoneNumber.replaceAll("[^0-9]", ""));
        }
    }

    /** Opens the app's page in the store app, or on the store's web site. */
    public static void openStore(Context context, String packageName) {
        if (!openUrl(context, "market://details?id=" + packageName)) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /** Starts the installed app of that package, or opens its store page. */
    public static void openPackage(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null || !startActivity(context, launch)) {
            openStore(context, packageName);
        }
    }

    public static LoadingDialog createProgressDialog(Context context, String message) {
        return new LoadingDialog(context, message);
    }

    // The same actions under the other names the screens call them by.

    public static boolean isLoggedIn(Context context) {
        return hasPermission(context);
    }

    public static boolean isSignedIn(Context context) {
        return hasPermission(context);
    }

    public static boolean isAuthorized(Context context) {
        return hasPermission(context);
    }

    public static boolean canNotify(Context context) {
        return hasPermission(context);
    }

    public static void showLogin(Context context) {
        requestPermission(context);
    }

    public static void showLoginPrompt(Context context) {
        requestPermission(context);
    }

    public static void showSignIn(Context context) {
        requestPermission(context);
    }

    public static void requestLogin(Context context) {
        requestPermission(context);
    }

    public static void requestAuthorization(Context context) {
        requestPermission(context);
    }

    public static void openLogin(Context context) {
        requestPermission(context);
    }

    public static void requestNotifyAccess(Context context) {
        requestPermission(context);
    }

    public static boolean openLink(Context context, String url) {
        return openUrl(context, url);
    }

    public static boolean openUri(Context context, String url) {
        return openUrl(context, url);
    }

    public static boolean openInBrowser(Context context, String url) {
        return openUrl(context, url);
    }

    public static boolean openPaymentUrl(Context context, String url) {
        return openUrl(context, url);
    }

    public static void openStorePage(Context context, String packageName) {
        openStore(context, packageName);
    }

    public static LoadingDialog createLoadingDialog(Context context, String message) {
        return createProgressDialog(context, message);
    }

    private static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
