/*
 * A layer that needs its game gets it once, at construction.
 */
package com.tortara.hoalan;

/**
 * A world layer that belongs to one game.
 */
public abstract class Stage extends Layer {
    protected final GameState game;

    public Stage(GameState game) {
        this.game = game;
    }
}
