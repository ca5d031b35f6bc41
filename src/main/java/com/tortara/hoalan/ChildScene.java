/*
 * A Scene that keeps the GameActivity that created it, a SceneListener and a parent Scene that is
 * set later through setParentScene. isOverlay reports true. draw, update and all four lifecycle
 * hooks do nothing; the hooks are final, while draw and update can still be overridden.
 */
package com.tortara.hoalan;

public class ChildScene extends Scene
{
    protected Scene parentScene;
    protected GameActivity activity;
    protected SceneListener listener;

    public ChildScene(GameActivity gameActivity, int sceneId,
            SceneListener listener)
    {
        super(gameActivity.getGameState(), sceneId);
        parentScene = null;
        activity = null;
        this.listener = null;
        activity = gameActivity;
        this.listener = listener;
    }

    /**
     * Null until setParentScene has been called.
     */
    public final Scene getParentScene()
    {
        return parentScene;
    }

    @Override
    public void draw(RenderContext context)
    {
    }

    @Override
    public void update(GameState game)
    {
    }

    public final void setParentScene(Scene parentScene)
    {
        this.parentScene = parentScene;
    }

    @Override
    public final boolean isOverlay()
    {
        return true;
    }

    @Override
    public final void onAttach()
    {
    }

    @Override
    public final void onEnter()
    {
    }

    @Override
    public final void onExit()
    {
    }

    @Override
    public final void onPause()
    {
    }
}
