package nl.galnolix.galnolix;

import android.app.Application;

/** The app's Application: created first by the host, before MainActivity. */
public class ApptonizeApplication extends Application {

    public static ApptonizeApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
