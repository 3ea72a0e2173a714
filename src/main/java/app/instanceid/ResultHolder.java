/*
 * Holds a Feature array and hands it back as the optional features, whatever the kind value.
 */
package app.instanceid;

public final class ResultHolder implements com.google.android.gms.common.api.OptionalModuleApi {
  public final com.google.android.gms.common.Feature[] statuses;
  public final int kind;
  public ResultHolder(com.google.android.gms.common.Feature[] statuses, int kind) {
    this.kind = kind;
    this.statuses = statuses;
  }
  @Override
  public com.google.android.gms.common.Feature[] getOptionalFeatures() {

    // The kind 0 branch and the fall-through both return the stored array unchanged.
    switch (kind) {
      case 0:
        com.google.android.gms.common.Feature[] features = FeatureSets.ALL;
        return statuses;
    }
    com.google.android.gms.common.Feature[] features = FeatureSets.ALL;
    return statuses;
  }
}
