/*
 * Loads mesh data from a stream into direct NIO buffers in the platform's byte order so GL can use
 * them. loadBuffers reads a count that marks whether the mesh is indexed. An indexed mesh then has
 * a block of 16-bit indices and three blocks of 32-bit words, each preceded by a count from
 * StreamUtil.readCount and read through readBytes into one scratch array. Every constructor call
 * stores the new subclass object in the static instance field.
 */
package com.tortara.hoalan;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class GlResources {
    public static ByteOrder littleEndian = ByteOrder.LITTLE_ENDIAN;
    public static ByteOrder nativeOrder = ByteOrder.nativeOrder();
    public static GlResources instance = null;

    public GlResources() {
        instance = this;
    }

    /**
     * Returns the bytes read, which are fewer than target only at end of stream or after 100 reads
     * that bring nothing.
     */
    public static int readBytes(InputStream stream, int target, byte[] buffer) throws IOException {
        int total = 0;
        int retries = 100;

        while (total < target) {
            int bytesRead = stream.read(buffer, total, target - total);
            if (bytesRead == -1) {
                break;
            }

            total += bytesRead;
            if (bytesRead == 0 && --retries == 0) {
                break;
            }
        }

        return total;
    }

    /**
     * Copies size bytes into a new direct buffer, swapping them in place in the caller's array
     * first. size must be a multiple of 4 and no larger than bytes.length.
     */
    private static ByteBuffer toNativeBuffer(byte[] bytes, int size) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        buffer.order(nativeOrder);

        // Swap each 4-byte word when the file order differs from the native order.
        if (littleEndian != nativeOrder) {
            for (int i = 0; i < size; i += 4) {
                byte b = bytes[i];
                bytes[i] = bytes[i + 3];
                bytes[i + 3] = b;
                b = bytes[i + 1];
                bytes[i + 1] = bytes[i + 2];
                bytes[i + 2] = b;
            }
        }

        buffer.put(bytes, 0, size);
        // put leaves the position at size, so the buffer is rewound for readers that start at the
        // current position.
        buffer.position(0);
        return buffer;
    }

    /**
     * bytes is scratch shared by every block, so it must be as large as the largest block. Each
     * block is copied out before the next read overwrites it.
     */
    protected static void loadBuffers(VertexBuffers out, InputStream stream, byte[] bytes)
            throws IOException {
        int count = StreamUtil.readCount(stream);
        // A first count of zero marks an unindexed mesh, and nothing more is read from the stream.
        if (count == 0) {
            out.indexed = false;
        } else {
            out.indexed = true;
            count = StreamUtil.readCount(stream);
            readBytes(stream, 2 * count, bytes);

            ByteBuffer buffer = ByteBuffer.allocateDirect(2 * count);
            buffer.order(nativeOrder);

            // Swap each 2-byte value when the file order differs from the native order.
            if (littleEndian != nativeOrder) {
                for (int i = 0; i < 2 * count; i += 2) {
                    byte b = bytes[i];
                    bytes[i] = bytes[i + 1];
                    bytes[i + 1] = b;
                }
            }

            buffer.put(bytes, 0, 2 * count);
            buffer.position(0);
            out.indexBuffer = buffer;
            // vertexCount receives the number of 16-bit indices read. Example: 6 indices read 12
            // bytes and store 6.
            out.vertexCount = count;

            count = StreamUtil.readCount(stream);
            // Counts for these blocks are in 4-byte words, so a count of 12 reads 48 bytes.
            readBytes(stream, count * 4, bytes);
            out.vertexBuffer = toNativeBuffer(bytes, count * 4);

            count = StreamUtil.readCount(stream);
            readBytes(stream, count * 4, bytes);
            out.texBuffer = toNativeBuffer(bytes, count * 4);

            count = StreamUtil.readCount(stream);
            readBytes(stream, count * 4, bytes);
            out.normalBuffer = toNativeBuffer(bytes, count * 4);
        }
    }
}
