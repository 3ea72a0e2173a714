package app.instanceid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Provides the ML SDK instance id stored in the shared preferences.
 */
public final class InstanceIdProvider {





  /** Preference key for the stored ML SDK instance id. */
  private static final String STORED_INSTANCE_ID_KEY = "ml_sdk_instance_id";
  public final Context Context;


  public InstanceIdProvider(Context context) {
    this.Context = context;

  }

  public static final d7.b_2 COMPONENT;

  static {
    d7.a_2 builder = d7.b_2.a(InstanceIdProvider.class);
    builder.a(d7.l_2.b(InstallationsApi.class));
    builder.a(d7.l_2.b(Context.class));
    builder.g = InstanceIdRegistrar.INSTANCE;
    COMPONENT = builder.b();
  }


  /**
   * Gets the unique ID in the installation. If there is an existing ID, it is returned; otherwise
   * it is generated and then saved.
   */

  public final synchronized String getOrCreateInstanceId() {
    // Synchronized so concurrent callers in one process share one id; apply() updates the
    // in-memory preferences at once, so a later call reads the new value before the disk write
    // ends.
    SharedPreferences sharedPreferences =
            Context.getSharedPreferences("com.google.mlkit.internal", 0);
    // Null means no id has been stored yet.
    String MlSdkInstanceId = sharedPreferences.getString(STORED_INSTANCE_ID_KEY, null);
    if (MlSdkInstanceId != null) {
      return MlSdkInstanceId;
    }
    MlSdkInstanceId = UUID.randomUUID().toString();

    sharedPreferences.edit().putString(STORED_INSTANCE_ID_KEY, MlSdkInstanceId).apply();

    return MlSdkInstanceId;

  }



}
