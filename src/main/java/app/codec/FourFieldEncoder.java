/*
 * Registers a message descriptor from the static initializer and exposes one shared encoder
 * through INSTANCE. The initializer tags a builder with 1 and builds it. It wraps the result with
 * Analytics.withProperty under MessageType.class and asks Analytics.nextBuilder for the next
 * builder. This repeats for tags 2, 3 and 4, and only the last wrapped result is passed to
 * Analytics.register.
 */
package app.codec;

import analytics.Analytics;
import fields.Builder;
import util.FragmentTransactionUtils;
import model.descriptor.Encoder;
import model.descriptor.EncodingContext;

/**
 * Encoder for messages with 4 fields.
 */
public final class FourFieldEncoder implements Encoder {
    public static final FourFieldEncoder INSTANCE = new FourFieldEncoder();

    static {
        Builder builder = new Builder(4);
        builder.tag = 1;
        Builder builder2 = Analytics.nextBuilder(Analytics.withProperty(MessageType.class, builder.build()), 4);
        builder2.tag = 2;
        Builder builder3 = Analytics.nextBuilder(Analytics.withProperty(MessageType.class, builder2.build()), 4);
        builder3.tag = 3;
        Builder builder4 = Analytics.nextBuilder(Analytics.withProperty(MessageType.class, builder3.build()), 4);
        builder4.tag = 4;
        Analytics.register(Analytics.withProperty(MessageType.class, builder4.build()));
    }

    @Override
    public final void encode(Object object, Object object2) {
        FragmentTransactionUtils.consume(object);
        EncodingContext encodingContext = (EncodingContext) object2;
        throw null;
    }
}
