package safeparcel;

/** Base of the app's SafeParcelable classes: Play services' AbstractSafeParcelable. */
public abstract class AbstractSafeParcelable extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
}
