package com.tortara.hoalan;

import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
    /**
     * Reads a count stored as a 4-byte little-endian int, the order of the model files.
     */
    public static int readCount(InputStream stream) throws IOException {
        byte[] word = new byte[4];
        if (GlResources.readBytes(stream, 4, word) < 4) {
            throw new IOException("model stream ends inside a count");
        }
        return (word[0] & 0xFF) | (word[1] & 0xFF) << 8 | (word[2] & 0xFF) << 16 | word[3] << 24;
    }
}
