/*
 * End-to-end tests of the game's jobs through the harness: loading, the menu and its selector,
 * scoring and combos, misses and bombs, the timed and hint modes, pausing, the saved best score
 * and sound. pool waits for the sound worker before the shadow SoundPool is asked what it played.
 */
package com.tortara.hoalan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * One test a job, through GameActivity as the program joins it.
 */
public class JobsTest extends GameHarness {

    private SoundPool pool() throws InterruptedException {
        // 150 ms spans many 10 ms polls, so queued sounds have reached the SoundPool before it is
        // checked.
        Thread.sleep(150); // the worker polls every 10 ms
        return ((SoundManager) game.sounds).soundPool;
    }

    @Test
    public void loadingGivesWayToTheMenuOnceTexturesAreLoaded() {
        start();
        // The first frame shows the loading scene with no textures uploaded yet; the second frame
        // uploads them and switches to the menu.
        frames(1);
        assertTrue(game.getScene() instanceof WheelScene);
        assertFalse(activity.renderContext.isLoaded());
        frames(1);
        assertTrue(activity.renderContext.isLoaded());
        assertTrue(game.getScene() instanceof StatusPanel);
    }

    @Test
    public void menuTapMovesTheSelectorAndSlicingAFruitEntersItsMode() {
        menu();
        tap(-150, -46);
        // Sixty frames let the selector glide to within one unit of the tapped point.
        frames(60);
        assertEquals(-150F, game.selector.getX(), 1F);
        assertEquals(-46F, game.selector.getY(), 1F);
        // enter uses the menu already shown; each mode call restarts the activity first, so every
        // mode is reached from a new menu.
        assertTrue(enter(0, -90) instanceof GameScene);
        assertTrue(mode(-150, -46) instanceof PlayScreen);
        assertTrue(mode(150, -46) instanceof HintLayer);
    }

    private static int texture(int frame) {
        // Textures are identified by the frame's texture id, which is what RecordingGL records.
        return GameState.atlas.getFrame(frame).textureId;
    }

    @Test
    public void theMenuKeepsDrawingAndTheHintsBadgeBouncesWhileItWaits() {
        menu();
        gl.drawn.clear();
        frames(1);
        assertTrue(gl.drawn.contains(texture(131))); // the time bar, drawn since the first frame
        assertTrue(gl.drawn.contains(texture(134)));
        swipe(-60, -90, 60, -90);
        gl.drawn.clear();
        frames(1);
        // Right after the swipe, the badge's texture is no longer drawn.
        assertFalse(gl.drawn.contains(texture(134)));
        until(GameScene.class, 200);
        // showScene(80) and forty frames bring the badge's texture back.
        game.showScene(80);
        frames(40);
        gl.drawn.clear();
        frames(1);
        assertTrue(gl.drawn.contains(texture(134)));
    }

