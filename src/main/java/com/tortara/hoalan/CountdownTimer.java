/*
 * Stores only the game time at start; elapsed and remaining are worked out on demand from
 * GameState's clock.
 */
package com.tortara.hoalan;

/**
 * Game time since the last start or reset, and what is left of a countdown, both in ms. Game time
 * stands still while the game is paused.
 */
public final class CountdownTimer {
    private final GameState game;
    private long startTime;
    private long duration;

    public CountdownTimer(GameState game) {
        this.game = game;
    }

    public void start(int seconds) {
        startTime = game.getTime();
        duration = seconds * 1000L;
    }

    public void reset() {
        start(0);
    }

    public long elapsed() {
        return game.getTime() - startTime;
    }

    public long remaining() {
        // Clamped, so an expired countdown reads 0 instead of going negative.
        return Math.max(0L, duration - elapsed());
    }
}
