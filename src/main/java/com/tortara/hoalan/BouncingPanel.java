/*
 * Draws a panel with a small marker above it that bobs up and down while advance keeps being
 * called. Rotation and offset apply to the panel, while the marker shares only the panel's
 * position and scale. advance moves the marker by bounceSpeed times the frame delta, and finish
 * hides it until advance runs again.
 */
package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

public final class BouncingPanel extends PairedSprite {
	private SpriteMesh bounceSprite = null;
	private boolean bouncing = false;
	private float bounceY = 0f;
	private float bounceHeight = 4f;
	private float bounceSpeed = 0.66f;
	private boolean movingUp = true;
	
	public BouncingPanel(Atlas atlas) {
		super(19, atlas, 115, 140);
		
		bounceSprite = new SpriteMesh(atlas, 134);
		bounceSprite.setOffset(-4f, 0f);
		bounceSprite.setPosition(22f, 22f);
		bounceSprite.scale = 0.7f;		
	}

	@Override
	public final void setTarget(float x, float y, float r) {
		super.setTarget(x, y, r);
	}
	
	@Override
	public final void draw(RenderContext context) {
		if (visible) {
			final GL10 gl = context.gl;
				
			gl.glPushMatrix();
				gl.glTranslatef(posX, posY, 0);
				
				if (scale != 1) {
					gl.glScalef(scale, scale, scale);
				}
				
				// The inner push and pop keep the rotation and offset off the bouncing marker.
				gl.glPushMatrix();
					if (angle != 0f) {
						gl.glRotatef(angle, 0, 0, 1);
					}

					gl.glTranslatef(offsetX, offsetY, 0);
					back.draw(context);
				gl.glPopMatrix();
				
				if (bouncing) {
					gl.glTranslatef(0f, bounceY, 0f);					
					bounceSprite.draw(context);
				}
			gl.glPopMatrix();		  
		}
	}
	
	public final void advance(GameState gameState) {
		bouncing = true;
		if (movingUp) {
			// Any overshoot is reflected, so bounceY stays within 0..bounceHeight. For example,
			// 3.8 + 0.66 = 4.46 turns into 8 - 4.46 = 3.54, now moving down.
			bounceY = bounceY + bounceSpeed * gameState.getDelta();
			if (bounceY > bounceHeight) {
				bounceY = 2 * bounceHeight - bounceY;					
				movingUp = false;
			}
		} else {
			// A step below zero is reflected back up; for example 0.3 - 0.66 = -0.36 becomes 0.36,
			// now moving up.
			bounceY = bounceY - bounceSpeed * gameState.getDelta();
			if (bounceY < 0) {					
				bounceY = -1 * bounceY;
				movingUp = true;
			}
		}
	}
	
	@Override
	public final void finish() {
		super.finish();
		bouncing = false;
	}	
}
