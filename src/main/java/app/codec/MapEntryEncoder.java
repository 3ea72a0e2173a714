/*
 * Writes one map entry through the encoding context as two fields. The entry's key is added under
 * ProtoWriter.mapKey first, then its value under ProtoWriter.mapValue.
 */
package app.codec;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import model.descriptor.Encoder;
import model.descriptor.EncodingContext;

/**
 * Encoder for one key/value entry inside a serialized map.
 */
public final class MapEntryEncoder implements Encoder {
    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        Map.Entry entry = (Map.Entry) obj;
        EncodingContext context = (EncodingContext) obj2;
        Charset charset = ProtoWriter.charset;
        Object key = entry.getKey();
        context.add(ProtoWriter.mapKey, key);
        context.add(ProtoWriter.mapValue, entry.getValue());
    }
}
