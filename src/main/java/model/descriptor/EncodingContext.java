package model.descriptor;

import java.io.IOException;

/** Where an Encoder writes the fields of a value. */
public interface EncodingContext {
    EncodingContext add(FieldDescriptor field, Object value) throws IOException;
}
