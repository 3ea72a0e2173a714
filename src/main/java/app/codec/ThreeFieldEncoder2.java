/*
 * Singleton Encoder whose static initializer builds descriptors for fields 1 through 3, each
 * tagged with MessageType, by chaining Analytics calls over one Builder. encode checks the value
 * and casts the target, then throws NullPointerException.
 */
package app.codec;

import analytics.Analytics;
import model.descriptor.Encoder;
import model.descriptor.EncodingContext;
import fields.Builder;
import util.FragmentTransactionUtils;

public final class ThreeFieldEncoder2 implements Encoder {
    public static final ThreeFieldEncoder2 INSTANCE;

    static {
        ThreeFieldEncoder2 instance = new ThreeFieldEncoder2();
        INSTANCE = instance;
        // Field descriptors for field numbers 1 to 3
        Builder builder = new Builder(4);
        builder.fieldNumber = 1;
        // Each step builds the current descriptor and attaches properties; nextField returns the
        // builder for the next number, and field 3 ends the chain through lastField.
        builder = Analytics.nextField(Analytics.properties(MessageType.class, builder.build()), 4);
        builder.fieldNumber = 2;
        builder = Analytics.nextField(Analytics.properties(MessageType.class, builder.build()), 4);
        builder.fieldNumber = 3;
        Analytics.lastField(Analytics.properties(MessageType.class, builder.build()));
    }

    @Override
    public final void encode(Object value, Object target) {
        FragmentTransactionUtils.check(value);
        // A target that is not an EncodingContext raises ClassCastException here, before the
        // throw.
        EncodingContext context = (EncodingContext) target;
        // Encoding is not supported here; always fails.
        throw null;
    }
}
