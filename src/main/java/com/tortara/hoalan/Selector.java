/*
 * A sprite mesh that eases toward a target point on each update and stays hidden until show is
 * called.
 */
package com.tortara.hoalan;

/**
 * The ring that marks the menu entry a tap picked. It glides to where moveTo sends it.
 */
public final class Selector extends SpriteMesh {
    private float targetX;
    private float targetY;

    public Selector(Atlas atlas) {
        super(atlas, 95);
        visible = false;
    }

    public void moveTo(float x, float y) {
        targetX = x;
        targetY = y;
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    @Override
    public void reset() {
        hide();
        super.reset();
        moveTo(0F, 0F);
    }

    /**
     * Closes 30% of the way to the target per unit of delta.
     */
    public void update(GameState g) {
        // The step is capped at 1, so a delta above 10/3 lands exactly on the target without
        // overshooting; with delta 1 and a target of 100, x goes from 0 to 30, then to 51.
        float k = Math.min(1F, 0.3F * g.getDelta());
        setPosition(posX + (targetX - posX) * k, posY + (targetY - posY) * k);
    }
}
