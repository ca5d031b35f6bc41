/*
 * Draws an untextured quad faded by a clamped alpha value. The constructor fills a 16-float colour
 * buffer, one RGBA entry per vertex. It then sets the public colour fields to white with alpha
 * zero, so nothing is drawn until setAlpha raises alpha above zero. draw turns texturing off
 * around its own draw call and turns it back on afterwards, so sprites drawn later are still
 * textured.
 */
package com.tortara.hoalan;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public final class AlphaQuad extends SpriteMesh {
	public float red = 0f;
	public float green = 0f;
	public float blue = 0f;
	public float alpha = 0f;
	float[] colors = null;
	
	public AlphaQuad(float width, float height) {
		super();
		
		setSize(width, height);
		setPosition(-width / 2f, -height / 2f);
		
		colors = new float[16];
		for (int i=0; i<colors.length; i += 4) {
			colors[i + 0] = red;
			colors[i + 1] = green;
			colors[i + 2] = blue;
			colors[i + 3] = 1f;
		}
		
		colorBuffer = BufferUtil.allocateFloatBuffer(colors.length);
		colorBuffer.put(colors);
		((Buffer) colorBuffer).position(0);
		
		red = 1f;
		green = 1f;
		blue = 1f;
		alpha = 0f;
	}
	
	/**
	 * Clamps to 0..1; for example 1.4 becomes 1 and -0.2 becomes 0.
	 */
	public final void setAlpha(float alpha) {
		if (alpha > 1f) {
			this.alpha = 1;
		} else if ((alpha) < 0f) {
			this.alpha = 0f;
		} else {
			this.alpha = alpha;
		}
	}
	
	@Override
	public final void draw(final RenderContext context) {
		prepare();
		
		if (alpha <= 0) return;		
		
		GL10 gl = context.gl;
		gl.glPushMatrix(); {
			gl.glTranslatef(posX, posY, 0);
		
			boolean colored = false;
			
			// Below full alpha all four colour components are scaled by alpha, and colored records
			// that the current colour must be reset to opaque white afterwards.
			if (alpha != 1) {				
				gl.glColor4f(alpha, alpha, alpha, alpha);
				colored = true;
			}
			
			gl.glDisable(GL10.GL_TEXTURE_2D);
			
			gl.glPushMatrix(); {
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordFloats);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, positionFloats);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
				gl.glDrawElements(GL10.GL_TRIANGLES, indexBuffer2.capacity(), GL10.GL_UNSIGNED_SHORT, indexBuffer2);
			} gl.glPopMatrix();	
			
			// Re-enabled here because the quad itself was drawn without a texture.
			gl.glEnable(GL10.GL_TEXTURE_2D);
			
			if (colored) {
				gl.glColor4f(1f, 1f, 1f, 1f);
			}
		} gl.glPopMatrix();
    }
}
