/*
 * A Stage that only adds a public alpha, starting at 1.0.
 */
package com.tortara.hoalan;

public final class HudLayer extends Stage
{
    public float alpha;

    public HudLayer(GameState gameState)
    {
        super(gameState);
        alpha = 1.0F;
    }
}
