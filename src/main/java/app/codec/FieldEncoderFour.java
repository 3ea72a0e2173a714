/*
 * Singleton Encoder whose static block chains four ProtobufBuilder descriptions for MessageType,
 * tagged 1 to 4 in order. Each built builder is described against MessageType, and the result
 * seeds the next one via Analytics.nextBuilder with argument 4. The fourth description is handed
 * to Analytics.finish. encode checks the value and casts the context.
 */
package app.codec;

import analytics.Analytics;
import model.descriptor.Encoder;
import model.descriptor.EncodingContext;
import proto.ProtobufBuilder;
import util.FragmentTransactionUtils;

public final class FieldEncoderFour implements Encoder {
    public static final FieldEncoderFour INSTANCE = new FieldEncoderFour();

    static {
        ProtobufBuilder builder1 = new ProtobufBuilder(4);
        builder1.tag = 1;
        ProtobufBuilder builder2 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder1.build()), 4);
        builder2.tag = 2;
        ProtobufBuilder builder3 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder2.build()), 4);
        builder3.tag = 3;
        ProtobufBuilder builder4 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder3.build()), 4);
        builder4.tag = 4;
        Analytics.finish(Analytics.describe(MessageType.class, builder4.build()));
    }

    @Override
    public final void encode(Object value, Object context) {
        FragmentTransactionUtils.checkValue(value);
        // Any context that is not an EncodingContext fails here with ClassCastException.
        final EncodingContext encoder = (EncodingContext) context;
        // always fails with a NullPointerException
        throw null;
    }
}
