/*
 * Base for drawables holding public transform fields with neutral defaults: no offset or turn,
 * unit scale and grow, shown and enabled.
 */
package com.tortara.hoalan;

/**
 * A node drawn from parts of its own: position, scale, angle and rotation in degrees, and grow,
 * the factor the menu animates.
 */
public abstract class SceneNode {
    public float posX = 0f;
    public float posY = 0f;
    public float posZ = 0f;
    public float scale = 1f;
    public float angle = 0f;
    public float rotation = 0f;
    public float grow = 1f;
    public boolean visible = true;
    public boolean enabled = true;

    /**
     * posZ keeps its value.
     */
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    public abstract void draw(RenderContext context);
}
