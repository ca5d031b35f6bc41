/*
 * Drives the fruit world through the game harness in classic mode. Fruit placed past the margin
 * are checked for a single removal report and for their return to the pool. Sliced fruit are
 * checked for per-half visibility, drawing for rising depth, and model loading for getting the
 * same data from short reads.
 */
package com.tortara.hoalan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Fruit leaving the screen, whole and in halves, how they are drawn and how their models are read:
 * classic mode, before its first wave.
 */
public class FruitWorldTest extends GameHarness {
    /**
     * Every fruit the listener reports; a fruit reported twice shows up as a count above one.
     */
    private final List<Fruit> removed = new ArrayList<Fruit>();
    private float boundX;
    private float boundY;

    @Before
    public void enter() {
        mode(0, -90);
        game.fruitWorld.setListener(removed::add);
        // With the 480 by 320 defaults, boundX is 320 and boundY is 240.
        boundX = Screen.width / 2F + 80; // the world's margin
        boundY = Screen.height / 2F + 80;
    }

    private int reports(Fruit fruit) {
        return Collections.frequency(removed, fruit);
    }

    @Test
    public void aFruitFallingOutTheBottomIsReportedOnceAndReleased() {
        Fruit fruit = place(0, 0, -boundY - 10, -5);
        Fruit dead = place(4, 0, -boundY - 10, -5); // from another pool
        // A dead fruit that passes the bound must not be reported.
        dead.alive = false; // died elsewhere: not the world's to report
        frames(4);
        assertEquals(1, reports(fruit));
        assertEquals(0, reports(dead));
        Fruit[] world = new Fruit[32];
        // snapshot fills the array and returns how many fruit are in the world.
        for (int i = game.fruitWorld.snapshot(world) - 1; i >= 0; i--) {
            assertFalse(world[i] == fruit);
        }
        // Getting the very same object back shows that it was released to its pool.
        assertSame("back in its pool", fruit, game.fruitWorld.spawnFruit(0));
    }

    @Test
    public void pastASideOnlyAFruitHeadingOutDies() {
        Fruit[] back = new Fruit[2];
        Fruit[] away = new Fruit[2];
        for (int i = 0; i < 2; i++) {
            float side = i == 0 ? -1 : 1;
            back[i] = place(1, side * (boundX + 10), 0, 0);
            // The second place sets the velocity, here toward the centre; such a fruit is hidden
            // but kept, while the one moving outward is reported.
            back[i].place(-side * 5, 0, 0);
            away[i] = place(1, side * (boundX + 10), 0, 0);
            away[i].place(side * 5, 0, 0);
        }
        frames(3);
        for (int i = 0; i < 2; i++) {
            assertTrue(back[i].alive);
            assertFalse(back[i].inFrame);
            assertEquals(1, reports(away[i]));
        }
    }

    @Test
    public void aboveTheTopAFruitIsHiddenButKept() {
        Fruit fruit = place(2, 0, boundY + 10, 5);
        frames(3);
        assertTrue(fruit.alive);
        assertFalse(fruit.inFrame);
        assertEquals(0, reports(fruit));
    }

    @Test
    public void aSlicedFruitDiesOnlyWhenBothHalvesHaveLeft() {
        Fruit fruit = place(3, boundX - 10, 0, 0);
        fruit.place(2, 0, 0); // drifting right
        fruit.spin = 0F;
        fruit.sliced = true;
        fruit.posX = 30; // halves at x + 30 and x - 30
        // After two frames one half is past the bound and hidden, while the other is still inside
        // and drawn.
        frames(2);
        assertTrue(fruit.alive);
        assertFalse(fruit.drawFront);
        assertTrue(fruit.drawBack);
        // This puts the inner half at boundX + 10 as well, so both halves have left and the fruit
        // dies with one report.
        fruit.setX(boundX + 40);
        frames(1);
        assertFalse(fruit.alive);
        assertEquals(1, reports(fruit));
    }

    @Test
    public void eachFruitIsDrawnInFrontOfTheLastAndTheShiftEndsWithThem() {
        place(0, -100, 0, 0);
        place(1, 0, 0, 0);
        place(2, 100, 0, 0);
        gl.glLoadIdentity();
        // Starting from identity with no recorded depths, each drawn mesh notes the z it was drawn
        // at.
        gl.depths.clear();
        game.fruitWorld.drawAll(activity.renderContext);
        assertEquals(3, gl.depths.size());
        assertTrue(gl.depths.get(0) < gl.depths.get(1));
        assertTrue(gl.depths.get(1) < gl.depths.get(2));
        // Back at 0, so drawAll undoes every z shift it makes.
        assertEquals(0F, gl.z, 0F);
    }

    @Test
    public void aModelReadAFewBytesAtATimeIsTheModelReadWhole() throws IOException {
        // Read relative to the working directory, so the test needs the assets folder there.
        byte[] file = Files.readAllBytes(Paths.get("assets/models/3.bin"));
        VertexBuffers whole = new VertexBuffers();
        VertexBuffers pieces = new VertexBuffers();
        GlResources.loadBuffers(whole, new ByteArrayInputStream(file), new byte[64 * 1024]);
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(file)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // At most 7 bytes per read; for the results to match, loadBuffers has to keep
                // reading past short reads.
                return super.read(b, off, Math.min(len, 7));
            }
        };
        GlResources.loadBuffers(pieces, trickle, new byte[64 * 1024]);
        assertEquals(whole.vertexCount, pieces.vertexCount);
        // The buffers are compared with equals, which for java.nio buffers compares their
        // remaining elements.
        assertEquals(whole.vertexBuffer, pieces.vertexBuffer);
        assertEquals(whole.texBuffer, pieces.texBuffer);
    }
}
