/*
 * An immutable value object whose equality and hash combine the name with the whole annotation
 * map, so two descriptors match only when both parts are equal.
 */
package model.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

/** Describes a field by its name and the annotations kept as its properties. */
public final class FieldDescriptor {
	public final String name;
	public final Map<Class<? extends Annotation>, ? extends Annotation> properties;

	public FieldDescriptor(String name, Map<Class<? extends Annotation>, ? extends Annotation> properties) {
		this.name = name;
		this.properties = properties;
	}

	public static FieldDescriptor ofName(String name) {
		// The map is empty, so getAnnotation returns null for every annotation type.
		return new FieldDescriptor(name, Collections.emptyMap());
	}

	public final <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
		// The cast is unchecked. It holds only while each map key is the class of its own value,
		// and a missing key gives null.
		return (A) this.properties.get(annotationClass);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FieldDescriptor)) {
			return false;
		}

		FieldDescriptor descriptor = (FieldDescriptor) obj;
		// The name must be non-null, since equals and hashCode both call methods on it.
		return this.name.equals(descriptor.name) && this.properties.equals(descriptor.properties);
	}

	@Override
	public final int hashCode() {
		int result = this.name.hashCode();
		result = 31 * result + this.properties.hashCode();
		return result;
	}

	@Override
	public final String toString() {
		// Only the map values are printed, which is enough because each key is its value's
		// annotation type.
		return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
	}
}
