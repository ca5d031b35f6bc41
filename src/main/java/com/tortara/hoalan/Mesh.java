/*
 * Holds the GL buffers and counts of an indexed, textured mesh, and draws it in one call with its
 * texture bound.
 */
package com.tortara.hoalan;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plain GL mesh with vertex, texture-coordinate and index buffers. Draws
 * itself with its texture bound through the {@link RenderContext}.
 */
public class Mesh {

	protected int textureId = 0;
	protected ShortBuffer indexBuffer = null;
	protected FloatBuffer extraBuffer = null;
	protected FloatBuffer texCoordBuffer = null;
	protected FloatBuffer vertexBuffer = null;
	protected float[] vertexArray = null;
	protected float[] texCoordArray = null;
	protected short[] indexArray = null;
	protected short vertexCount = 0;
	protected int pointCount = 0;
	protected int indexCount = 0;
	protected boolean visible = true;
	protected int layer = 0;

	/**
	 * The count passed to glDrawElements is the index buffer's full capacity, not indexCount, so
	 * every slot is drawn. Push and pop leave the caller's matrix unchanged.
	 */
	public void draw(RenderContext context) {
		GL10 gl10 = context.gl;
		context.bindTexture(textureId);
		gl10.glPushMatrix();
		gl10.glTexCoordPointer(2, 5126, 0, texCoordBuffer);
		gl10.glVertexPointer(3, 5126, 0, vertexBuffer);
		gl10.glDrawElements(4, indexBuffer.capacity(), 5123, indexBuffer);
		gl10.glPopMatrix();
	}
}
