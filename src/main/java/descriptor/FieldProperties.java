package descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The properties of a field as its descriptor keeps them. */
public final class FieldProperties {

    private FieldProperties() {
    }

    /** A copy of properties that can't be changed. */
    public static Map<Class<? extends Annotation>, Annotation> of(Map<Class<? extends Annotation>, Annotation> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }
}
