/*
 * Checks in classic mode that a corner touch does not pause when it moves out, starts outside or
 * ends outside. Also checks that throw gravity steps up at time thresholds, read from the newest
 * thrown fruit.
 */
package com.tortara.hoalan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;

/** The pause gesture and the time thresholds of a play mode (classic). */
public class GameState2Test extends GameHarness {
    private GameState2 mode;
    private float cornerX;
    private float cornerY;

    @Before
    public void enter() {
        mode = mode(0, -90);
        // 20 from the left and bottom edges; on 480 by 320 that is (-220, -140).
        cornerX = -Screen.width / 2F + 20; // within 50 of the left and bottom edges
        cornerY = -Screen.height / 2F + 20;
    }

    @Test
    public void aCornerTouchThatLeavesOrStartsOutsideDoesNotPause() {
        touch(MotionEvent.ACTION_DOWN, cornerX, cornerY);
        touch(MotionEvent.ACTION_MOVE, 0, 0);
        touch(MotionEvent.ACTION_UP, cornerX, cornerY);
        assertFalse(game.isPaused());
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_UP, cornerX, cornerY);
        assertFalse(game.isPaused());
        touch(MotionEvent.ACTION_DOWN, cornerX, cornerY);
        touch(MotionEvent.ACTION_UP, 0, 0);
        assertFalse(game.isPaused());
    }

    /** Gravity of a throw made now. */
    private float thrownGravity() {
        game.launcher.launchBombs(1);
        Fruit[] world = new Fruit[32];
        // The newest throw is the last entry of the snapshot.
        return world[game.fruitWorld.snapshot(world) - 1].gravity;
    }

    @Test
    public void gravityRisesPastEachThresholdAndStopsAfterTheLast() {
        game.fruitWorld.setListener(fruit -> { }); // the long frames below cost no lives
        assertEquals(-0.8F, thrownGravity(), 0F);
        // One 38-second frame crosses the 37.5-second threshold, taking gravity from -0.8 to -0.9.
        frames(1, 38000); // past 37500 ms
        assertEquals(-0.9F, thrownGravity(), 0F);
        frames(1, 440000); // past every threshold at once: the last one's
        assertEquals(-1.5F, thrownGravity(), 0F);
        // After the last threshold, a speed set by hand stays put through later frames.
        game.launcher.setSpeed(-0.8F);
        frames(1, 100000);
        assertEquals("no threshold fires after the last", -0.8F, thrownGravity(), 0F);
        // The long frames never ended the mode.
        assertSame(mode, game.getScene());
    }
}
