/*
 * An atlas sprite mesh that is drawn only while enabled; this class never reads its public
 * lifetime.
 */
package com.tortara.hoalan;

/**
 * The cross where a fruit fell unsliced. It lasts lifetime units of delta.
 */
public final class MissMarker extends SpriteMesh {
    public float lifetime;

    public MissMarker(Atlas atlas) {
        super(atlas, 96);
    }

    @Override
    public void draw(RenderContext context) {
        if (enabled) {
            super.draw(context);
        }
    }
}
