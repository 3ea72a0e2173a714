package fields;

import proto.ProtobufBuilder;

/** The MessageType builder of the next field in a chain of field descriptions. */
public class Builder extends ProtobufBuilder {

    /** The tag under the name some encoders set it by; when set, it is the one built. */
    public int fieldNumber;

    public Builder(int intEncoding) {
        super(intEncoding);
    }

    @Override
    protected int fieldTag() {
        return fieldNumber != 0 ? fieldNumber : tag;
    }
}
