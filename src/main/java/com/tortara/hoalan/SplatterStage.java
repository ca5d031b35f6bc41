/*
 * Manages fading splat sprites left at each sliced fruit's position and recycles them through two
 * RecycleQueues. spawn takes a sprite from free, or builds one, and adds it to active. update
 * fades every unfinished sprite, then moves the hidden ones back to free. draw hides a sprite once
 * it has finished fading. draw and update each copy active into their own array while holding its
 * lock, so they never share a snapshot.
 */
package com.tortara.hoalan;

import java.util.Iterator;
import java.util.Random;

public final class SplatterStage extends Stage {
    private RecycleQueue active;
    private RecycleQueue free;
    private FadingSprite[] updateBuffer;
    private FadingSprite[] drawBuffer;
    private Random random;

    public SplatterStage(GameState g) {
        super(g);
        active = null;
        free = null;
        updateBuffer = null;
        drawBuffer = null;
        random = null;
        active = new RecycleQueue(128);
        free = new RecycleQueue(128);
        updateBuffer = new FadingSprite[128];
        drawBuffer = new FadingSprite[128];
        random = new Random();
    }

    /**
     * Copies active into dest, sets the unused slots to null and returns the count. dest has 128
     * slots, the capacity given to each RecycleQueue.
     */
    private int copyActive(FadingSprite[] dest) {
        synchronized (active) {
            int size = active.size();
            if (size > 0) {
                active.copyTo(dest);
                int capacity = dest.length;

                for (int i = size; i < capacity; ++i) {
                    dest[i] = null;
                }

                return size;
            } else {
                return 0;
            }
        }
    }

    public final void clear() {
        synchronized (active) {
            Object entry;
            // Each sprite is hidden and moved to free; the add runs as the loop's update step,
            // after remove.
            for (Iterator iterator = active.iterator(); iterator.hasNext(); free.add((FadingSprite) entry)) {
                entry = iterator.next();
                iterator.remove();
                ((FadingSprite) entry).visible = false;
            }
        }
    }

    public final void spawn(Fruit f, SliceItem s) {
        // Picks one of the model's first three frame ids and a tilt between -15 and +15 degrees
        // added to the slice's velZ.
        int variant = random.nextInt(3);
        float angleOffset = -15.0f + 30.0f * random.nextFloat();

        synchronized (active) {
            FadingSprite sprite;
            if (free.size() > 0) {
                sprite = (FadingSprite) free.removeLast();
                Frame fr = game.atlas.getFrame(f.model.frameIds[variant]);
                sprite.setFrame(fr);
            } else {
                Frame fr = game.atlas.getFrame(f.model.frameIds[variant]);
                sprite = new FadingSprite(fr);
            }

            // Scale varies by up to 7.5% either way: a random value from 0 to 1 gives a factor
            // from 0.925 to 1.075 of the model scale.
            sprite.scale = f.model.scale * (0.15f * random.nextFloat() - 0.075f + 1.0f);
            sprite.phase = 0;
            sprite.done = false;
            sprite.visible = true;
            sprite.alpha = 1.0f;
            sprite.fadeSpeed = -0.02f;
            // Waits 60 to 180 delta units, then fadeSpeed -0.02 takes alpha from 1 to 0 over 50
            // more.
            sprite.delay = (1.0f + 2.0f * random.nextFloat()) * 60.0f;
            sprite.rotation = s.velZ + angleOffset;
            sprite.setPosition(f.getX(), f.getY());
            active.add(sprite);
        }
    }

    public final void draw(RenderContext r) {
        FadingSprite[] copy = drawBuffer;
        int count = copyActive(copy);

        for (int i = 0; i < count; ++i) {
            FadingSprite s = copy[i];
            if (s.visible) {
                s.draw(r);
                // A sprite that update marked done is drawn once more at zero alpha and then
                // hidden, and the next update returns it to free.
                if (s.done) {
                    s.visible = false;
                }
            }
        }
    }

    public final void update(GameState g) {
        FadingSprite[] copy = updateBuffer;
        int count = copyActive(copy);

        // Works on the snapshot, so spawn can add to active during this loop without disturbing
        // it.
        for (int i = 0; i < count; ++i) {
            FadingSprite s = copy[i];
            if (!s.done) {
                s.update(g);
            }
        }

        // Only sprites hidden by draw or clear are recycled, so a finished sprite leaves active on
        // the update after its last draw.
        synchronized (active) {
            Iterator iterator = active.iterator();

            while (iterator.hasNext()) {
                Object entry = iterator.next();
                FadingSprite s = (FadingSprite) entry;
                if (!s.visible) {
                    iterator.remove();
                    free.add(s);
                }
            }
        }
    }
}
