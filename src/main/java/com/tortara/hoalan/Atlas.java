/*
 * Reads the frame table once when the atlas is built; later, once a GL context exists, upload
 * turns every defined frame into its own texture. Frames sit in a fixed table indexed by id, so
 * ids must fall in 0 to 255, and a lookup is a plain array read.
 */
package com.tortara.hoalan;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.tortara.assets.AssetLoader;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game's frames by id, defined in assets/frames.txt, one line a frame:
 * {@code id path width height texWidth texHeight columns rows}. Each frame has its own image.
 */
public final class Atlas {
    /**
     * The bomb's fuse animation.
     */
    public static final int[] SHATTER_FRAMES = { 91, 92, 93 };

    /**
     * Unused slots stay null. An id outside 0..255 in frames.txt throws
     * ArrayIndexOutOfBoundsException while loading.
     */
    private final Frame[] frames = new Frame[256];

    public Atlas(AssetManager assets) throws IOException {
        // A later line with the same id replaces the earlier frame.
        for (String[] f : StreamUtil.readTable(assets, "frames.txt", 8)) {
            frames[Integer.parseInt(f[0])] = new Frame(f[1], Float.parseFloat(f[2]),
                    Float.parseFloat(f[3]), Float.parseFloat(f[4]), Float.parseFloat(f[5]),
                    Integer.parseInt(f[6]), Integer.parseInt(f[7]));
        }
    }

    /**
     * An id that names no frame is a fault in the caller, so it throws.
     */
    public Frame getFrame(int id) {
        Frame frame = frames[id];
        if (frame == null) {
            throw new IllegalArgumentException("no atlas frame " + id);
        }
        return frame;
    }

    /**
     * Gives every frame a GL texture and uploads its image.
     */
    public void upload(GL10 gl, AssetManager assets) throws IOException {
        // A single slot that glGenTextures fills with each new texture name in turn.
        int[] name = new int[1];
        for (Frame frame : frames) {
            if (frame == null) {
                continue;
            }
            InputStream in = AssetLoader.open(assets, frame.path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Must run on the GL thread with a current context; until it does, textureId keeps its
            // default of 0.
            gl.glGenTextures(1, name, 0);
            frame.textureId = name[0];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.textureId);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            // texImage2D has already handed the pixels to GL, so the bitmap's memory can be freed
            // at once.
            bitmap.recycle();
        }
    }
}
