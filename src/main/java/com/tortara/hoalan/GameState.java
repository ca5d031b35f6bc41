/*
 * Owns the shared layers, built once in a fixed order, and a table of scenes keyed by id.
 * showScene either swaps scenes with exit, enter and reset, or stacks an overlay over the current
 * scene and pauses; resume pops back to the scene beneath. update reads the wall clock once a
 * frame and turns it into game time and delta, which the layers and CountdownTimer read.
 */
package com.tortara.hoalan;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * The engine: the layers the scenes share, the atlas, the sound player, the scenes by id and the
 * one shown. update and draw run once a frame. Game time is in ms and stands still while paused;
 * the frame delta is in units of 50 ms.
 */
public final class GameState {
    /**
     * Static so that field initialisers reach it (FruitWorld's fuse animation).
     */
    public static Atlas atlas;

    public final GameActivity activity;
    public SoundBase sounds;
    public final BackgroundLayer background;
    public final SplatterStage splatter;
    public final FruitWorld fruitWorld;
    public final EffectsLayer effects;
    public final SliceController slicer;
    public final ScoreBoard scoreBoard;
    public final FruitLauncher launcher;
    public final Selector selector;
    public final PauseHud hud;

    private final SparseArray<Scene> scenes = new SparseArray<Scene>();
    private Scene current;
    private boolean paused;
    private long lastFrame;
    private long time;
    private float delta;

    public GameState(GameActivity activity, Atlas frames, SoundBase sounds) {
        // Assigned before the layers below are built, so none of them reads a null or stale atlas.
        atlas = frames;
        this.activity = activity;
        this.sounds = sounds;
        background = new BackgroundLayer(this);
        splatter = new SplatterStage(this);
        fruitWorld = new FruitWorld(this);
        effects = new EffectsLayer(this);
        slicer = new SliceController(this);
        scoreBoard = new ScoreBoard(this);
        launcher = new FruitLauncher(this);
        selector = new Selector(frames);
        hud = new PauseHud(this);
    }

    public void addScene(int sceneId, Scene scene) {
        scenes.put(sceneId, scene);
        // Runs once per registration, so a scene added under several ids gets onAttach several
        // times.
        scene.onAttach();
    }

    public Scene getScene() {
        return current;
    }

    /**
     * Shows the first scene, before any other: it has no scene to leave.
     */
    public void start(Scene first) {
        current = first;
    }

    /**
     * An id that names no scene goes to the activity as an action. An overlay pauses the scene
     * shown and draws it beneath.
     */
    public void showScene(int sceneId) {
        Scene next = scenes.get(sceneId);
        if (next == null) {
            // Ids with no scene double as action codes, so the same call can switch scenes or
            // signal the activity.
            activity.sendAction(sceneId);
            return;
        }
        if (next.isOverlay()) {
            paused = true;
            // The overlay gets no onEnter or reset, and the scene beneath gets onPause instead of
            // onExit, so it keeps its state.
            current.onPause();
            ((ChildScene) next).setParentScene(current);
            if (next instanceof TransitionScene) {
                ((TransitionScene) next).requestTransition();
            }
        } else {
            if (current != null) {
                current.onExit();
            }
            next.onEnter();
            next.reset();
        }
        current = next;
    }

    /**
     * Leaves the pause overlay for the scene beneath it.
     */
    public void resume() {
        if (paused) {
            paused = false;
            // Expects the current scene to be the ChildScene that paused; when not paused, nothing
            // changes.
            current = ((ChildScene) current).getParentScene();
        }
    }

    public void update() {
        long now = SystemClock.uptimeMillis();
        // The first frame has step 0, so game time does not jump by the time since boot.
        long step = lastFrame == 0L ? 0L : now - lastFrame;
        lastFrame = now;
        // Example: a 16 ms frame gives delta 0.32. While paused, delta is 0 and time stands still,
        // but lastFrame keeps moving, so resuming does not count the paused span.
        delta = paused ? 0f : step / 50f;
        if (!paused) {
            time += step;
        }
        // The HUD updates every frame, paused or not, before the scene does.
        hud.updatePaused(this);
        current.update(this);
    }

    public void draw(RenderContext context) {
        current.draw(context);
    }

    public float getDelta() {
        return delta;
    }

    public long getTime() {
        return time;
    }

    public boolean isPaused() {
        return paused;
    }
}
