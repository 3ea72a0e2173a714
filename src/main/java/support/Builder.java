package support;

import proto.ProtobufBuilder;

/** The MessageType builder as the registered encoders name it. */
public class Builder extends ProtobufBuilder {

    public Builder(int intEncoding) {
        super(intEncoding);
    }
}
