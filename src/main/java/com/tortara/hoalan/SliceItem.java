/*
 * One trail sample: addItem fills its position, size, velocity, angle and timestamp, and update
 * sets shape to its world-space polygon while it is among those tested.
 */
package com.tortara.hoalan;

public final class SliceItem extends org.a.a.a.a.c
{
    public float x;
    public float y;
    public float size;
    public float velX;
    public float velY;
    public float velZ;
    public float angle;
    public boolean alive;
    public long timestamp;
    public org.b.a.b.d shape;

    public SliceItem()
    {
        x = 0.0F;
        y = 0.0F;
        size = 0.0F;
        velX = 0.0F;
        velY = 0.0F;
        velZ = 0.0F;
        angle = 0.0F;
        alive = true;
        shape = null;
    }

	@Override
	public final void a() {
		alive = true;
	}
}
