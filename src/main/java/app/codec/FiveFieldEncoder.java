/*
 * Singleton Encoder whose static initializer builds descriptors for fields 1 through 5 by chaining
 * Analytics calls over one Builder, each tagged with MessageType. encode checks the value and
 * casts the target, then throws NullPointerException, so a call never returns normally.
 */
package app.codec;

import analytics.Analytics;
import model.descriptor.Encoder;
import model.descriptor.EncodingContext;
import fields.Builder;
import util.FragmentTransactionUtils;

public final class FiveFieldEncoder implements Encoder {
    public static final FiveFieldEncoder INSTANCE;

    static {
        FiveFieldEncoder instance = new FiveFieldEncoder();
        INSTANCE = instance;
        // Field descriptors for field numbers 1 to 5
        Builder builder = new Builder(4);
        builder.fieldNumber = 1;
        // Each step builds the current descriptor, attaches MessageType properties, and gets from
        // nextField a fresh builder for the next field, using the same argument 4; field 5 goes to
        // lastField instead, which closes the chain.
        builder = Analytics.nextField(Analytics.properties(MessageType.class, builder.build()), 4);
        builder.fieldNumber = 2;
        builder = Analytics.nextField(Analytics.properties(MessageType.class, builder.build()), 4);
        builder.fieldNumber = 3;
        builder = Analytics.nextField(Analytics.properties(MessageType.class, builder.build()), 4);
        builder.fieldNumber = 4;
        builder = Analytics.nextField(Analytics.properties(MessageType.class, builder.build()), 4);
        builder.fieldNumber = 5;
        Analytics.lastField(Analytics.properties(MessageType.class, builder.build()));
    }

    @Override
    public final void encode(Object value, Object target) {
        FragmentTransactionUtils.check(value);
        // A target that is not an EncodingContext fails here with ClassCastException, before the
        // throw below.
        EncodingContext context = (EncodingContext) target;
        // Encoding is not supported here; always fails.
        throw null;
    }
}
