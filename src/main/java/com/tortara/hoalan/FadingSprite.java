/*
 * Draws one textured mesh with its own position, rotation, scale, offset and alpha, and runs a
 * delayed fade. update first counts delay down by the frame delta, then adds fadeSpeed times the
 * delta to alpha on each call until alpha reaches zero, when done is set and alpha is held at
 * zero. Callers set alpha, delay, fadeSpeed and phase before the fade and read done to learn it
 * has finished.
 */
package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

public final class FadingSprite extends SpriteMesh {
    public float delay = 0.0f;
    public float fadeSpeed = 0.0f;
    public int phase = 0;
    public boolean done = false;
    public int layer = 0;

    public FadingSprite(Atlas a, int id) {
        super(a, id);
    }

    public FadingSprite(Frame f) {
        super(f);
    }

    @Override
    public final void draw(RenderContext r) {
        prepare();
        GL10 gl = r.gl;
        r.setLayer(layer);
        gl.glPushMatrix();
        gl.glTranslatef(posX, posY, posZ);

        if (rotation != 0.0f) {
            gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
        }

        if (scale != 1.0f) {
            gl.glScalef(scale, scale, scale);
        }

        // The offset is applied after rotation and scale, so it turns and scales with the sprite
        // and moves the point it pivots around.
        gl.glTranslatef(offsetX, offsetY, posZ);

        float a = alpha;
        if (a != 1.0f) {
            // All four channels take alpha, so color and coverage dim together.
            gl.glColor4f(a, a, a, a);
        }

        // From the OpenGL standard, 5126 is GL_FLOAT, 5123 is GL_UNSIGNED_SHORT and 4 is
        // GL_TRIANGLES, so every three indices draw one triangle.
        gl.glTexCoordPointer(2, 5126, 0, texCoordFloats);
        gl.glVertexPointer(3, 5126, 0, positionFloats);
        gl.glDrawElements(4, indexBuffer2.capacity(), 5123, indexBuffer2);

        if (a != 1.0f) {
            // The color is restored so that later draws on the same GL context are not dimmed.
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }

        gl.glPopMatrix();
    }

    public final void update(GameState g) {
        float dt = g.getDelta();

        switch (phase) {
            case 0:
                delay -= dt;
                // Example: with delay 35 and a delta of 1, the sprite waits 35 calls.
                if (delay > 0.0f) {
                    return;
                }

                phase = 1;

                // The first fade step happens in the same call that ends the delay. Example: alpha
                // 1, fadeSpeed -0.08 and a delta of 1 give 0.92.
                float target = dt * fadeSpeed + alpha;
                delay = 0.0f;
                if (target <= 0.0f) {
                    done = true;
                    alpha = 0.0f;
                } else {
                    alpha = target;
                }
                return;

            case 1:
                target = dt * fadeSpeed + alpha;
                if (target <= 0.0f) {
                    done = true;
                    phase = 2;
                    alpha = 0.0f;
                } else {
                    alpha = target;
                }
                return;

            default:
                return;
        }
    }
}
