package vision;

import java.nio.ByteBuffer;

/** An image handed to a detector: its pixel format (ImageFormat codes, -1 a bitmap) and pixel buffer. */
public final class ImageInput {

    public final int format;
    public final ByteBuffer buffer;

    public ImageInput(int format, ByteBuffer buffer) {
        this.format = format;
        this.buffer = buffer;
    }
}
