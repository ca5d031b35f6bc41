/*
 * Groups the buffers and flags for a non-indexed triangle mesh. draw reads only the texture and
 * vertex buffers, at two floats per texture coordinate and three per vertex, and draws vertexCount
 * vertices.
 */
package com.tortara.hoalan;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class VertexBuffers {		
	public ByteBuffer indexBuffer;
	public ByteBuffer normalBuffer;
	public ByteBuffer texBuffer;
	public ByteBuffer vertexBuffer;

	public boolean dirty = false;
	public boolean indexed = false;
	public int vertexCount = 0;
	public int textureId = -1;
		
	public final void draw(GL10 gl) {
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, this.vertexCount);
	}
}
