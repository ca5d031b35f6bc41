/*
 * Two small readers over asset streams: a binary count for the model files and a space-separated
 * text table.
 */
package com.tortara.hoalan;

import android.content.res.AssetManager;

import com.tortara.assets.AssetLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class StreamUtil {
    /**
     * Reads a count stored as a 4-byte little-endian int, the order of the model files.
     */
    public static int readCount(InputStream stream) throws IOException {
        byte[] word = new byte[4];
        if (GlResources.readBytes(stream, 4, word) < 4) {
            throw new IOException("model stream ends inside a count");
        }
        // The low bytes are masked to stop sign extension. The top byte needs no mask, because
        // shifting it by 24 pushes its extra bits out. Bytes 10 01 00 00 hex give 272; FF FF FF FF
        // give -1.
        return (word[0] & 0xFF) | (word[1] & 0xFF) << 8 | (word[2] & 0xFF) << 16 | word[3] << 24;
    }

    /**
     * The rows of a text table in assets, fields split by spaces; lines with fewer than columns
     * fields, and comments (#), are left out.
     */
    public static ArrayList<String[]> readTable(AssetManager assets, String path, int columns)
            throws IOException {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                AssetLoader.open(assets, path), "UTF-8"));
        try {
            for (String line; (line = reader.readLine()) != null;) {
                String[] fields = line.trim().split(" ");
                // A commented line is dropped however many fields it has; an empty file yields an
                // empty list.
                if (fields.length >= columns && !fields[0].startsWith("#")) {
                    rows.add(fields);
                }
            }
        } finally {
            // Closed even when reading throws.
            reader.close();
        }
        return rows;
    }
}
