/*
 * Returns the pixel bytes of an ImageInput in the layout its format code calls for. Format 17
 * hands back the image's own buffer, and format 842094169 is rewritten into a new direct buffer.
 * Formats other than -1, 17, 35 and 842094169 raise MlKitException with code 13. Any throwable,
 * checked ones included, leaves undeclared through sneakyThrow.
 */
package app.codec;

import com.google.mlkit.common.MlKitException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import vision.ImageInput;

public abstract class ImageBufferConverter {
    public static ByteBuffer convertToI420(ImageInput image) {
        try {
            int format = image.format;
            if (format == -1) {
                java.util.Objects.requireNonNull(null);
                throw null;
            }
            if (format != 17) {
                if (format == 35) {
                    java.util.Objects.requireNonNull(null);
                    throw null;
                }
                if (format != 842094169) {
                    throw new MlKitException("Unsupported image format", 13);
                }
                ByteBuffer source = image.buffer;
                java.util.Objects.requireNonNull(source);
                ((Buffer) source).rewind();
                int limit = source.limit();
                // The buffer is split into luma of 4/6 and two chroma planes of 1/6 each; for
                // example, limit 24 gives chromaSize 4 and lumaSize 16.
                int chromaSize = limit / 6;
                ByteBuffer allocateDirect = ByteBuffer.allocateDirect(limit);
                int chromaIndex = 0;
                int lumaIndex = 0;
                int lumaSize;
                while (true) {
                    lumaSize = chromaSize * 4;
                    if (lumaIndex >= lumaSize) {
                        break;
                    }
                    // Absolute get and put leave positions untouched, so the result is returned
                    // with position 0.
                    allocateDirect.put(lumaIndex, source.get(lumaIndex));
                    lumaIndex++;
                }
                // Interleave the two chroma planes that follow the luma plane.
                for (; chromaIndex < chromaSize + chromaSize; chromaIndex++) {
                    // Even indices read the first chroma plane and odd ones the second; with
                    // chromaSize 4 and lumaSize 16, output bytes 16, 17, 18, 19 come from source
                    // 16, 20, 17, 21.
                    int planeStart = chromaIndex % 2 * chromaSize + lumaSize;
                    allocateDirect.put(lumaSize + chromaIndex, source.get(chromaIndex / 2 + planeStart));
                }
                return allocateDirect;
            }
            // This path returns the image's buffer itself, not a copy, with its position as it
            // was.
            ByteBuffer buffer = image.buffer;
            java.util.Objects.requireNonNull(buffer);
            return buffer;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
