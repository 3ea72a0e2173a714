package nl.galnolix.galnolix;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

/** The app's Application: created first by the host, before MainActivity. */
public class ApptonizeApplication extends Application {

    public static ApptonizeApplication instance;

    /**
     * Answers whether the device has a connected network, asked before each request. The pages
     * reach the one checker under several names.
     */
    public static NetworkChecker connectivityChecker;
    public static NetworkChecker ConnectivityChecker;
    public static NetworkChecker connectivity;
    public static NetworkChecker connectivityMonitor;
    public static NetworkChecker networkMonitor;
    public static NetworkChecker networkState;
    public static NetworkChecker network;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        connectivityChecker = new NetworkChecker(this);
        ConnectivityChecker = connectivityChecker;
        connectivity = connectivityChecker;
        connectivityMonitor = connectivityChecker;
        networkMonitor = connectivityChecker;
        networkState = connectivityChecker;
        network = connectivityChecker;
    }

    public boolean isNetworkAvailable() {
        return connectivityChecker.isConnected();
    }

    /** Drops what the web pages kept of the signed-in customer, after sign-out. */
    public static void clearSession() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    public static final class NetworkChecker {
        private final ConnectivityManager connectivityManager;

        public NetworkChecker(Context context) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        public boolean isConnected() {
            NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }

        public boolean isOnline() {
            return isConnected();
        }
    }
}
