/*
 * Maps classes to encoders and keeps a separate cache keyed by class. Registering an encoder
 * replaces any earlier one for that class, drops its cached entry, and returns this registry so
 * calls can be chained.
 */
package app.codec;

import java.util.HashMap;
import config.EncoderConfig;
import model.descriptor.Encoder;

public final class EncoderRegistry implements EncoderConfig {
    public final HashMap encoders = new HashMap<>();
    public final HashMap cache = new HashMap<>();
    public final ChartPanel fallback = ChartPanel.INSTANCE;

    @Override
    public final EncoderConfig registerEncoder(Class clazz, Encoder encoder) {
       encoders.put(clazz, encoder);
       cache.remove(clazz);
        return (EncoderConfig)this;
    }
}
