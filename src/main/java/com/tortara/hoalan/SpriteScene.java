/*
 * Shows an array of PairedSprite objects, each bound through attachFrame to a fruit, and turns a
 * slice of one into a scene change. state is 0 while the enabled sprites grow in, and 1 while the
 * slicer is live and touches move the selector. It becomes 2 after a slice that matches a sprite,
 * while the fruits fly to their anchors, and -1 once none of them is alive and showScene has been
 * called with the sliced kind. sprites must be filled, and each enabled sprite given a fruit,
 * before update runs, because update reads parent.
 */
package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

public abstract class SpriteScene extends Scene implements FruitListener,
        SliceListener
{
    public float spriteDecay;
    public float spriteMaxScale;
    public float spriteSpeed;
    protected int activeSpriteId;
    /**
     * The layers, fruitWorld, slicer and selector are taken from GameState, so other scenes share
     * them.
     */
    protected EffectsLayer effects;
    protected BackgroundLayer background;
    /**
     * Set only by a touch of event type 0, and consumed by update in state 1.
     */
    protected boolean touchPending;
    protected float touchX;
    protected float touchY;
    /**
     * Index the selector moves to when a touch is near no inactive sprite.
     */
    protected int pendingIndex;
    protected SplatterStage splatter;
    protected int state;
    protected FruitWorld fruitWorld;
    protected SliceController slicer;
    protected Selector selector;
    protected PairedSprite[] sprites;

    public SpriteScene(GameState gameState, int sceneId)
    {
        super(gameState, sceneId);
        sprites = null;
        pendingIndex = -1;
        state = 0;
        activeSpriteId = -1;
        spriteSpeed = 0.3F;
        spriteMaxScale = 1.0F;
        spriteDecay = 0.07F;
        touchX = 0F;
        touchY = 0F;
        touchPending = false;
        background = null;
        splatter = null;
        fruitWorld = null;
        effects = null;
        slicer = null;
        selector = null;
        background = gameState.background;
        splatter = gameState.splatter;
        fruitWorld = gameState.fruitWorld;
        effects = gameState.effects;
        slicer = gameState.slicer;
        selector = gameState.selector;
        state = 0;
        // These override the initial values above: sprites start at a grow of 0.2 and grow by 0.13
        // per time unit up to 1.0, which takes about 6.2 units.
        spriteSpeed = 0.2F;
        spriteMaxScale = 1.0F;
        spriteDecay = 0.13F;
    }

    /**
     * A new sprite starts at grow = spriteSpeed, the same small scale that resetSprites restores.
     */
    protected final PairedSprite createSprite(int kind, int anchorX, int anchorY)
    {
        PairedSprite sp1 = new PairedSprite(kind, game.atlas, anchorX, anchorY);
        sp1.grow = spriteSpeed;
        return sp1;
    }

    /**
     * Puts every sprite back in state 0 at the starting grow, so update plays the grow-in again.
     */
    public final void resetSprites()
    {
        int length = sprites.length;
        for (int i = 0; i < length; i++)
        {
            PairedSprite s1 = sprites[i];
            s1.grow = spriteSpeed;
            s1.state = 0;
        }
    }

    @Override
    public final void onTouch(float x, float y, int eventType)
    {
        touchX = x;
        touchY = y;
        if (eventType == 0)
        {
            touchPending = true;
        }
    }

    @Override
    public final void onTouchMove(int targetX, float targetY, float speed)
    {
    }

    /**
     * Spawns the fruit shown for a sprite and binds it as sp.parent. spriteKind carries sp.kind so
     * onSlice can map a sliced fruit back to its sprite. The fruit starts at the sprite's current
     * grow value as its base scale.
     */
    protected final void attachFrame(PairedSprite sp, int frameIndex)
    {
        Fruit f1 = fruitWorld.spawnFruit(frameIndex);
        f1.setOffsetX(0F);
        f1.setVelocityX(0F);
        f1.gravity = 0F;
        f1.spriteKind = sp.kind;
        sp.parent = f1;
        f1.setX(sp.posX);
        f1.setY(sp.posY);
        f1.baseScale = sp.grow;
    }

    /**
     * Acts only in state 1. A fruit whose spriteKind matches no sprite kind still reaches both slice
     * layers but changes nothing else. On a match, activeSpriteId keeps the kind for showScene in
     * onFruitRemoved, every enabled sprite's fruit is sent to its anchor, and state 2 then waits
     * for all of them to disappear.
     */
    @Override
    public void onSlice(Fruit fruit, SliceItem item)
    {
        if (state == 1)
        {
            fruit.delay = 1.5F;
            splatter.spawn(fruit, item);
            effects.spawnEffect(fruit, item);
            int kind = fruit.spriteKind;
            int length = sprites.length;
            int spriteIndex = -1;
            // Only the first sprite whose kind matches is looked for, and the match only has to
            // exist; the index is not used after the check.
            for (int i = 0; i < length; i++)
            {
                if (sprites[i].kind != kind)
                {
                    continue;
                }
                spriteIndex = i;
                break;
            }
            if (spriteIndex == -1)
            {
                return;
            }
            selector.hide();
            activeSpriteId = kind;
            // The slicer stays paused from here on, because only the state-0 branch of update
            // unpauses it.
            slicer.paused = true;
            length = sprites.length;
            for (int i = 0; i < length; i++)
            {
                PairedSprite ps = sprites[i];
                if (ps.enabled)
                {
                    ps.parent.place(ps.anchorX, ps.anchorY, ps.fallSpeed);
                    ps.finish();
                }
            }
            state = 2;
        }
    }

    /**
     * Draw order decides layering: sprite fronts, splatter, fruit, sprite bodies, effects, slice
     * trails, then the selector on top. Sprites in state 2 are left out of both sprite passes.
     */
    @Override
    public void draw(RenderContext rc)
    {
        int length = sprites.length;
        for (int i = 0; i < length; i++)
        {
            PairedSprite ps = sprites[i];
            if (ps.state != 2 && ps.enabled)
            {
                GL10 gl = rc.gl;
                gl.glPushMatrix();
                gl.glTranslatef(ps.posX, ps.posY, 0F);
                // The front's scale is grow times the sprite's own scale, so grow 0.6 with scale
                // 1.5 draws at 0.9. A product of exactly 1 skips glScalef.
                float scale = ps.grow * ps.scale;
                if (scale != 1.0F)
                {
                    gl.glScalef(scale, scale, scale);
                }
                if (ps.angle != 0F)
                {
                    gl.glRotatef(ps.angle, 0F, 0F, 1F);
                }
                ps.front.draw(rc);
                gl.glPopMatrix();
            }
        }

        splatter.draw(rc);
        fruitWorld.drawAll(rc);
        length = sprites.length;
        for (int i = 0; i < length; i++)
        {
            PairedSprite sp = sprites[i];
            if (sp.state == 2)
            {
                continue;
            }
            sp.draw(rc);
        }

        effects.draw(rc);
        slicer.render(rc);
        selector.draw(rc);
    }

    /**
     * Handles a pending touch, steps the grow and spin of each enabled sprite, and updates the
     * shared layers. In state 0 it then starts play once every enabled sprite has reached state 3.
     */
    @Override
    public void update(GameState gameState)
    {
        int newPendingIndex;
        float timeStep;
        float grow;
        if (touchPending && state == 1)
        {
            newPendingIndex = pendingIndex;
            int length = sprites.length;
            for (int i = 0; i < length; i++)
            {
                PairedSprite ps1 = sprites[i];
                // A touch within 70 units on both axes of a sprite that is not active selects it.
                // Otherwise the selector goes to pendingIndex.
                if (!ps1.active
                        && Math.abs(touchX - ps1.posX) < 70F
                        && Math.abs(touchY - ps1.posY) < 70F)
                {
                    newPendingIndex = i;
                    break;
                }
            }

            touchPending = false;
            selector.moveTo(sprites[newPendingIndex].posX,
                    sprites[newPendingIndex].posY);
            selector.show();
        }
        int length = sprites.length;
        timeStep = gameState.getDelta();
        for (int i = 0; i < length; i++)
        {
            PairedSprite ps = sprites[i];
            if (ps.enabled)
            {
                switch (ps.state)
                {
                    // Sprite state 0 grows toward spriteMaxScale and becomes state 3 when it
                    // reaches it. grow is copied into the fruit's baseScale so the fruit and the
                    // sprite scale together.
                    case 0:
                        grow = ps.grow + spriteDecay * timeStep;
                        if (grow >= spriteMaxScale)
                        {
                            ps.state = 3;
                            ps.grow = spriteMaxScale;
                        }
                        else
                        {
                            ps.grow = grow;
                        }
                        ps.parent.baseScale = ps.grow;
                        break;
                    // Sprite state 1 shrinks back to spriteSpeed and then becomes state 2, which
                    // both passes of draw leave out.
                    case 1:
                        grow = ps.grow - spriteDecay * timeStep;
                        if (grow <= spriteSpeed)
                        {
                            ps.state = 2;
                            ps.grow = spriteSpeed;
                        }
                        else
                        {
                            ps.grow = grow;
                        }
                        break;
                }
                // The angle wraps once it passes plus or minus 360, so 365 becomes 5.
                ps.angle += ps.spinSpeed * timeStep;
                if (ps.angle > 360F)
                {
                    ps.angle -= 360F;
                }
                if (ps.angle < -360F)
                {
                    ps.angle += 360F;
                }
            }
        }

        splatter.update(gameState);
        fruitWorld.update(gameState);
        effects.update(gameState);
        slicer.update(gameState);
        switch (state)
        {
            // The first enabled sprite that is not yet in state 3 ends the step early, with the
            // selector still updated. When no such sprite remains, even with no enabled sprites at
            // all, state 1 begins with the selector shown and slicing unpaused.
            case 0:
                length = sprites.length;
                for (int i = 0; i < length; i++)
                {
                    PairedSprite s = sprites[i];
                    if (s.enabled && s.state != 3)
                    {
                        selector.update(gameState);
                        return;
                    }
                }

                state = 1;
                selector.show();
                slicer.paused = false;
                break;
        }
        selector.update(gameState);
    }

    /**
     * Returns true only when fruit is the parent of a sprite whose active flag is set.
     */
    @Override
    public final boolean shouldSkip(Fruit fruit)
    {
        boolean result = false;
        int length = sprites.length;
        for (int i = 0; i < length; i++)
        {
            PairedSprite ps = sprites[i];
            if (ps.active && ps.parent == fruit)
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * In state 2, every removal counts again the enabled sprites whose fruit is still alive. When
     * none is, the scene for the sliced kind is shown.
     */
    @Override
    public void onFruitRemoved(Fruit fruit)
    {
        if (state == 2)
        {
            int activeCount = 0;
            int length = sprites.length;
            for (int i = 0; i < length; i++)
            {
                PairedSprite ps = sprites[i];
                if (ps.enabled && ps.parent.alive)
                {
                    activeCount += 1;
                }
            }

            if (activeCount == 0)
            {
                game.showScene(activeSpriteId);
                // No branch of onSlice, update or this method acts on state -1, so showScene runs
                // only once.
                state = -1;
            }
        }
    }

    /**
     * onEnter registers the listeners again, so entering restores them even if they were pointed
     * elsewhere in between.
     */
    @Override
    public final void onAttach()
    {
        super.onAttach();
        fruitWorld.setListener(this);
        slicer.setListener(this);
    }

    /**
     * The slicer starts paused, and update unpauses it only after all sprites have grown in.
     * Old fruit are killed and unbound here, so attachFrame must run again before update or draw
     * reach parent.
     */
    @Override
    public void onEnter()
    {
        selector.reset();
        slicer.paused = true;
        slicer.disabled = false;
        fruitWorld.setListener(this);
        slicer.setListener(this);
        splatter.clear();
        effects.clear();
        if (sprites != null)
        {
            int length = sprites.length;
            for (int i = 0; i < length; i++)
            {
                Fruit f1 = sprites[i].parent;
                if (f1 != null)
                {
                    // Once alive is false the old fruit no longer counts in onFruitRemoved, and
                    // with parent null shouldSkip can no longer match it.
                    f1.alive = false;
                }
                sprites[i].parent = null;
            }
        }
    }

    /**
     * Kills and unbinds each sprite's fruit, then leaves the slicer unpaused and enabled for
     * the next scene.
     */
    @Override
    public final void onExit()
    {
        if (sprites != null)
        {
            int length = sprites.length;
            for (int i = 0; i < length; i++)
            {
                PairedSprite ps = sprites[i];
                Fruit f1 = ps.parent;
                if (f1 != null)
                {
                    f1.alive = false;
                }
                ps.parent = null;
            }
        }

        fruitWorld.resetAll();
        slicer.paused = false;
        slicer.disabled = false;
    }
}
