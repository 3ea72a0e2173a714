/*
 * Singleton Encoder whose class initialiser chains three ProtobufBuilder descriptions for
 * MessageType, tagged 1, 2 and 3. Each description seeds the next builder through
 * Analytics.nextBuilder with argument 4, and the third goes to Analytics.finish. encode checks the
 * value, then casts the context to EncodingContext.
 */
package app.codec;

import analytics.Analytics;
import model.descriptor.Encoder;
import model.descriptor.EncodingContext;
import proto.ProtobufBuilder;
import util.FragmentTransactionUtils;

public final class FieldEncoderThree implements Encoder {
    public static final FieldEncoderThree INSTANCE = new FieldEncoderThree();

    static {
        ProtobufBuilder builder1 = new ProtobufBuilder(4);
        builder1.tag = 1;
        ProtobufBuilder builder2 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder1.build()), 4);
        builder2.tag = 2;
        ProtobufBuilder builder3 = Analytics.nextBuilder(Analytics.describe(MessageType.class, builder2.build()), 4);
        builder3.tag = 3;
        Analytics.finish(Analytics.describe(MessageType.class, builder3.build()));
    }

    @Override
    public final void encode(Object value, Object context) {
        FragmentTransactionUtils.checkValue(value);
        // Any other context type throws ClassCastException at this cast.
        final EncodingContext encoder = (EncodingContext) context;
        // always fails with a NullPointerException
        throw null;
    }
}
