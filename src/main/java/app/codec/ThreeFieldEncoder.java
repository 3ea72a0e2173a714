/*
 * Registers a message descriptor from the static initializer and exposes one shared encoder
 * through INSTANCE. The initializer tags a builder with 1 and builds it, then wraps the result
 * with Analytics.withProperty under MessageType.class. Analytics.nextBuilder gives the builder for
 * tag 2 and then tag 3, and only the third wrapped result is registered.
 */
package app.codec;

import analytics.Analytics;
import fields.Builder;
import util.FragmentTransactionUtils;
import model.descriptor.Encoder;
import model.descriptor.EncodingContext;

/**
 * Encoder for messages with 3 fields.
 */
public final class ThreeFieldEncoder implements Encoder {
    public static final ThreeFieldEncoder INSTANCE = new ThreeFieldEncoder();

    static {
        Builder builder = new Builder(4);
        builder.tag = 1;
        Builder builder2 = Analytics.nextBuilder(Analytics.withProperty(MessageType.class, builder.build()), 4);
        builder2.tag = 2;
        Builder builder3 = Analytics.nextBuilder(Analytics.withProperty(MessageType.class, builder2.build()), 4);
        builder3.tag = 3;
        Analytics.register(Analytics.withProperty(MessageType.class, builder3.build()));
    }

    @Override
    public final void encode(Object object, Object object2) {
        FragmentTransactionUtils.consume(object);
        EncodingContext encodingContext = (EncodingContext) object2;
        throw null;
    }
}
