/*
 * Carries the GL and the atlas to draw calls; a frame id resolves through the atlas and then binds
 * by its texture id.
 */
package com.tortara.hoalan;

import android.content.res.AssetManager;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * What drawing needs: the GL of the current frame and the atlas whose textures it binds.
 */
public final class RenderContext {
    /**
     * The constructor does not set it; it must be assigned before any bindTexture call.
     */
    public GL10 gl;
    public final Atlas atlas;
    /**
     * The draw layer that the last sprite asked for.
     */
    public int layer;
    private boolean loaded;

    public RenderContext(Atlas atlas) {
        this.atlas = atlas;
    }

    public void bindTexture(Frame frame) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.textureId);
    }

    public void bindTexture(int frameId) {
        bindTexture(atlas.getFrame(frameId));
    }

    public void setLayer(int layer) {
        // Only recorded; nothing in this class reads it.
        this.layer = layer;
    }

    /**
     * Uploads the atlas textures; isLoaded is true from then on.
     */
    public void load(GL10 gl, AssetManager assets) throws IOException {
        atlas.upload(gl, assets);
        // Set only after upload returns, so a failed upload leaves isLoaded false.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
