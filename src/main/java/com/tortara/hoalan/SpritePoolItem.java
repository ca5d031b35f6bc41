/*
 * Holds a SpriteMesh with timer, index and active fields; a() clears active.
 */
package com.tortara.hoalan;

public final class SpritePoolItem extends org.a.a.a.a.c
{
    public SpriteMesh sprite;
    public float timer;
    public int index;
    public boolean active;

    @Override
    public final void a()
    {
        active = false;
    }
}
