package encoding;

import java.io.IOException;

import model.descriptor.Encoder;

/** The encoder of a type that has none registered: it refuses the value. */
public class DefaultEncoder implements Encoder {

    @Override
    public void encode(Object value, Object context) throws IOException {
        throw new IOException("No encoder is registered for " + value.getClass().getName());
    }
}
