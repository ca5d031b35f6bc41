/*
 * Works out each throw's launch data with simple projectile maths, then either hands it to the
 * fruit world at once or queues it; update drains the queue one throw at a time. Until configure
 * runs, the peak band, drift and width are all zero, so every throw peaks at height 0.
 */
package com.tortara.hoalan;

import java.util.ArrayList;
import java.util.Random;

/**
 * Throws fruit and bombs up from below the screen into the fruit world. configure sets the
 * gravity, the band of heights the throws peak in, how far they drift and how wide they start; a
 * row is thrown one fruit at a time, the other patterns at once.
 */
public final class FruitLauncher extends Stage {
    /**
     * Half the screen height; throws start 40 units below it.
     */
    public float baseY;
    private float gravity = -0.8F;
    private float lowPeak;
    private float highPeak;
    private float drift;
    private float halfWidth;
    private float wait;
    private final ArrayList<SpawnData> queue = new ArrayList<SpawnData>();
    private final Random random = new Random();

    public FruitLauncher(GameState game) {
        super(game);
        baseY = Screen.height / 2;
    }

    public void configure(float gravity, float lowPeak, float highPeak, float drift,
            float halfWidth) {
        this.lowPeak = lowPeak;
        this.highPeak = highPeak;
        this.drift = drift;
        this.halfWidth = halfWidth;
        setSpeed(gravity);
    }

    /**
     * The gravity, negative; a stronger pull makes every throw faster.
     */
    public void setSpeed(float gravity) {
        this.gravity = gravity;
    }

    public void reset() {
        // Drops throws still waiting, so a new round never inherits the last round's row.
        queue.clear();
        wait = 0F;
    }

    /**
     * Releases the next queued throw every 3 units of delta.
     */
    @Override
    public void update(GameState g) {
        wait -= g.getDelta();
        // wait keeps counting down while the queue is empty, so the first throw of a new row goes
        // out at once and the rest follow 3 units (150 ms) apart.
        if (wait <= 0F && !queue.isEmpty()) {
            game.fruitWorld.spawnPiece(queue.remove(0));
            wait = 3F;
        }
    }

    /**
     * count fruit spread evenly across the width, thrown one after another.
     */
    public void launchRow(int count) {
        for (int i = 0; i < count; i++) {
            // Example: 5 fruit with halfWidth 200 start at -200, -100, 0, 100 and 200. A single
            // fruit starts at the centre, which also avoids dividing by count - 1 = 0.
            float x = count > 1 ? -halfWidth + 2F * halfWidth * i / (count - 1) : 0F;
            queue.add(aim(random.nextInt(10), x, false));
        }
    }

    /**
     * count fruit thrown together from one point.
     */
    public void launchGroup(int count) {
        float x = (2F * random.nextFloat() - 1F) * halfWidth;
        for (int i = 0; i < count; i++) {
            game.fruitWorld.spawnPiece(aim(random.nextInt(10), x, false));
        }
    }

    /**
     * count fruit thrown in from the sides of the screen, alternating.
     */
    public void launchBonus(int count) {
        for (int i = 0; i < count; i++) {
            float side = i % 2 == 0 ? -1F : 1F;
            game.fruitWorld.spawnPiece(aim(random.nextInt(10), side * Screen.width / 2F, false));
        }
    }

    public void launchBombs(int count) {
        for (int i = 0; i < count; i++) {
            float x = (2F * random.nextFloat() - 1F) * halfWidth;
            // Kind 10 lies outside the fruit range 0 to 9, and this is the only call that sets the
            // piece flag.
            game.fruitWorld.spawnPiece(aim(10, x, true));
        }
    }

    /**
     * A throw from x that peaks in the configured band and comes down near the middle.
     */
    private SpawnData aim(int kind, float x, boolean piece) {
        SpawnData d = new SpawnData();
        d.kind = kind;
        d.isPiece = piece;
        d.x = x;
        // 40 units below the bottom edge, so every throw enters from off screen.
        d.y = -baseY - 40F;
        d.gravity = gravity;
        float peak = lowPeak + random.nextFloat() * (highPeak - lowPeak);
        // From v² = 2gh, the speed that stops rising exactly at the peak. Example: gravity -0.8,
        // rising from y -280 to a peak of 120, gives sqrt(2 * 0.8 * 400) ≈ 25.3. flight is then
        // the time to rise and fall back to the start height, about 63.2 here.
        d.velocityY = (float) Math.sqrt(2F * -gravity * (peak - d.y));
        float flight = 2F * d.velocityY / -gravity;
        // Chosen so that over one flight the fruit moves from x to a random point within drift/2
        // of the centre.
        d.velocityX = ((random.nextFloat() - 0.5F) * drift - x) / flight;
        d.axis[0] = random.nextFloat() - 0.5F;
        d.axis[1] = random.nextFloat() - 0.5F;
        // A random tilt with z fixed at 1, so the axis is never zero; it is not normalized.
        d.axis[2] = 1F;
        return d;
    }
}
