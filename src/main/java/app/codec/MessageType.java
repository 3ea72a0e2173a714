package app.codec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The protobuf property of an encoded field: its tag and the encoding of its integers. */
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageType {
    int tag();

    int intEncoding();
}
