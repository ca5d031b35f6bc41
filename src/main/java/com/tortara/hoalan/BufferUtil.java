/*
 * Creates direct NIO buffers in the platform's native byte order and wraps byte buffers as short
 * or float views in that order. toByteArray packs floats into a byte array using the same native
 * layout.
 */
package com.tortara.hoalan;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class BufferUtil
{
    public static ByteBuffer allocateByteBuffer(int capacity)
    {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(capacity);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer;
    }

    public static FloatBuffer allocateFloatBuffer(int capacity)
    {
        // capacity counts floats at 4 bytes each, so a capacity of 3 allocates 12 bytes.
        ByteBuffer buf = allocateByteBuffer(capacity * 4);
        buf.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buf.asFloatBuffer();
        return floatBuffer;
    }

    public static ShortBuffer asShortBuffer(ByteBuffer source)
    {
        // This sets the order on the caller's own buffer, not only on the view, so the caller's
        // later multi-byte reads of it decode in native order as well.
        source.order(ByteOrder.nativeOrder());
        return source.asShortBuffer();
    }

    public static FloatBuffer asFloatBuffer(ByteBuffer source)
    {
        source.order(ByteOrder.nativeOrder());
        return source.asFloatBuffer();
    }

    /**
     * Writes each float's IEEE 754 bits into 4 bytes in native order, matching what a native-order
     * FloatBuffer holds. The output length is the input length times 4, and an empty input gives
     * an empty array.
     */
    public static byte[] toByteArray(float[] input)
    {
        int len = input.length;
        int floatSize = 4;
        int bufferSize = len * floatSize;
        byte[] output = new byte[bufferSize];
        int byteOffset = 0;
        int inputIndex = 0;
        ByteOrder nativeOrder = ByteOrder.nativeOrder();
        ByteOrder bigEndian = ByteOrder.BIG_ENDIAN;
        int inputLen = input.length;
        int i;
        float inputFloat;
        int floatAsInt;
        byte byteVal1;
        byte byteVal2;
        byte byteVal3;
        // Big-endian puts the most significant byte first, so 1.0f (bits 0x3F800000) becomes 3F 80
        // 00 00.
        if (nativeOrder == bigEndian)
        {
            for (i = inputIndex; i < inputLen; ++i)
            {
                inputFloat = input[i];
                floatAsInt = Float.floatToIntBits(inputFloat);
                byteVal1 = (byte) (floatAsInt >> 24);
                output[byteOffset] = byteVal1;
                byte byteVal = (byte) (floatAsInt >> 16);
                output[byteOffset + 1] = byteVal;
                byteVal2 = (byte) (floatAsInt >> 8);
                output[byteOffset + 2] = byteVal2;
                byteVal3 = (byte) floatAsInt;
                output[byteOffset + 3] = byteVal3;
                byteOffset += 4;
            }
        }
        else
        {
            // Little-endian reverses each group of 4, so 1.0f becomes 00 00 80 3F.
            for (i = inputIndex; i < inputLen; ++i)
            {
                inputFloat = input[i];
                floatAsInt = Float.floatToIntBits(inputFloat);
                byteVal1 = (byte) (floatAsInt >> 24);
                output[byteOffset + 3] = byteVal1;
                byte byteVal = (byte) (floatAsInt >> 16);
                output[byteOffset + 2] = byteVal;
                byteVal2 = (byte) (floatAsInt >> 8);
                output[byteOffset + 1] = byteVal2;
                byteVal3 = (byte) floatAsInt;
                output[byteOffset] = byteVal3;
                byteOffset += 4;
            }
        }

        return output;
    }
}
