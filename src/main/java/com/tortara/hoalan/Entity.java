/*
 * Base for objects that are drawn and move. A subclass that overrides reset to clear its own
 * fields should also call super.reset, because the pool runs reset through a() on every reuse;
 * without that call, position and velocity carry over from the last use.
 */
package com.tortara.hoalan;

/**
 * Something placed in the world: a position and offset (MotionBody), a velocity, a size, scale,
 * rotation in degrees, tint and alpha, and whether it is enabled. dirty marks geometry that must be
 * copied to its buffers before the next draw. An entity from a pool is reset when the pool hands
 * it out again and goes back with release().
 */
public abstract class Entity extends MotionBody {
    protected float velocityX = 0f;
    protected float velocityY = 0f;
    public float width = 0f;
    public float height = 0f;
    public float scale = 1f;
    public float rotation = 0f;
    public float tint = 1f;
    public float alpha = 1f;
    public boolean enabled = true;
    public boolean dirty = false;

    public final float getVelocityX() {
        return velocityX;
    }

    public final void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public final float getVelocityY() {
        return velocityY;
    }

    public final void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public final void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    public final void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Puts the entity back at rest at the origin.
     */
    public void reset() {
        // Scale, rotation, tint, alpha, enabled and dirty are left as they were, so a reused
        // entity keeps them unless a subclass clears them.
        setPosition(0f, 0f);
        velocityX = 0f;
        velocityY = 0f;
    }

    /**
     * The pool's hook for an entity handed out again.
     */
    @Override
    public final void a() {
        // Final, so every pooled entity takes the same path; subclasses change what happens by
        // overriding reset.
        reset();
    }

    public final void release() {
        h();
    }
}
