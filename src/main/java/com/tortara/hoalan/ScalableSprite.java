/*
 * A SpriteMesh built from one Frame, with public sizeFactor (starting at 10) and lifetime fields.
 * draw only calls the SpriteMesh draw.
 */
package com.tortara.hoalan;

public final class ScalableSprite extends SpriteMesh
{
    public float sizeFactor;
    public float lifetime;

    public ScalableSprite(Frame frame)
    {
        super(frame);
        sizeFactor = 10F;
    }

    @Override
    public final void draw(RenderContext renderContext)
    {
        super.draw(renderContext);
    }
}
