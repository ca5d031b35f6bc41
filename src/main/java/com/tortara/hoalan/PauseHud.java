/*
 * Heads-up display with a label and counter, a timer digit sprite, a shrinking bar and a pause
 * icon. draw moves the first four to (-width/2 - 2, height/2 - 6) inside one pushed matrix, then
 * draws the pause icon outside it only while paused is false. update lowers the bar by the frame
 * delta and copies the pause state from GameState, while updatePaused copies only that state.
 */
package com.tortara.hoalan;

public final class PauseHud extends Stage {
    private boolean paused;
    private IndexedSprite timerSprite = null;
    private ScaledSprite bar = null;
    private SpriteMesh label = null;
    private IndexedSprite counter = null;
    private float barY = -15.0f;
    private float rowY = -40.0f;
    private SpriteMesh pauseIcon = null;
    private float originX = -Screen.width / 2 - 2;
    private float originY = Screen.height / 2 - 6;

    public PauseHud(GameState g) {
        super(g);

        ScaledSprite s = new ScaledSprite(game.atlas);
        s.setPosition(5.0f + s.getWidth() / 2.0f, barY);
        s.scale = 0.9f;
        s.prepare();
        bar = s;

        // An IndexedSprite built with 10 entries; setTimer and setCounter choose which entry
        // shows.
        IndexedSprite idx = new IndexedSprite(game.atlas.getFrame(138), -1.5f, 10);
        idx.setPosition(bar.getWidth(), barY);
        idx.applyScale(0.0f, -0.5f);
        timerSprite = idx;

        SpriteMesh mesh = new SpriteMesh(game.atlas, 162);
        mesh.setPosition(3.0f, rowY);
        mesh.applyScale(0.0f, -0.5f);
        label = mesh;

        idx = new IndexedSprite(game.atlas.getFrame(139), -1.0f, 10);
        idx.setPosition(label.getWidth(), rowY);
        idx.applyScale(0.0f, -0.5f);
        counter = idx;

        mesh = new SpriteMesh(game.atlas.getFrame(141));
        mesh.applyScale(0.0f, 0.0f);
        mesh.setPosition(-Screen.width / 2.0f, -Screen.height / 2.0f);
        pauseIcon = mesh;
    }

    public final void resetBar() {
        // Refills the bar by setting scaleY back to scaleX. update then lowers it by the delta on
        // each call.
        bar.scaleY = bar.scaleX;
    }

    public final void setCounter(int idx) {
        counter.setCurrent(idx);
    }

    public final void draw(RenderContext r) {
        r.gl.glPushMatrix();
        r.gl.glTranslatef(originX, originY, 0.0f);
        label.draw(r);
        counter.draw(r);
        timerSprite.draw(r);
        bar.draw(r);
        r.gl.glPopMatrix();

        if (!paused) {
            pauseIcon.draw(r);
        }
    }

    public final void update(GameState g) {
        // scaleY keeps falling on every call until resetBar sets it again.
        bar.scaleY -= g.getDelta();
        paused = g.isPaused();
    }

    public final void setTimer(int idx) {
        timerSprite.setCurrent(idx);
    }

    /**
     * Draws only the pause icon, under the same rule as draw.
     */
    public final void drawOverlay(RenderContext r) {
        if (!paused) {
            pauseIcon.draw(r);
        }
    }

    public final void updatePaused(GameState g) {
        paused = g.isPaused();
    }
}
