/*
 * Runs the normal play update and draws up to three fading arrow hints over it. Each arrow is a
 * FadingSprite that activate restarts and its own update fades, and only the arrow held in current
 * is drawn. reset may show arrow 0 while the static introShown is false. A combo of 6 or more
 * shows arrow 1 once, guarded by stageShown. Slices that isKeyFruit rejects may show arrow 2.
 * canSpawn limits each arrow to one showing per 5000 units of timer.elapsed().
 */
package com.tortara.hoalan;

public final class HintLayer extends BaseLayer {
    public static boolean introShown = false;
    public static boolean stageShown = false;

    private boolean firstRun = true;
    private int missCount = 0;
    private boolean fresh = true;
    /**
     * Lets the stage arrow be tried only once per streak; a key-fruit slice in onSlice sets it
     * again.
     */
    private boolean openingPending = true;

    private FadingSprite[] arrows;
    private FadingSprite current;
    /**
     * Time each arrow was last shown; only canSpawn and reset read or write it.
     */
    private long[] lastShown;

    public HintLayer(GameState g) {
        super(g);

        Frame f = game.atlas.getFrame(114);
        float offX = Screen.width / 2 - f.width - 5.0f;
        float offY = -f.height / 2 + Screen.height / 2 - 5.0f;

        arrows = new FadingSprite[3];

        FadingSprite arrow = new FadingSprite(game.atlas, 125);
        arrow.setOffset(-95.0f, -63.0f);
        arrow.setPosition(offX, offY);
        arrows[0] = arrow;

        float cx = 0.5f * Screen.width - 5.0f;
        float cy = Screen.height / 2 - f.height - 5.0f;

        arrow = new FadingSprite(game.atlas, 126);
        arrow.applyScale(-1.0f, -1.0f);
        arrow.setPosition(cx, cy);
        arrows[1] = arrow;

        arrow = new FadingSprite(game.atlas, 127);
        arrow.applyScale(-1.0f, -0.9f);
        arrow.setPosition(cx, cy);
        arrows[2] = arrow;

        lastShown = new long[3];
        for (int i = 0; i < 3; ++i) {
            // -5000 puts the last showing a full window before time 0, so the first canSpawn
            // passes once timer.elapsed() is 0 or more. Example: now 0 gives 0 - 5000 < -5000, which
            // is false.
            lastShown[i] = -5000;
        }

        firstRun = true;
        current = arrows[0];
    }

    public static void activate(FadingSprite s) {
        s.alpha = 1.0f;
        s.done = false;
        s.phase = 0;
        s.visible = true;
        s.fadeSpeed = -0.08f;
        // With fadeSpeed -0.08, the arrow holds for 35 delta units and then needs about 1 / 0.08 =
        // 12.5 more to reach zero alpha.
        s.delay = 35;
    }

    // A hint may be shown again only after 5 seconds have passed.
    private boolean canSpawn(int idx) {
        long now = timer.elapsed();
        long threshold = 5000;

        // Example: with lastShown 1000, now 5500 gives 500 < 1000 and is refused, while now 6000
        // gives 1000, which is allowed and recorded.
        if (now - threshold < lastShown[idx]) {
            return false;
        }

        lastShown[idx] = now;
        return true;
    }

    @Override
    public final void draw(RenderContext r) {
        super.draw(r);
        FadingSprite f = current;
        if (f != null && !f.done) {
            f.draw(r);
        }
    }

    @Override
    public final void update(GameState g) {
        updateTimers();
        // resetBar runs on every update once elapsed exceeds limit, not just once.
        if (elapsed > limit) {
            actor.resetBar();
        }

        switch (phase) {
            case 0:
                actor.setTimer((int) (elapsed / 1000));
                scoreBoard.update(g);
                splatter.update(g);
                background.update(g);
                launcher.update(g);
                effects.update(g);
                actor.update(g);
                updateLayers(g);
                updateHints();

                // onSlice clears combo on each key-fruit slice, so this block runs only while the
                // combo stays at 6 or more.
                if (combo >= 6) {
                    if (openingPending) {
                        openingPending = false;
                        if (canSpawn(1) && !stageShown) {
                            stageShown = true;
                            activate(arrows[1]);
                            current = arrows[1];
                        }
                    }

                    hintTime += g.getDelta();
                    // After 45 delta units in this state, the layer moves to phase 4 and the score
                    // board slides in.
                    if (hintTime > 45.0f) {
                        phase = 4;
                        scoreBoard.slideIn = true;
                    }

                    // blink alternates between 0 and 1 every 10 units, and the sound plays each
                    // time it returns to 0. Because onSlice sets blinkPhase to -1, the first pass
                    // after a key slice also plays it.
                    int blink = ((int) (hintTime / 10.0f)) & 1;
                    if (blinkPhase != blink && blink == 0) {
                        game.sounds.play(15);
                    }
                    blinkPhase = blink;
                }
                break;

            case 4:
                actor.setTimer((int) (elapsed / 1000));
                scoreBoard.update(g);
                splatter.update(g);
                launcher.update(g);
                effects.update(g);
                actor.update(g);
                advanceTimer(g, 153);
                break;
        }

        // Every arrow is updated on every frame, even one that is not current, so its fade keeps
        // running.
        for (int i = 0; i < arrows.length; ++i) {
            arrows[i].update(g);
        }

        // Until a key-fruit slice clears firstRun, arrow 0 is restarted on every update, so it
        // stays at full alpha and never fades.
        if (firstRun) {
            activate(arrows[0]);
        }
    }

    @Override
    public final void onSlice(Fruit f, SliceItem s) {
        if (isKeyFruit(f)) {
            combo = 0;
            hintTime = 0.0f;
            blinkPhase = -1;
            openingPending = true;

            // Marks the stage arrow finished so that draw skips it at once.
            arrows[1].done = true;
            arrows[1].phase = 2;

            if (firstRun) {
                firstRun = false;
            }

            showHint(f.model.hintKind);
            missCount = 0;
        } else {
            ++missCount;

            if (hintShown) {
                onRepeatSlice();
            } else {
                hintShown = true;
                onFirstSlice();
            }

            // Arrow 2 may show on the first non-key slice after reset, or once three such slices
            // have come since the last key slice. canSpawn still applies in both cases.
            if ((missCount >= 3) || fresh) {
                if (canSpawn(2)) {
                    activate(arrows[2]);
                    current = arrows[2];
                }
            }

            fresh = false;
        }

        actor.setTimer((int) (elapsed / 1000));
        splatter.spawn(f, s);
        effects.spawnEffect(f, s);
        // Every sliced fruit, key or not, gets this gravity after its effects spawn.
        f.gravity = -2.2f;
    }

    @Override
    public final void reset() {
        super.reset();

        // Re-arming all three limits lets canSpawn(0) below pass at once, as long as elapsed is 0
        // or more.
        for (int i = 0; i < 3; ++i) {
            lastShown[i] = -5000;
        }

        firstRun = true;
        missCount = 0;
        fresh = true;
        openingPending = true;

        // introShown is static, so the intro arrow shows once for all HintLayer objects. On later
        // resets no arrow is drawn until a hint sets current.
        if (!introShown) {
            if (canSpawn(0) && !introShown) {
                introShown = true;
                activate(arrows[0]);
                current = arrows[0];
            }
        } else {
            current = null;
        }
    }
}
