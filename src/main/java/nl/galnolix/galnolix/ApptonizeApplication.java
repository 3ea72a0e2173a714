package nl.galnolix.galnolix;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

/** The app's Application: created first by the host, before MainActivity. */
public class ApptonizeApplication extends Application {

    public static ApptonizeApplication instance;

    /** Answers whether the device has a connected network, asked before each request. */
    public static ConnectivityChecker connectivityChecker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        connectivityChecker = new ConnectivityChecker(this);
    }

    /** Drops what the web pages kept of the signed-in customer, after sign-out. */
    public static void clearSession() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    public static final class ConnectivityChecker {
        private final ConnectivityManager connectivityManager;

        public ConnectivityChecker(Context context) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        public boolean isConnected() {
            NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }
}
