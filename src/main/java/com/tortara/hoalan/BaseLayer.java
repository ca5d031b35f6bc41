/*
 * reset starts a round with a random key among kinds 0 to 9 and throws one fruit. The final
 * protected helpers hold the per-frame work (timers, fruit, slices, HUD) for a subclass's own
 * update to call.
 */
package com.tortara.hoalan;

/**
 * A play mode about key fruit, thrown in rows. One kind of fruit at a time is the key; slicing it makes the
 * fruit's hint kind the next key. combo counts the other fruit sliced since the last key. The HUD
 * (actor) shows the game time in seconds and that count, and its bar stays lit once the time
 * passes limit.
 */
public abstract class BaseLayer extends GameState2 {
    protected final PauseHud actor;
    protected long elapsed;
    protected long limit = 60000L;
    protected int phase;
    protected int combo;
    protected int blinkPhase;
    protected float hintTime;
    protected boolean hintShown;
    protected int keyKind;
    private float waveTime;

    public BaseLayer(GameState g) {
        super(g, 19);
        actor = g.hud;
    }

    @Override
    public void draw(RenderContext context) {
        super.draw(context);
        actor.draw(context);
    }

    @Override
    public void reset() {
        super.reset();
        phase = 0;
        combo = 0;
        blinkPhase = 0;
        hintTime = 0F;
        hintShown = false;
        // nextInt(10) gives kinds 0 to 9, the same range FruitLauncher throws as fruit, so any key
        // can turn up.
        keyKind = random.nextInt(10);
        scoreBoard.slideIn = false;
        actor.setTimer(0);
        actor.setCounter(0);
        waveTime = 0F;
        launcher.launchGroup(1);
    }

    protected final void updateTimers() {
        elapsed = timer.elapsed();
        checkTimeThresholds();
    }

    /**
     * What the mode's own update leaves out: the fruit, the slices, and a row of fruit thrown every
     * 40 units of delta.
     */
    protected final void updateLayers(GameState g) {
        fruitWorld.update(g);
        slicer.update(g);
        waveTime += g.getDelta();
        // Subtracting 40 instead of zeroing keeps the leftover, so rows stay on a steady rhythm
        // even when one frame's delta overshoots. At 50 ms per unit, that is one row every 2
        // seconds of game time.
        if (waveTime > 40F) {
            waveTime -= 40F;
            // Each row holds 4, 5 or 6 fruit.
            launcher.launchRow(4 + random.nextInt(3));
        }
    }

    protected final void updateHints() {
        actor.setCounter(combo);
    }

    protected final boolean isKeyFruit(Fruit fruit) {
        return fruit.kind == keyKind;
    }

    protected final void showHint(int kind) {
        // The kind passed in becomes the new key, and each key slice adds one point.
        keyKind = kind;
        addScore(1);
        scoreBoard.setScore(score);
    }

    /**
     * The first fruit sliced that is not the key lights the HUD bar.
     */
    protected final void onFirstSlice() {
        actor.resetBar();
        combo++;
    }

    protected final void onRepeatSlice() {
        combo++;
    }
}
