/*
 * Tests how a swipe sample cuts fruit in classic mode before the first wave. It covers circle
 * fruit against their radius, blade fruit against their turned box, a sample's age limit and a
 * paused slicer. It also checks the transform and parting velocity given to the halves. Each test
 * first clears old samples, then places still fruit and swipes or adds samples directly.
 */
package com.tortara.hoalan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The slice hit test and what a slice leaves: classic mode, before its first wave. */
public class SliceTest extends GameHarness {
    /**
     * Runs before each test; samples left over from the menu could otherwise cut the fruit placed
     * here and break the tests that expect fruit to stay whole.
     */
    @Before
    public void enter() {
        mode(0, -90);
        frames(12); // the menu swipe's samples expire
    }

    /** A fruit that neither falls nor turns. */
    private Fruit still(int kind, float x, float y) {
        Fruit fruit = place(kind, x, y, 0F);
        fruit.spin = 0F;
        return fruit;
    }

    @Test
    public void aCircleIsCutWithinItsRadiusOnly() {
        // Worked: the swipe at y 86 is 26 above the centre at 60; less half of the 12-wide sample
        // that leaves 20, within the radius 24.
        Fruit hit = still(0, -100, 60); // radius 24; a sample is 12 wide
        Fruit beside = still(0, 100, 60);
        swipe(-160, 86, -40, 86); // 26 above the centre: the sample's edge 20 in
        // Diagonal through (124, 84): its edge passes 27.9 from the centre, inside the
        // fruit's bounding square but outside its circle.
        swipe(64, 144, 184, 24);
        assertTrue(hit.sliced);
        assertFalse(beside.sliced);
    }

    @Test
    public void aBladeIsCutAsItsTurnedBox() {
        // Kind 4: half length 40, half width 12; turned a quarter about z it stands upright.
        Fruit across = still(4, -100, 60);
        Fruit along = still(4, 100, 60);
        for (Fruit f : new Fruit[] { across, along }) {
            // A quarter turn about z puts the half length 40 along y and the half width 12 along
            // x.
            f.rotationAxis.set(0, 0, 1);
            f.angle = 90F;
        }
        // Against across at (-100, 60): 30 up, less the half width 6, leaves 24, which is within
        // the upright half length 40 but past the unturned half width 12. A cut therefore shows
        // that the turn is applied.
        swipe(-160, 90, -40, 90); // 30 above the centre: inside the upright box only
        // Against along at (100, 60): 30 across, less 6, leaves 24, which is past the upright half
        // width 12 though within the unturned half length 40, so along must stay whole.
        swipe(130, 0, 130, 120); // 30 beside the centre: inside the lying box only
        assertTrue(across.sliced);
        assertFalse(along.sliced);
    }

    @Test
    public void aSampleCutsUntilItOutlivesSliceLifetime() {
        // Turns the lifetime into 20 ms frames; the cast truncates, so the ages below are exact
        // only when the lifetime is a multiple of 20.
        int lifetimeFrames = (int) (Config.sliceLifetime / 20);
        float across = (float) (-Math.PI / 2); // a sample lying along x
        game.slicer.addItem(-100, 60, 20, 20, 0, 0, across);
        frames(lifetimeFrames - 1);
        // The fruit appears only now, so the first sample can first test it on the next frame, at
        // an age of exactly sliceLifetime.
        Fruit fresh = still(0, -100, 60);
        frames(1); // exactly sliceLifetime old
        game.slicer.addItem(100, 60, 20, 20, 0, 0, across);
        frames(lifetimeFrames);
        // This fruit first meets the second sample at lifetimeFrames + 1 frames old, so the two
        // asserts below show that an age equal to sliceLifetime still cuts and one frame more does
        // not.
        Fruit stale = still(0, 100, 60);
        frames(1); // one frame older than sliceLifetime
        assertTrue(fresh.sliced);
        assertFalse(stale.sliced);
    }

    @Test
    public void aPausedSlicerCutsNothing() {
        Fruit fruit = still(0, 0, 60);
        // The flag is set on the slicer itself, and the swipe passes straight through the fruit's
        // centre.
        game.slicer.paused = true;
        swipe(-60, 60, 60, 60);
        assertFalse(fruit.sliced);
    }

    @Test
    public void theHalvesTurnTheCutPlaneOntoTheirParting() {
        // (0.6, 0, 0.8) is a unit axis (0.36 + 0.64 = 1); together with 50° it tilts the fruit off
        // every axis.
        Fruit fruit = still(1, 0, 60);
        fruit.rotationAxis.set(0.6, 0, 0.8);
        fruit.angle = 50F;
        // One sample moving along (2, 1), tested at once: no draw has touched the fruit since.
        game.slicer.addItem(0, 60, 40, 2, 1, 0, (float) Math.atan2(-2, 1));
        // Calling update alone, without a frame, means matrix can hold only what the cut wrote.
        game.slicer.update(game);
        assertTrue(fruit.sliced);
        double[] t = fruit.transform; // column-major: column c is t[4c..4c+2]
        // The upper-left 3×3 must have orthonormal columns: each column dotted with itself gives 1
        // and with any other gives 0.
        for (int a = 0; a < 3; a++) {
            for (int b = 0; b < 3; b++) {
                double dot = t[4 * a] * t[4 * b] + t[4 * a + 1] * t[4 * b + 1]
                        + t[4 * a + 2] * t[4 * b + 2];
                assertEquals("columns " + a + "," + b, a == b ? 1 : 0, dot, 1e-6);
            }
        }
        // Cofactor expansion along row 0 (t[0], t[4], t[8]); orthonormal columns give ±1, and +1
        // rules out a mirror.
        double det = t[0] * (t[5] * t[10] - t[9] * t[6]) - t[4] * (t[1] * t[10] - t[9] * t[2])
                + t[8] * (t[1] * t[6] - t[5] * t[2]);
        assertEquals("a rotation, not a reflection", 1, det, 1e-6);
        // The float matrix used for drawing must match the double transform entry by entry.
        for (int i = 0; i < 16; i++) {
            assertEquals("matrix[" + i + "]", (float) t[i], fruit.matrix[i], 1e-6F);
        }
        float vx = fruit.velocityX, vy = fruit.velocityY;
        double speed = Math.hypot(vx, vy);
        // Dotting the velocity with the swipe direction (2, 1) and dividing by speed gives their
        // cosine times √5; 0 means the halves move at right angles to the swipe.
        assertEquals("halves part across the swipe", 0, (2 * vx + vy) / speed, 1e-5);
        assertTrue("speed " + speed, speed >= 3 && speed < 5);
        // The model's cut normal, turned by the transform, lies along the parting (against it
        // when mirrored).
        com.tortara.Vector3 n = fruit.model.sliceNormal;
        double sign = fruit.mirrored ? -1 : 1;
        for (int r = 0; r < 3; r++) {
            // Row r of the 3×3 times n gives component r of the turned cut normal.
            double turned = t[r] * n.x + t[4 + r] * n.y + t[8 + r] * n.z;
            // The parting direction is the unit velocity (vx, vy, 0) / speed.
            double parting = r == 0 ? vx / speed : r == 1 ? vy / speed : 0;
            assertEquals("row " + r, sign * parting, turned, 1e-5);
        }
    }
}
