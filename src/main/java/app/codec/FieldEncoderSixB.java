/*
 * Singleton Encoder whose static block builds six chained ProtobufBuilder descriptions for
 * MessageType, with tags 1 to 6 in order. Each description is made from the built builder and
 * passed to Analytics.nextBuilder with argument 4 to start the next. encode checks the incoming
 * value before casting the context to EncodingContext.
 */
package app.codec;

import analytics.Analytics;
import model.descriptor.Encoder;
import model.descriptor.EncodingContext;
import proto.ProtobufBuilder;
import util.FragmentTransactionUtils;

public final class FieldEncoderSixB implements Encoder {
    public static final FieldEncoderSixB INSTANCE = new FieldEncoderSixB();

    static {
        ProtobufBuilder builder1 = new ProtobufBuilder(4);
        builder1.tag = 1;
        ProtobufBuilder builder2 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder1.build()), 4);
        builder2.tag = 2;
        ProtobufBuilder builder3 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder2.build()), 4);
        builder3.tag = 3;
        ProtobufBuilder builder4 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder3.build()), 4);
        builder4.tag = 4;
        ProtobufBuilder builder5 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder4.build()), 4);
        builder5.tag = 5;
        ProtobufBuilder builder6 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder5.build()), 4);
        builder6.tag = 6;
        // The last description in the chain is the one passed to finish; the others only seed
        // their successor.
        Analytics.finish(Analytics.describe(MessageType.class, builder6.build()));
    }

    @Override
    public final void encode(Object value, Object context) {
        FragmentTransactionUtils.checkValue(value);
        // A context that is not an EncodingContext throws ClassCastException here.
        final EncodingContext encoder = (EncodingContext) context;
        // always fails with a NullPointerException
        throw null;
    }
}
