package config;

import model.descriptor.Encoder;

/** Takes the encoder of each type. */
public interface EncoderConfig {
    EncoderConfig registerEncoder(Class clazz, Encoder encoder);
}
