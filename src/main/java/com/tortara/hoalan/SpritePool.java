/*
 * a() supplies a new SpritePoolItem; the constructor passes 8 to the superclass.
 */
package com.tortara.hoalan;

public final class SpritePool extends org.a.a.a.a.b
{
    public SpritePool()
    {
        super(8);
    }

    @Override
    protected final Object a()
    {
        return new SpritePoolItem();
    }
}
