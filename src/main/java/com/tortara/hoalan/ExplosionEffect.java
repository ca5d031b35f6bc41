/*
 * Draws each ray as one untextured triangle with its tip at the centre and its far edge at the
 * ray's current length. The caller advances time and fills rays and rayCount before drawing.
 */
package com.tortara.hoalan;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The bomb's burst: rays shoot out from the centre one after another. rays holds a start time and
 * an angle in degrees per ray. After its start a ray grows by inertia units per unit of time up to
 * limit, widens by drag radians per unit of length, and fades by decay per unit of time.
 */
public final class ExplosionEffect {
    public float inertia;
    public float drag;
    public float decay;
    public float limit;
    public float time;
    /**
     * Pairs packed flat: rays[2i] is ray i's start time and rays[2i+1] is its angle.
     */
    public float[] rays;
    public int rayCount;
    private float centerX;
    private float centerY;
    private final FloatBuffer vertices;

    public ExplosionEffect(float[] rays) {
        this.rays = rays;
        vertices = BufferUtil.allocateFloatBuffer(9);
    }

    public static float[] createRays(int count) {
        return new float[2 * count];
    }

    /**
     * Stores one ray after the count already there and returns the new count.
     */
    public static int addRay(float[] rays, int count, float start, float angle) {
        // There is no bounds check: an array from createRays(n) holds n rays, and adding one more
        // throws.
        rays[2 * count] = start;
        rays[2 * count + 1] = angle;
        return count + 1;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void draw(RenderContext context) {
        GL10 gl = context.gl;
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        for (int i = 0; i < rayCount; i++) {
            float age = time - rays[2 * i];
            float fade = 1F - decay * age;
            // Skips rays that have not started yet and rays that have fully faded. Example: with
            // decay 0.5, a ray aged 2 has fade 1 - 0.5 * 2 = 0 and is no longer drawn.
            if (age <= 0F || fade <= 0F) {
                continue;
            }
            float length = Math.min(limit, inertia * age);
            double angle = Math.toRadians(rays[2 * i + 1]);
            // The triangle opens by drag times length radians, split evenly on either side of the
            // ray's angle, so a ray gets wider as it grows.
            double half = 0.5D * drag * length;
            vertices.position(0);
            vertices.put(new float[] { centerX, centerY, 0F,
                    centerX + length * (float) Math.cos(angle - half),
                    centerY + length * (float) Math.sin(angle - half), 0F,
                    centerX + length * (float) Math.cos(angle + half),
                    centerY + length * (float) Math.sin(angle + half), 0F });
            vertices.position(0);
            // All four channels get fade. Under the ONE, ONE_MINUS_SRC_ALPHA blending that
            // GameActivity sets, this makes the ray dim and turn see-through together.
            gl.glColor4f(fade, fade, fade, fade);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 3);
        }
        // Puts back the white colour and the texturing that later drawing expects.
        gl.glColor4f(1F, 1F, 1F, 1F);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
}
