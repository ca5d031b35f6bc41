/*
 * Runs a lives-based round on top of GameState2. In stage 0, update advances gameplay, launches a
 * random wave every 40 time units and counts miss markers down. A harmful, unfinished fruit
 * reported as removed costs a life and drops a marker at its x, and losing all lives jumps to
 * stage 4. Slicing a finished fruit instead starts a ray burst (stage 1), fades the bowl quad in
 * (stage 2), switches scenes and fades out (stage 3), and then reaches stage 4. Markers move
 * between activeBubbles and idleBubbles under the activeBubbles lock.
 */
package com.tortara.hoalan;

import java.util.Iterator;

public final class GameScene extends GameState2
        implements FruitListener,
        SliceListener
{
    private StepBar livesBar;
    /**
     * Markers now on screen. Its monitor also guards every idleBubbles access in this class,
     * because update, draw and onFruitRemoved all move markers between the two queues.
     */
    private RecycleQueue activeBubbles;
    /**
     * Markers waiting for reuse, so a later miss can take one instead of allocating a new one.
     */
    private RecycleQueue idleBubbles;
    /**
     * Starts at 3 and onEnter sets it back to 3. Reaching 0 ends play in stage 4.
     */
    private int lives;
    private ExplosionEffect burst;
    private int maxRays;
    /**
     * Upper bound of the random start increment for each ray in onSlice.
     */
    private float rayStep;
    /**
     * This value and the next two are copied into burst once, in the constructor.
     */
    private float burstLimit;
    private float burstDecay;
    private float burstDrag;
    private float burstInertia;
    private float[] rays;
    private AlphaQuad bowl;
    /**
     * Burst time that stage 1 waits before the bowl begins to fade in.
     */
    private float fadeDelay;
    /**
     * Alpha change per time unit in stages 2 to 4. At 0.1 a full fade takes 10 units.
     */
    private float fadeRate;
    /**
     * Time in stage 0 since the last wave. Each time it passes 40, 40 is subtracted and a wave
     * launches.
     */
    protected float elapsedTime;
    /**
     * Wave case 3 clears this once the timer passes 60000. While it is false, that case launches
     * the heavier bomb mixes, and onEnter sets it back to true.
     */
    protected boolean bonusEnabled;

    public GameScene(GameState gameState)
    {
        super(gameState, 81);
        livesBar = null;
        activeBubbles = null;
        idleBubbles = null;
        lives = 3;
        burst = null;
        maxRays = 10;
        rayStep = 6F;
        burstLimit = 200F;
        burstDecay = 0.06F;
        burstDrag = 0.004F;
        burstInertia = 60F;
        rays = null;
        bowl = null;
        fadeDelay = 12F;
        fadeRate = 0.1F;
        elapsedTime = 0F;
        bonusEnabled = true;
        livesBar = new StepBar(gameState.atlas.getFrame(130));
        livesBar.applyScale(-1F, -1F);
        livesBar.setPosition(Screen.width / 2 - 5, Screen.height / 2 - 10);
        rays = ExplosionEffect.createRays(maxRays);
        burst = new ExplosionEffect(rays);
        burst.inertia = burstInertia;
        burst.drag = burstDrag;
        burst.decay = burstDecay;
        burst.limit = burstLimit;
        bowl = new AlphaQuad(Screen.width, Screen.height);
        activeBubbles = new RecycleQueue(10);
        idleBubbles = new RecycleQueue(10);
        lives = 3;
    }

    /**
     * Disables every active marker, zeroes its lifetime and moves it to the idle queue. It removes
     * through the iterator so the walk over activeBubbles stays consistent.
     */
    private void resetBubbles()
    {
        synchronized (activeBubbles)
        {
            Iterator cursor = activeBubbles.iterator();
            while (cursor.hasNext())
            {
                MissMarker item = (MissMarker) cursor.next();
                item.enabled = false;
                idleBubbles.add(item);
                cursor.remove();
                item.lifetime = 0F;
            }
        }
    }

    /**
     * Unfinished fruit go to the base handling. A finished fruit triggers the end burst. The
     * slicer is paused and disabled so no further slices register.
     */
    @Override
    public final void onSlice(Fruit fruit, SliceItem item)
    {
        if (!fruit.isFinished())
        {
            super.onSlice(fruit, item);
            return;
        }
        else
        {
            burst.setCenter(fruit.getX(), fruit.getY());
            slicer.paused = true;
            slicer.disabled = true;
            // Each ray's start is the running sum of the earlier startStep draws, so steps of 2
            // and then 4 give starts of 0, 2 and 6.
            float rayStart = 0F;
            int count = 0;
            for (int i = 0; i < maxRays; i++)
            {
                // Each ray gets a random angle in [0, 360) and a start step in [0, 6). Three
                // times in ten the step is redrawn in [0, 1.8).
                float angle = random.nextFloat() * 360F;
                float startStep = random.nextFloat() * rayStep;
                if (random.nextFloat() < 0.3F)
                {
                    startStep = random.nextFloat() * rayStep * 0.3F;
                }
                // addRay returns the updated count, and burst.rayCount takes that value after the
                // loop.
                count = ExplosionEffect.addRay(rays, count, rayStart, angle);
                rayStart += startStep;
            }

            burst.rays = rays;
            burst.rayCount = count;
            burst.time = 0F;
            fruitWorld.resetAll();
            // In stage 1 update stops all gameplay updates and only advances burst.time until it
            // reaches fadeDelay.
            stage = 1;
            game.showScene(42);
            game.sounds.play(17);
            return;
        }
    }

    /**
     * Draws the base layers, the lives bar and the markers, then the overlays for the stage: the
     * burst alone in 1, the burst under the bowl in 2, the bowl in 3, and the sprite under the
     * bowl in 4 and 5.
     */
    @Override
    public final void draw(RenderContext renderContext)
    {
        super.draw(renderContext);
        livesBar.draw(renderContext);
        synchronized (activeBubbles)
        {
            int length = activeBubbles.size();
            int i = 0;
            while (i < length)
            {
                MissMarker item = (MissMarker) activeBubbles.get(i);
                item.draw(renderContext);
                // A marker that update has marked finished is disabled after its last draw, so the
                // next stage-0 update moves it back to idleBubbles.
                if (item.enabled && item.finished)
                {
                    item.enabled = false;
                }
                i++;
            }
        }
        switch (stage)
        {
            case 1:
                {
                    burst.draw(renderContext);
                    break;
                }
            case 2:
                {
                    burst.draw(renderContext);
                    bowl.draw(renderContext);
                    break;
                }
            case 3:
                {
                    bowl.draw(renderContext);
                    break;
                }
            case 4:
                {
                    sprite.draw(renderContext);
                    bowl.draw(renderContext);
                    break;
                }
            case 5:
                {
                    sprite.draw(renderContext);
                    bowl.draw(renderContext);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * checkTimeThresholds and the best-score update run in every stage. The switch then picks what
     * else advances.
     */
    @Override
    public final void update(GameState gameState)
    {
        checkTimeThresholds();
        if (score > best)
        {
            scoreBoard.setBest(score);
        }
        switch (stage)
        {
            case 0:
                {
                    scoreBoard.setScore(score);
                    slicer.update(gameState);
                    splatter.update(gameState);
                    launcher.update(gameState);
                    fruitWorld.update(gameState);
                    scoreBoard.update(gameState);
                    effects.update(gameState);
                    elapsedTime += gameState.getDelta();
                    // With a delta of 16 per frame, the total reaches 48 on the third frame, which
                    // launches a wave and leaves 8.
                    if (elapsedTime > 40F)
                    {
                        elapsedTime -= 40F;
                        // count is 4, 5 or 6 and only launchRow uses it.
                        int count = 4 + random.nextInt(3);
                        // Four equally likely wave kinds: a row, a group of 1 to 4, a bonus of 1
                        // or 2, or bombs.
                        switch (random.nextInt(4))
                        {
                            case 0:
                                launcher.launchRow(count);
                                break;
                            case 1:
                                launcher.launchGroup(1 + random.nextInt(4));
                                break;
                            case 2:
                                launcher.launchBonus(1 + random.nextInt(2));
                                break;
                            case 3:
                                // While bonusEnabled is true, bombs come one at a time: always
                                // once the timer is past 30000, and before that only when fewer
                                // than 4 fruit are active. Past 60000 the flag is cleared, and
                                // this same pass continues into the rules below.
                                long elapsed = timer.elapsed();
                                if (bonusEnabled)
                                {
                                    if (elapsed > 60000L)
                                    {
                                        bonusEnabled = false;
                                    }
                                    else if (elapsed > 30000L)
                                    {
                                        launcher.launchBombs(1);
                                    }
                                    else if (fruitWorld.getActiveCount() < 4)
                                    {
                                        launcher.launchBombs(1);
                                    }
                                }
                                if (!bonusEnabled)
                                {
                                    // The chance of a double bomb grows with elapsed time and is
                                    // capped at 0.7. At 90000 the chance is 90000 / 150000 = 0.6.
                                    if (random.nextFloat() < Math.min(0.7F,
                                            (float) elapsed / 150000F))
                                    {
                                        launcher.launchBombs(2);
                                        if (fruitWorld.getActiveCount() < 4)
                                        {
                                            launcher.launchBombs(1);
                                        }
                                    }
                                    else
                                    {
                                        // Otherwise bombs are launched one at a time or in pairs.
                                        // At 90000 maxCount is 1, so nextInt(1) gives 0 and one
                                        // bomb is launched. From 120000 maxCount is 2, so either 1
                                        // or 2 bombs are launched.
                                        int maxCount = Math
                                                .min(2,
                                                        (int) (elapsed / 60000L));
                                        launcher.launchBombs(1 + random.nextInt(maxCount));
                                    }
                                }
                                break;
                        }
                    }
                    // Markers that draw has disabled go back to idleBubbles. Every marker's
                    // lifetime keeps counting down, and reaching zero flags it finished so that
                    // draw disables it.
                    synchronized (activeBubbles)
                    {
                        Iterator cursor = activeBubbles.iterator();
                        for (; cursor.hasNext(); )
                        {
                            MissMarker item = (MissMarker) cursor
                                    .next();
                            if (!item.enabled)
                            {
                                idleBubbles.add(item);
                                cursor.remove();
                            }
                            item.lifetime -= gameState.getDelta();
                            if (item.lifetime <= 0F)
                            {
                                item.finished = true;
                            }
                        }
                    }
                    if (lives <= 0)
                    {
                        // The sprite is rewound before stage 4 so that its drawing starts over.
                        this.sprite.rewind();
                        stage = 4;
                        slicer.paused = true;
                    }
                    break;
                }
            case 1:
                {
                    // Stage 1 only advances the burst. Once burst time reaches fadeDelay, the bowl
                    // starts again from alpha 0.
                    burst.time += gameState.getDelta();
                    if (burst.time >= fadeDelay)
                    {
                        stage = 2;
                        bowl.alpha = 0F;
                    }
                    break;
                }
            case 2:
                {
                    burst.time += gameState.getDelta();
                    // Stage 2 fades the bowl in. Starting from 0 at 0.1 per unit it reaches 1
                    // after 10 units, and then the playfield and markers are cleared, scene 40 is
                    // shown and stage 3 begins.
                    float alpha = bowl.alpha + fadeRate * gameState.getDelta();
                    if (alpha >= 1F)
                    {
                        bowl.setAlpha(1F);
                        fruitWorld.clearAll();
                        splatter.clear();
                        effects.clear();
                        slicer.clearItems();
                        resetBubbles();
                        game.showScene(40);
                        stage = 3;
                    }
                    else
                    {
                        bowl.setAlpha(alpha);
                    }
                    break;
                }
            case 3:
                {
                    // Stage 3 fades the bowl back out. Starting from 1 it drops below 0.3 after
                    // about 7 units and then moves to stage 4.
                    float alpha = bowl.alpha - fadeRate * gameState.getDelta();
                    bowl.setAlpha(alpha);
                    if (alpha < 0.3D)
                    {
                        this.sprite.rewind();
                        stage = 4;
                        slicer.paused = true;
                    }
                    break;
                }
            case 4:
                {
                    // launcher is not updated here, so no new waves launch after game over.
                    scoreBoard.setScore(score);
                    slicer.update(gameState);
                    splatter.update(gameState);
                    fruitWorld.update(gameState);
                    scoreBoard.update(gameState);
                    effects.update(gameState);
                    float alpha = bowl.alpha - fadeRate * gameState.getDelta();
                    bowl.setAlpha(alpha);
                    advanceTimer(gameState, 35);
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public final void onFruitRemoved(Fruit fruit)
    {
        // A finished fruit costs no life and scores nothing; one whose frame a reset already
        // released releases none.
        if (fruit.isFinished())
        {
            if (fruit.frame != 0)
            {
                GameActivity.notifySpecialFruit();
            }
            fruit.value = 0;
            return;
        }
        else
        {
            // Harmless fruit leave at no cost. Each harmful one costs a life, and during play it
            // also resets the fruit world, plays a sound and shows a marker at the fruit's x.
            if (!fruit.harmless)
            {
                lives--;
                if (stage == 0)
                {
                    fruitWorld.resetAll();
                    game.sounds.play(15);
                    float fruitX = fruit.getX();
                    synchronized (activeBubbles)
                    {
                        MissMarker item = null;
                        // An idle marker is reused when one exists. Otherwise a new one is made at
                        // half scale, and its y is set only at creation, so reused markers keep
                        // that y.
                        if (idleBubbles.size() > 0)
                        {
                            item = (MissMarker) idleBubbles.removeLast();
                        }
                        if (item == null)
                        {
                            item = new MissMarker(game.atlas);
                            item.scale = 0.5F;
                            item.posY = -Screen.height / 2 + 16;
                        }
                        item.posX = fruitX;
                        item.finished = false;
                        item.enabled = true;
                        // The marker lasts 10 time units before update flags it finished.
                        item.lifetime = 10F;
                        activeBubbles.add(item);
                    }
                }
                // lives is held at 0 so the bar is never given a negative count. The game-over
                // sound plays only if play was still in stage 0.
                if (lives <= 0)
                {
                    bowl.alpha = 0F;
                    lives = 0;
                    livesBar.setLitCount(0);
                    if (stage == 0)
                    {
                        game.sounds.play(16);
                    }
                    stage = 4;
                }
                else
                {
                    livesBar.setLitCount(lives);
                }
            }
            return;
        }
    }

    public final int getLives()
    {
        return lives;
    }

    /**
     * Gives a new round 3 lives and turns the bonus rules back on.
     */
    @Override
    public final void onEnter()
    {
        super.onEnter();
        lives = 3;
        livesBar.setLitCount(lives);
        bonusEnabled = true;
    }

    /**
     * Empties the fruit world, splatter, effects and markers so that re-entering starts with none
     * of them left over.
     */
    @Override
    public final void onExit()
    {
        fruitWorld.resetAll();
        super.onExit();
        splatter.clear();
        effects.clear();
        resetBubbles();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        fruitWorld.resetAll();
    }
}
