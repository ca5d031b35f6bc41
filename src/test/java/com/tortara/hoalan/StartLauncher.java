/*
 * Drives the game from a script under Robolectric as a command-line tool, with NullGL as the GL
 * context. run() builds the activity, then calls the renderer's surface-created and
 * surface-changed callbacks before any frame is drawn. Each script line then becomes frames or
 * touch events. touch() converts game units to screen pixels and steps one frame after each event.
 * After each recognised line, status() prints the scene, score, lives and best.
 */
package com.tortara.hoalan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tortara.hoalan.stub.NullGL;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs GameActivity under Robolectric with the GL10 stand-in and replays the
 * file named by -Dswipes. A line is {@code frames N}, {@code tap X Y} or
 * {@code swipe X1 Y1 X2 Y2 [STEPS]} in game units (origin at the centre, y up); a frame is 20 ms.
 * After each line it prints the scene shown, the score, the lives and the best.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
    private GameActivity activity;
    private final NullGL gl = new NullGL();

    @Test
    public void run() throws Exception {
        // setup() takes the activity through its lifecycle to resumed and visible.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The renderer callbacks are called by hand in surface order: created, changed, then a
        // frame per draw.
        activity.onSurfaceCreated(gl, null);
        activity.onSurfaceChanged(gl, Screen.width, Screen.height);
        // If -Dswipes is not set, getProperty gives null and Paths.get throws a
        // NullPointerException.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("swipes")))) {
            // A blank line splits to a single "", which matches no command and is skipped.
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("frames")) {
                frames(Integer.parseInt(w[1]));
            } else if (w[0].equals("tap")) {
                // A tap is a down and an up at one point, each followed by one frame.
                touch(MotionEvent.ACTION_DOWN, w, 1);
                touch(MotionEvent.ACTION_UP, w, 1);
            } else if (w[0].equals("swipe")) {
                // With a step count of 0, k = 0 / 0 is NaN, and every point becomes NaN.
                int steps = w.length > 5 ? Integer.parseInt(w[5]) : 8;
                float x1 = Float.parseFloat(w[1]), y1 = Float.parseFloat(w[2]);
                float x2 = Float.parseFloat(w[3]), y2 = Float.parseFloat(w[4]);
                // Gives steps + 1 points, a down and then moves. For example, "swipe 0 0 80 0"
                // with 8 steps touches x = 0, 10, …, 80, one frame each, then the up adds one
                // more.
                for (int i = 0; i <= steps; i++) {
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
                    float k = (float) i / steps;
                    // A word array built in the form touch() parses; index 0 is a placeholder.
                    touch(action, new String[] { "", "" + (x1 + k * (x2 - x1)), "" + (y1 + k * (y2 - y1)) }, 1);
                }
                touch(MotionEvent.ACTION_UP, new String[] { "", w[3], w[4] }, 1);
            } else {
                // Unknown commands print no status line.
                continue;
            }
            System.out.println(line.trim() + "  ->  " + status(activity.getGameState()));
        }
    }

    /** Steps n frames of 20 ms of the Android clock, each one update and draw. */
    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Moves Robolectric's main-looper clock, and with it SystemClock, by 20 ms, running
            // tasks now due, before the draw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.onDrawFrame(gl);
        }
    }

    private void touch(int action, String[] w, int after) {
        // Game units have their origin at the centre with y up; screen pixels start at the top
        // left. On a screen 800 × 480, game (10, 100) becomes (410, 140).
        float x = Float.parseFloat(w[1]) + Screen.width / 2F;
        float y = Screen.height / 2F - Float.parseFloat(w[2]);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool and must not be used after this.
        event.recycle();
        frames(after);
    }

    /**
     * Score and best are added only for GameState2 scenes and lives only for GameScene scenes; a
     * scene that is both gets all three.
     */
    static String status(GameState state) {
        Scene scene = state.getScene();
        String text = "scene " + scene.getClass().getSimpleName() + " " + scene.id
                + (state.isPaused() ? " (paused)" : "");
        if (scene instanceof GameState2) {
            GameState2 mode = (GameState2) scene;
            text += "  score " + mode.getScore() + "  best " + mode.getBest();
        }
        if (scene instanceof GameScene) {
            text += "  lives " + ((GameScene) scene).getLives();
        }
        return text;
    }
}
