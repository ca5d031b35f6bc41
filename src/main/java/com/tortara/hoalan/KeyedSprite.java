/*
 * Keeps a list of scale keys and a duration for a mesh. reset sets scale to the first key and
 * timeLeft to 1, so keyScales must hold at least one value.
 */
package com.tortara.hoalan;

public final class KeyedSprite extends SpriteMesh {
    public int keyCount = 0;
    public int keyIndex = 0;
    public float keyDuration = 0.0f;
    public float timeLeft = 1.0f;
    public float[] keys;

    public KeyedSprite(Frame f, float[] keyScales, float duration) {
        super(f);
        keys = keyScales;
        keyCount = keyScales.length;
        keyDuration = duration;
        reset();
    }

    public final void reset() {
        scale = keys[0];
        timeLeft = 1.0f;
    }
}
