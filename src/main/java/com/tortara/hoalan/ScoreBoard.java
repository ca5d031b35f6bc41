/*
 * Two six-glyph IndexedSprites under one translation. update counts the pulse down by delta, and
 * draw enlarges the score while any pulse remains.
 */
package com.tortara.hoalan;

/**
 * The score and the best score, in digits at the top of the screen. The score swells for a moment
 * on each point; slideIn moves both to the centre for the end of a game.
 */
public final class ScoreBoard extends Stage {
    public boolean slideIn;
    private final IndexedSprite score;
    private final IndexedSprite best;
    private float pulse;

    public ScoreBoard(GameState game) {
        super(game);
        score = new IndexedSprite(game.atlas.getFrame(138), -1.5F, 6);
        best = new IndexedSprite(game.atlas.getFrame(139), -1F, 6);
        score.applyScale(-0.5F, -1F);
        best.applyScale(-0.5F, 0.5F);
        best.setPosition(0F, -6F);
    }

    public void setScore(int value) {
        score.setCurrent(value);
    }

    public void setBest(int value) {
        best.setCurrent(value);
    }

    public void pulse() {
        pulse = 3F;
    }

    @Override
    public void update(GameState g) {
        if (pulse > 0F) {
            // The pulse can end below zero, since draw only tests for a positive value; with a
            // delta of 1 a frame, a pulse lasts three frames.
            pulse -= g.getDelta();
        }
    }

    @Override
    public void draw(RenderContext context) {
        // Pushed and popped so the offset reaches only these two sprites.
        context.gl.glPushMatrix();
        // On a 320-high screen the pair sits 154 above centre, or at the centre while slideIn is
        // set.
        context.gl.glTranslatef(0F, slideIn ? 0F : Screen.height / 2F - 6F, 0F);
        score.scale = pulse > 0F ? 1.3F : 1F;
        score.draw(context);
        best.draw(context);
        context.gl.glPopMatrix();
    }
}
