/*
 * Builds a MessageType annotation value for one encoded field from the encoding fixed at
 * construction and the tag set on the builder. Set tag before calling build, since build reads it
 * through fieldTag at that moment. Subclasses can override fieldTag to supply the tag another way.
 * The built Property holds both values immutably and follows the Annotation contract for equality,
 * hashing and text.
 */
package proto;

import java.lang.annotation.Annotation;

import app.codec.MessageType;

/** Builds the MessageType property of one encoded field. */
public class ProtobufBuilder {

    public final int intEncoding;
    /**
     * Starts at 0 until assigned; changing it later does not affect properties already built.
     */
    public int tag;

    public ProtobufBuilder(int intEncoding) {
        this.intEncoding = intEncoding;
    }

    public final MessageType build() {
        // Each call returns a new Property with the tag as fieldTag gives it at that moment.
        return new Property(fieldTag(), intEncoding);
    }

    /** The tag the built property carries. */
    protected int fieldTag() {
        return tag;
    }

    private static final class Property implements MessageType {
        private final int tag;
        private final int intEncoding;

        Property(int tag, int intEncoding) {
            this.tag = tag;
            this.intEncoding = intEncoding;
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return MessageType.class;
        }

        @Override
        public int tag() {
            return tag;
        }

        @Override
        public int intEncoding() {
            return intEncoding;
        }

        @Override
        public boolean equals(Object other) {
            // Accepts any MessageType, not only Property, so a Property equals a reflected
            // annotation with the same tag and intEncoding.
            return other instanceof MessageType && ((MessageType) other).tag() == tag
                    && ((MessageType) other).intEncoding() == intEncoding;
        }

        // As Annotation.hashCode defines it: the sum of (127 * name hash) ^ value hash of the members.
        @Override
        public int hashCode() {
            return ((127 * "tag".hashCode()) ^ tag) + ((127 * "intEncoding".hashCode()) ^ intEncoding);
        }

        @Override
        public String toString() {
            // For tag 3 and intEncoding 0 this gives "@app.codec.MessageType(tag=3,
            // intEncoding=0)".
            return "@" + MessageType.class.getName() + "(tag=" + tag + ", intEncoding=" + intEncoding + ")";
        }
    }
}
