package app.codec;

import java.nio.charset.Charset;

import analytics.Analytics;
import model.descriptor.FieldDescriptor;
import proto.ProtobufBuilder;

/** The constants of the protobuf encoding: its text charset and the fields of a map entry. */
public final class ProtoWriter {

    public static final Charset charset = Charset.forName("UTF-8");

    /** Field 1 of a map entry: the key. */
    public static final FieldDescriptor mapKey = field("key", 1);

    /** Field 2 of a map entry: the value. */
    public static final FieldDescriptor mapValue = field("value", 2);

    private ProtoWriter() {
    }

    private static FieldDescriptor field(String name, int tag) {
        final ProtobufBuilder builder = new ProtobufBuilder(0);
        builder.tag = tag;
        return new FieldDescriptor(name, Analytics.finish(Analytics.describe(MessageType.class, builder.build())));
    }
}
