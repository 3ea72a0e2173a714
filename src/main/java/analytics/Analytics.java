package analytics;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import descriptor.FieldProperties;
import fields.Builder;

/**
 * Helpers of the field descriptions of the encoders: the properties of a field keyed by their type,
 * and the builder of the next field's property. The encoders call each under several names.
 */
public final class Analytics {

    private Analytics() {
    }

    /** The properties of a field holding the one property given. */
    public static HashMap<Class<? extends Annotation>, Annotation> describe(Class<? extends Annotation> type, Annotation property) {
        final HashMap<Class<? extends Annotation>, Annotation> properties = new HashMap<>();
        properties.put(type, property);
        return properties;
    }

    public static HashMap<Class<? extends Annotation>, Annotation> properties(Class<? extends Annotation> type, Annotation property) {
        return describe(type, property);
    }

    public static HashMap<Class<? extends Annotation>, Annotation> withProperty(Class<? extends Annotation> type, Annotation property) {
        return describe(type, property);
    }

    /** Closes the description of a field: its properties as the descriptor keeps them. */
    public static Map<Class<? extends Annotation>, Annotation> finish(HashMap<Class<? extends Annotation>, Annotation> properties) {
        return FieldProperties.of(properties);
    }

    public static Map<Class<? extends Annotation>, Annotation> register(HashMap<Class<? extends Annotation>, Annotation> properties) {
        return finish(properties);
    }

    public static Map<Class<? extends Annotation>, Annotation> lastField(HashMap<Class<? extends Annotation>, Annotation> properties) {
        return finish(properties);
    }

    /** Closes the description of one field and starts the property of the next. */
    public static Builder nextBuilder(HashMap<Class<? extends Annotation>, Annotation> properties, int intEncoding) {
        finish(properties);
        return new Builder(intEncoding);
    }

    public static Builder nextField(HashMap<Class<? extends Annotation>, Annotation> properties, int intEncoding) {
        return nextBuilder(properties, intEncoding);
    }

    public static support.Builder withFlags(HashMap<Class<? extends Annotation>, Annotation> properties, int intEncoding) {
        finish(properties);
        return new support.Builder(intEncoding);
    }
}
