/*
 * Robolectric base for the game tests. start builds GameActivity and calls its surface callbacks
 * with RecordingGL. Each frame advances the main looper clock and then draws one frame. touch
 * converts game units to screen pixels before dispatching. menu, mode and enter build on start to
 * reach a scene, and finish tears the activity down after each test.
 */
package com.tortara.hoalan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tortara.hoalan.stub.NullGL;

import java.nio.Buffer;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs GameActivity as the start does: the GL10 stand-in, frames of the Android clock, touches in
 * game units dispatched to the activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    /**
     * A new RecordingGL for every test, since JUnit makes a new instance for each test.
     */
    protected final RecordingGL gl = new RecordingGL();
    protected GameActivity activity;
    protected GameState game;
    private ActivityController<GameActivity> controller;

    /** The GL stand-in, noting the textures drawn and how far along z each mesh stood. */
    protected static class RecordingGL extends NullGL {
        public final Set<Integer> drawn = new HashSet<Integer>();
        public final List<Float> depths = new ArrayList<Float>();
        private final ArrayDeque<Float> saved = new ArrayDeque<Float>();
        private int bound;
        public float z;

        public void glBindTexture(int target, int texture) { bound = texture; }
        public void glDrawElements(int mode, int n, int type, Buffer b) { drawn.add(bound); }
        /**
         * Only glDrawArrays notes a depth; glDrawElements records just the texture.
         */
        public void glDrawArrays(int mode, int first, int n) { drawn.add(bound); depths.add(z); }
        /**
         * z tracks only translation along z: loading the identity clears it, and push and pop save
         * and restore it on a stack.
         */
        public void glLoadIdentity() { z = 0F; }
        public void glPushMatrix() { saved.push(z); }
        public void glPopMatrix() { z = saved.pop(); }
        public void glTranslatef(float x, float y, float dz) { z += dz; }
    }

    protected void start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        game = activity.getGameState();
        // The surface callbacks are called directly with the recording GL, at the current Screen
        // size.
        activity.onSurfaceCreated(gl, null);
        activity.onSurfaceChanged(gl, Screen.width, Screen.height);
    }

    /** Stops the sound worker and lets the sound player go, as leaving the app does. */
    @After
    public void finish() {
        // Null when the test never started the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the game and waits on the menu until its fruit have grown in. */
    protected StatusPanel menu() {
        start();
        frames(40);
        return (StatusPanel) game.getScene();
    }

    /** Starts the game and enters the mode of the menu fruit at (x, y). */
    protected GameState2 mode(float x, float y) {
        menu();
        return enter(x, y);
    }

    /** Slices the menu fruit at (x, y) and waits for its mode. */
    protected GameState2 enter(float x, float y) {
        swipe(x - 60, y, x + 60, y);
        // Bounded at 200 frames; if the mode never shows, the cast below throws
        // ClassCastException.
        for (int i = 0; i < 200 && !(game.getScene() instanceof GameState2); i++) {
            frames(1);
        }
        return (GameState2) game.getScene();
    }

    /** Steps frames until the scene shown is of the given class, at most n. */
    protected Scene until(Class<?> scene, int n) {
        for (int i = 0; i < n && !scene.isInstance(game.getScene()); i++) {
            frames(1);
        }
        // Returns whatever scene is shown; callers check its class.
        return game.getScene();
    }

    protected void frames(int n) {
        // Twenty milliseconds per frame by default.
        frames(n, 20);
    }

    protected void frames(int n, int ms) {
        for (int i = 0; i < n; i++) {
            // The clock advances before the draw, so each frame follows ms milliseconds of looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            activity.onDrawFrame(gl);
        }
    }

    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Game units, with the origin at the centre and y up, become pixels from the top-left with
        // y down: on 480 by 320, (0, 0) is pixel (240, 160) and (-230, -150) is (10, 310).
        MotionEvent event = MotionEvent.obtain(now, now, action, x + Screen.width / 2F,
                Screen.height / 2F - y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        // Each touch is seen by one frame before the next one is sent.
        frames(1);
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A slice in six moves, one frame each. */
    protected void swipe(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 6; i++) {
            // From -60 to 60, the moves land at -40, -20, 0, 20, 40 and 60.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 6, y1 + (y2 - y1) * i / 6);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /** A fruit of kind held still at (x, y), or falling when vy is below zero. */
    protected Fruit place(int kind, float x, float y, float vy) {
        Fruit fruit = game.fruitWorld.spawnFruit(kind);
        fruit.setX(x);
        fruit.setY(y);
        // Only the vertical velocity is set; the x and z velocities are zero.
        fruit.place(0F, vy, 0F);
        return fruit;
    }
}
