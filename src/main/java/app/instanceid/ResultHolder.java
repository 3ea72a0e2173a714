package app.instanceid;

public final class ResultHolder implements com.google.android.gms.common.api.h_2 {
  public final z3.d_2[] statuses;
  public final int kind;
  public ResultHolder(z3.d_2[] statuses, int kind) {
    this.kind = kind;
    this.statuses = statuses;
  }
  @Override
  public z3.d_2[] d() {

    // Every kind returns the stored array itself, uncopied; kind never changes the result.
    switch (kind) {
      case 0:
        z3.d_2[] features = FeatureSets.ALL;
        return statuses;
    }
    z3.d_2[] features = FeatureSets.ALL;
    return statuses;
  }
}
