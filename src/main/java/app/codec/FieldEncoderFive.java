/*
 * Singleton Encoder whose class initialiser chains five ProtobufBuilder descriptions for
 * MessageType, tagged 1, 2, 4, 5 and 6. Each builder is built and described against MessageType.
 * That result seeds the next builder through Analytics.nextBuilder with argument 4, and the last
 * description goes to Analytics.finish. encode checks the value, then casts the context.
 */
package app.codec;

import analytics.Analytics;
import model.descriptor.Encoder;
import model.descriptor.EncodingContext;
import proto.ProtobufBuilder;
import util.FragmentTransactionUtils;

public final class FieldEncoderFive implements Encoder {
    public static final FieldEncoderFive INSTANCE = new FieldEncoderFive();

    static {
        ProtobufBuilder builder1 = new ProtobufBuilder(4);
        builder1.tag = 1;
        ProtobufBuilder builder2 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder1.build()), 4);
        builder2.tag = 2;
        ProtobufBuilder builder3 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder2.build()), 4);
        builder3.tag = 4;
        ProtobufBuilder builder4 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder3.build()), 4);
        builder4.tag = 5;
        ProtobufBuilder builder5 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder4.build()), 4);
        builder5.tag = 6;
        Analytics.finish(Analytics.describe(MessageType.class, builder5.build()));
    }

    @Override
    public final void encode(Object value, Object context) {
        FragmentTransactionUtils.checkValue(value);
        // A context that is not an EncodingContext throws ClassCastException here; a null context
        // passes the cast.
        final EncodingContext encoder = (EncodingContext) context;
        // always fails with a NullPointerException
        throw null;
    }
}
