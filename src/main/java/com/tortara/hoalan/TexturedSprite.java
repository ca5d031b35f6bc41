/*
 * Draws a sprite mesh with a caller-given GL texture id instead of binding through a
 * RenderContext. The order of transforms matters: translate to the position, rotate about z, then
 * apply the offset, so the offset turns with the rotation.
 */
package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

public final class TexturedSprite extends SpriteMesh {
	public TexturedSprite(Frame frame) {
		super(frame);
	}

	public void draw(GL10 gl, int textureId) {
		prepare();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);	
		gl.glPushMatrix();

		gl.glTranslatef(posX, posY, posZ);

		if (rotation != 0f) {
			gl.glRotatef(rotation, 0, 0, 1);
		}

		gl.glTranslatef(offsetX, offsetY, 0f);  	

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);

		gl.glPopMatrix();
	}    				
}
