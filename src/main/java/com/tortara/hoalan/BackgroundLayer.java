/*
 * Builds one SpriteMesh from atlas frame 123 in the constructor, and draw passes it straight to
 * that mesh.
 */
package com.tortara.hoalan;

public final class BackgroundLayer extends Stage
{
    private SpriteMesh cloud;

    public BackgroundLayer(GameState gameState)
    {
        super(gameState);
        cloud = null;
        Frame borderFrame = game.atlas.getFrame(123);
        // Stretch the frame to the screen height, but never narrower than the screen
        float borderScaleW = Screen.height / borderFrame.height
                * borderFrame.width;
        // For a 100 by 400 frame on a 480 by 800 screen, 800 / 400 * 100 gives 200, so the width
        // is raised to 480.
        if (borderScaleW < Screen.width)
        {
            borderScaleW = Screen.width;
        }

        cloud = new SpriteMesh(borderFrame, borderScaleW, Screen.height);
    }

    public final void draw(RenderContext renderContext)
    {
        cloud.draw(renderContext);
    }
}
