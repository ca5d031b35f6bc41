/*
 * Holds a 3D position and a 3D offset, with plain getters and setters for x, y and the x and y
 * offsets. z has only a getter and offsetZ has no accessor.
 */
package com.tortara.hoalan;

public class MotionBody extends org.a.a.a.a.c {
	/**
	 * These fields are protected, so subclasses read and write them directly as well as through
	 * the accessors.
	 */
	protected float posX = 0f;
	protected float posY = 0f;
	protected float posZ = 0f;
	protected float offsetX = 0f;
	protected float offsetY = 0f;
	protected float offsetZ = 0f;
	
	public MotionBody() {
		super();			
	}
	
	public final void setOffsetX(float x) {
		this.offsetX = x;
	}
	
	public final float getOffsetX() {
		return this.offsetX;
	}
	
	public final void setOffsetY(float y) {
		this.offsetY = y;
	}
	
	public final float getOffsetY() {
		return this.offsetY;
	}
	
	public final void setX(float x) {
		this.posX = x;
	}
		
	public final float getX() {
		return this.posX;
	}
	
	public final void setY(float y) {
		this.posY = y;
	}
	
	public final float getY() {
		return this.posY;
	}
	
	public final float getZ() {
		return this.posZ;
	}
}
