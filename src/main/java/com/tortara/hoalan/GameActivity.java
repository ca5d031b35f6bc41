/*
 * onCreate loads the atlas and models, builds GameState, registers the play modes and the menu
 * under their scene ids, and starts on the wheel scene. The GL callbacks then set up blending and
 * a pixel-sized orthographic projection and drive one update and one draw per frame. Touches are
 * mapped from screen pixels to centred, y-up coordinates, and each movement becomes a slice
 * sample. Static methods keep a count of lit bomb fuses.
 */
package com.tortara.hoalan;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The program's start. It builds the engine and every scene, draws them on a GL surface whose
 * renderer it is, and turns touches into game coordinates: origin at the centre, y up.
 */
public class GameActivity extends AbstractGameActivity implements SceneListener,
        GLSurfaceView.Renderer {
    public RenderContext renderContext;
    /**
     * The last action a scene sent.
     */
    public int lastAction = -1;
    /**
     * Static so the static fuse methods can play a sound; onCreate replaces the default with the
     * real player.
     */
    private static SoundBase fuseSound = SoundBase.getDefault();
    private static int litFuses;

    private GameState state;
    private SoundBase sounds;
    private MessageHandler handler;
    private WheelScene wheel;
    private boolean drawn;
    private float lastX;
    private float lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so the pool is ready before anything below is built.
        VectorPool.init();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Takes the longer side as the width whatever the current orientation; onSurfaceChanged
        // later overwrites both values with the real surface size.
        Screen.width = Math.max(metrics.widthPixels, metrics.heightPixels);
        Screen.height = Math.min(metrics.widthPixels, metrics.heightPixels);
        handler = new MessageHandler(this);
        sounds = SoundEffects.get(this, Prefs.getBoolean(this, "sound"));
        fuseSound = sounds;
        try {
            Atlas atlas = new Atlas(getAssets());
            new ModelLibrary(getAssets());
            renderContext = new RenderContext(atlas);
            state = new GameState(this, atlas, sounds);
        } catch (IOException e) {
            // The game cannot run without its assets, so the checked exception becomes an
            // unchecked one that stops start-up.
            throw new IllegalStateException("game assets missing", e);
        }
        StatusPanel menu = new StatusPanel(state, this);
        GameState2[] modes = { new GameScene(state), new PlayScreen(state), new HintLayer(state) };
        // Runs parallel to modes: ids[i] is the scene id that modes[i] is registered under.
        int[] ids = { 81, 17, 19 };
        for (int i = 0; i < modes.length; i++) {
            // Loads the best score saved under "best" plus the mode's id, the same key that
            // saveBest writes.
            modes[i].setBest(Prefs.getInt(this, "best" + modes[i].id));
            state.addScene(ids[i], modes[i]);
        }
        // Each mode's end (35, 131, 153) returns to the menu; 8 pauses.
        for (int id : new int[] { 80, 35, 131, 153 }) {
            // One menu object is registered under several ids, so showing any of them enters the
            // same menu.
            state.addScene(id, menu);
        }
        state.addScene(8, new TransitionScene(this));
        wheel = new WheelScene(this);
        wheel.setParentScene(menu);
        // start makes the wheel current without calling onEnter or reset on it.
        state.start(wheel);
        GLSurfaceView view = new GLSurfaceView(this);
        view.setRenderer(this);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sounds.start();
    }

    @Override
    protected void onPause() {
        sounds.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SoundEffects.shutdown();
        super.onDestroy();
    }

    public GameState getGameState() {
        return state;
    }

    /**
     * Keeps a finished mode's score as its best when it beats the one saved.
     */
    public void saveBest(GameState2 mode) {
        if (mode.getScore() > mode.getBest()) {
            mode.setBest(mode.getScore());
            Prefs.setInt(this, "best" + mode.id, mode.getScore());
        }
    }

    /**
     * Loading is done: the scene that waited beneath it is shown.
     */
    @Override
    public void onSceneChanged(Scene oldScene, Scene newScene) {
        state.showScene(newScene.id);
    }

    public void sendAction(int action) {
        handler.sendEmptyMessage(action);
    }

    @Override
    public void onMessage(Message message) {
        lastAction = message.what;
        Log.d("com.tortara.hoalan", "action " + message.what);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example on an 800 by 480 screen: a touch at pixel (400, 240) becomes (0, 0), and pixel
        // (0, 0) becomes (-400, 240).
        float x = event.getX() - Screen.width / 2F;
        float y = Screen.height / 2F - event.getY();
        int action = event.getActionMasked();
        // While paused, touches never reach the scene, and lifting the finger resumes play.
        if (state.isPaused()) {
            if (action == MotionEvent.ACTION_UP) {
                state.resume();
            }
            return true;
        }
        state.getScene().onTouch(x, y, action);
        if (action == MotionEvent.ACTION_MOVE) {
            // lastX and lastY hold the previous event's point, including the ACTION_DOWN that
            // starts a stroke, so the first move is measured from where the finger went down.
            float dx = x - lastX;
            float dy = y - lastY;
            float size = (float) Math.hypot(dx, dy);
            if (size > 0F) {
                // The sample's box lies along the motion: its height axis (-sin a, cos a).
                float angle = (float) Math.atan2(-dx, dy);
                state.slicer.addItem(x, y, size, dx, dy, (float) Math.toDegrees(angle), angle);
            }
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderContext.gl = gl;
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Only the wheel's textures load here; the atlas waits for onDrawFrame.
        wheel.loadTextures(gl, getResources());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Screen.width = width;
        Screen.height = height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // One unit per pixel with the origin at the centre, matching the touch mapping, and a deep
        // z range so 3D models are not clipped.
        gl.glOrthof(-width / 2F, width / 2F, -height / 2F, height / 2F, -10000F, 10000F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    /**
     * The loading scene draws once before the atlas uploads, then each frame updates the game and
     * draws it.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        renderContext.gl = gl;
        if (drawn && !renderContext.isLoaded()) {
            try {
                renderContext.load(gl, getAssets());
            } catch (IOException e) {
                throw new IllegalStateException("atlas textures missing", e);
            }
        }
        state.update();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        state.draw(renderContext);
        drawn = true;
    }

    /**
     * A bomb comes in: its fuse is lit, with the fuse sound. Returns the number lit.
     */
    public static synchronized int pickFrame() {
        // Synchronized together with releaseFrame, so the count stays exact if more than one
        // thread calls them.
        fuseSound.play(12);
        return ++litFuses;
    }

    /**
     * A bomb leaves the world, and its fuse goes out.
     */
    public static synchronized void releaseFrame() {
        // Never drops below zero, so an extra release cannot leave the count negative.
        if (litFuses > 0) {
            litFuses--;
        }
    }

    /**
     * A bomb fell out unsliced.
     */
    public static void notifySpecialFruit() {
        releaseFrame();
    }
}
