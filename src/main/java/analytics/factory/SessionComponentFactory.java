/*
 * Implements both a component factory and a supplier, with two shared stateless instances. create
 * looks up the InstanceId from the given container and wraps it in a ToStringHelper, while zza
 * reads a boxed Long from a flag source and returns it as a long.
 */
package analytics.factory;

import androidx.appcompat.widget.n4_2;

import com.google.android.gms.internal.measurement.f7_2;
import com.google.android.gms.internal.measurement.h7_2;

import components.ComponentFactory;

import java.util.List;

import instanceid.InstanceId;
import objects.ToStringHelper;
import measurement.FlagList;
import measurement.Supplier;

public final class SessionComponentFactory implements ComponentFactory, Supplier {
	public static final SessionComponentFactory primary = new SessionComponentFactory();

	public static final SessionComponentFactory secondary = new SessionComponentFactory();

	@Override
	public Object create(n4_2 container) {
		// The lookup result is cast to InstanceId, so any other type from the container throws
		// ClassCastException here.
		InstanceId instanceId = (InstanceId) container.a(InstanceId.class);
		return new ToStringHelper(instanceId);
	}

	@Override
	public Object zza() {
		List flags = FlagList.values;
		((h7_2) f7_2.b.zza()).getClass();
		// The Long is unboxed and then boxed again by the Object return, so a null value from the
		// source throws NullPointerException.
		return ((Long) h7_2.n.b()).longValue();
	}
}
