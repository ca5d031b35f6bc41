/*
 * Picks one of four fixed frame sequences by type and draws it only while visible. init swaps in
 * another type's frames, so the same blob object can be reused.
 */
package com.tortara.hoalan;

/**
 * A juice splash over a sliced fruit: the frames of one blob type, played once.
 */
public final class Blob extends FrameAnimation {
    /**
     * type must be 0 to 3, or the lookup throws.
     */
    private static final int[][] TYPES = { { 74, 75, 76, 77 }, { 78, 79, 80, 81 },
            { 82, 83, 84, 85 }, { 86, 87, 88, 89 } };

    public float frameProgress;
    public float frameRate;
    public boolean finished;

    public Blob(Atlas atlas, int type) {
        super(atlas, TYPES[type]);
    }

    /**
     * Reuses the blob for another type.
     */
    public void init(Atlas atlas, int type) {
        frames = new FrameAnimation(atlas, TYPES[type]).frames;
    }

    @Override
    public void draw(RenderContext context) {
        if (visible) {
            super.draw(context);
        }
    }
}
