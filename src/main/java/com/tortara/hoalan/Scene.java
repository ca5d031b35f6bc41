/*
 * Abstract base for screens. Subclasses must draw and update, and they may override the touch and
 * lifecycle hooks, which do nothing by default.
 */
package com.tortara.hoalan;

/**
 * One screen of the game. As a TrailRecorder it is the fruit and slice listener while it is shown,
 * so its slices are recorded for combos. Showing a scene runs the old one's onExit, then the new
 * one's onEnter and reset.
 */
public abstract class Scene extends TrailRecorder {
    protected final GameState game;
    /**
     * Final, so a scene's id never changes after construction.
     */
    public final int id;

    public Scene(GameState game, int id) {
        this.game = game;
        this.id = id;
    }

    public abstract void draw(RenderContext context);

    public abstract void update(GameState game);

    /**
     * A touch in game units, origin at the centre; action is the MotionEvent action.
     */
    public void onTouch(float x, float y, int action) {
    }

    public void onTouchMove(int x, float y, float speed) {
    }

    /**
     * Runs once, when the scene is registered with the game.
     */
    public void onAttach() {
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void onPause() {
    }

    /**
     * Drops the slices recorded for a combo.
     */
    public void reset() {
        // clear comes from TrailRecorder; a subclass that overrides reset must call super.reset to
        // keep dropping the recorded slices.
        clear();
    }

    /**
     * An overlay is shown over the current scene, which pauses beneath it.
     */
    public boolean isOverlay() {
        // False here, so a scene counts as an overlay only when a subclass says so.
        return false;
    }
}