    @Test
    public void slicingScoresAndPlaysItsSoundAndCombosAddABonus() throws Exception {
        GameState2 classic = mode(0, -90);
        for (int i = 0; i < 3; i++) {
            // Three kind-3 fruit in a row at y 100, all held still for the one swipe.
            place(3, -120 + 120 * i, 100, 0);
        }
        swipe(-200, 100, 200, 100);
        // One point per fruit, counted during the swipe itself.
        assertEquals(3, classic.getScore());
        assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.slice_apple));
        frames(10);
        // Ten frames later, a bonus of 5 for the three-fruit combo makes the score 8.
        assertEquals(3 + 5, classic.getScore());
        for (int i = 0; i < 4; i++) {
            place(0, -150 + 100 * i, 60, 0);
        }
        swipe(-210, 60, 210, 60);
        frames(10);
        // Four fruit add 4 and a bonus of 10: 8 + 4 + 10 = 22.
        assertEquals(8 + 4 + 10, classic.getScore());
    }

    @Test
    public void classicMissCostsALifeAndTheLastOneEndsTheGame() throws Exception {
        GameScene classic = (GameScene) mode(0, -90);
        // Falling from below the centre, it leaves through the bottom within 30 frames and costs
        // one of the three lives.
        place(1, 0, -100, -20);
        frames(30);
        assertEquals(2, classic.getLives());
        assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.fruit_fallout));
        place(1, -50, -100, -20);
        place(1, 50, -100, -20);
        frames(30);
        assertEquals(0, classic.getLives());
        // With no lives left, the game returns to the menu within 400 frames.
        assertTrue(until(StatusPanel.class, 400) instanceof StatusPanel);
    }

    @Test
    public void slicingABombEndsTheGameThroughTheBurstAndTheFade() {
        GameScene classic = (GameScene) mode(0, -90);
        Fruit other = place(2, 150, 120, 0);
        SpawnData bomb = new SpawnData();
        bomb.kind = 10;
        // Kind 10 as a piece, spawned through spawnPiece at (0, 50) with every other field zero.
        bomb.isPiece = true;
        bomb.y = 50;
        game.fruitWorld.spawnPiece(bomb);
        swipe(-80, 50, 80, 50);
        // The swipe's own frames are enough to reach stage 1 and disable the slicer.
        assertEquals(1, classic.stage);
        assertTrue(game.slicer.disabled);
        assertEquals(42, activity.lastAction);
        for (int i = 0; i < 200 && classic.stage < 3; i++) {
            frames(1);
        }
        // One frame past stage 3, the world has been cleared, taking the unsliced fruit with it.
        frames(1);
        assertEquals(40, activity.lastAction);
        assertFalse(other.alive);
        assertEquals(0, game.fruitWorld.snapshot(new Fruit[32]));
        assertTrue(until(StatusPanel.class, 400) instanceof StatusPanel);
    }

    @Test
    public void timedModeCountsDownFromAHundredAndEnds() {
        GameState2 timed = mode(-150, -46);
        assertEquals(100000L, timed.timer.remaining(), 100L);
        // 200 frames of 250 ms make 50 seconds, so half the time is left.
        frames(200, 250);
        assertEquals(50000L, timed.timer.remaining(), 500L);
        frames(200, 250);
        // Another 50 seconds use up the rest, and the mode reaches stage 4 with the slicer paused.
        assertEquals(0L, timed.timer.remaining());
        assertEquals(4, timed.stage);
        assertTrue(game.slicer.paused);
        assertTrue(until(StatusPanel.class, 400) instanceof StatusPanel);
    }

    @Test
    public void hintsFollowTheKeyFruitAndTheStageArrowEndsTheMode() {
        // Both flags are static and outlive a test, so they are cleared before the hint mode is
        // entered.
        HintLayer.introShown = false;
        HintLayer.stageShown = false;
        HintLayer hints = (HintLayer) mode(150, -46);
        assertTrue(HintLayer.introShown);
        game.fruitWorld.clearAll(); // the mode's first throw, which a swipe could cut
        int key = hints.keyKind;
        place(key, 0, 100, 0);
        swipe(-60, 100, 60, 100);
        // Slicing the key fruit scores 1 and moves the key to the next kind, wrapping from 9 to 0.
        assertEquals((key + 1) % 10, hints.keyKind);
        assertEquals(1, hints.getScore());
        for (int i = 0; i < 6; i++) {
            // Kinds keyKind + 1 to keyKind + 3, modulo 10, so none of them is the key fruit; with
            // key 8 they are 9, 0, 1, 9, 0, 1.
            place((hints.keyKind + 1 + i % 3) % 10, -200 + 80 * i, 0, 0);
        }
        swipe(-230, 0, 230, 0);
        // All six are cut in one swipe, so the combo is 6.
        assertEquals(6, hints.combo);
        frames(1);
        assertTrue(HintLayer.stageShown);
        frames(120);
        // 120 frames later the mode has reached phase 4, and it then returns to the menu.
        assertEquals(4, hints.phase);
        assertTrue(until(StatusPanel.class, 400) instanceof StatusPanel);
    }

    @Test
    public void aTapOnThePauseIconStopsThePlayFieldAndATapResumes() {
        GameScene classic = (GameScene) mode(0, -90);
        Fruit fruit = place(3, 0, 100, -1);
        // 10 from the left and bottom edges, inside the pause corner.
        tap(-Screen.width / 2 + 10, -Screen.height / 2 + 10);
        assertTrue(game.isPaused());
        assertTrue(game.getScene() instanceof TransitionScene);
        float y = fruit.getY();
        frames(20);
        assertEquals(11, activity.lastAction);
        // While paused, the fruit does not move.
        assertEquals(y, fruit.getY(), 0F);
        tap(0, 0);
        assertFalse(game.isPaused());
        assertTrue(game.getScene() instanceof GameScene);
        frames(5);
        // Once resumed, the fruit falls again.
        assertTrue(fruit.getY() < y);
        // Again in the same game, after a slice and a miss: the resume restarts nothing.
        swipe(-60, fruit.getY(), 60, fruit.getY());
        place(1, 0, -100, -20);
        frames(30);
        assertEquals(2, classic.getLives());
        int score = classic.getScore();
        assertTrue(score > 0);
        tap(-Screen.width / 2 + 10, -Screen.height / 2 + 10);
        assertTrue(game.isPaused());
        tap(0, 0);
        assertSame(classic, game.getScene());
        assertEquals(score, classic.getScore());
        assertEquals(2, classic.getLives());
    }

    @Test
    public void aBetterScoreIsSavedAndShownAsTheBestNextGame() {
        GameScene classic = (GameScene) mode(0, -90);
        place(3, 0, 100, 0);
        place(3, 100, 100, 0);
        // One swipe cuts both fruit, for 2 points.
        swipe(-60, 100, 160, 100);
        for (int i = 0; i < 3; i++) {
            place(1, -100 + 100 * i, -100, -20);
        }
        // Three misses end the game, and the score is saved under best81.
        until(StatusPanel.class, 600);
        assertEquals(2, Prefs.getInt(activity, "best81"));
        frames(40);
        // Entering classic again reuses the same scene object, which now shows the saved best of
        // 2.
        assertSame(classic, enter(0, -90));
        assertEquals(2, classic.getBest());
        until(StatusPanel.class, 1);
        place(1, 0, -100, -20);
        place(1, 50, -100, -20);
        place(1, -50, -100, -20);
        until(StatusPanel.class, 600);
        // A second game that scores 0 leaves the best at 2.
        assertEquals(2, Prefs.getInt(activity, "best81"));
    }

    @Test
    public void soundPlaysQueuedSoundsOnItsWorkerAndIsSilentWhenOff() throws Exception {
        start();
        // Sound 18 is queued and reaches the pool as stageup on the worker.
        game.sounds.play(18);
        assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.stageup));
        finish();
        // With sound switched off in the prefs, a fresh start falls back to the default SoundBase.
        Prefs.setBoolean(RuntimeEnvironment.getApplication(), "sound", false);
        start();
        assertSame(SoundBase.getDefault(), game.sounds);
    }
}
