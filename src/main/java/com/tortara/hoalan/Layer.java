/*
 * Base for per-frame hooks; a subclass overrides only the draw or update it needs.
 */
package com.tortara.hoalan;

/**
 * Something drawn and advanced once a frame. Both do nothing unless a layer overrides them.
 */
public abstract class Layer {
    public void draw(RenderContext context) {
    }

    public void update(GameState game) {
    }
}
