/*
 * Singleton callbacks: INSTANCE serves as the factory of InstanceIdProvider.COMPONENT, and zza
 * returns a long read from a static holder.
 */
package app.instanceid;

import android.content.Context;

import androidx.appcompat.widget.n4_2;

import com.google.android.gms.internal.measurement.f7_2;
import com.google.android.gms.internal.measurement.h7_2;

import java.util.List;

import w4.m2_2;
import w4.o2_2;

public final class InstanceIdRegistrar implements d7.f_2, m2_2 {
  public static final InstanceIdRegistrar INSTANCE = new InstanceIdRegistrar();
  public static final InstanceIdRegistrar ALT_INSTANCE = new InstanceIdRegistrar();

  @Override
  public Object i(n4_2 container) {
    // Each call builds a new provider around the container's Context dependency.
    return new InstanceIdProvider((Context) container.a(Context.class));
  }

  @Override
  public Object zza() {
    List flags = o2_2.a;
    ((h7_2) f7_2.b.zza()).getClass();
    return ((Long) h7_2.a.b()).longValue();
  }
}
