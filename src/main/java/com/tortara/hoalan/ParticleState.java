/*
 * Record of one particle's start point, speed, opacity, frame counts, color, spin and gravity.
 * Each instance gets its own three-element color array.
 */
package com.tortara.hoalan;

public final class ParticleState {
    public float startX = 0.0f;
    public float startY = 0.0f;
    public float speedX = 0.0f;
    public float speedY = 0.0f;
    public float opacity = 0.0f;
    public int frames = 0;
    public int maxFrames = 0;
    public float[] color = null;
    public boolean done = false;
    public boolean looping = true;
    public float spin = 0.0f;
    public float gravity = 0.0f;

    public ParticleState() {
        color = new float[3];
    }
}
