/*
 * Draws one textured quad whose corner positions and texture coordinates live in two arrays. draw
 * places the quad with a translate, an optional scale and a rotation about Z, then a final offset.
 * setSize fills the corners, setPlacement fills the texture coordinates from a frame, and
 * applyScale sets the offset from the current size.
 */
package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base textured-quad sprite. Keeps the quad's vertex positions and texture
 * coordinates and draws it as two indexed triangles with its frame bound.
 */
public abstract class Sprite extends TexturedEntity {

	protected static float[] UNIT_TEX_COORDS = { 0.0F, 0.0F, 0.0F,
			1.0F, 1.0F, 1.0F, 1.0F, 0.0F };
	/**
	 * The setters below order the corners left-bottom, left-top, right-top, right-bottom, so these
	 * two triangles split the quad along the corner 1 to corner 3 diagonal.
	 */
	protected static short[] INDICES = { 0, 1, 3, 1, 2, 3 };
	protected static float[] WHITE_COLORS = { 1.0F, 1.0F, 1.0F, 1.0F,
			1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
			1.0F };
	public float[] positions = null;
	public float[] texCoords = null;
	protected float frameWidth = 0.0F;
	protected float frameHeight = 0.0F;

	public Sprite() {
		positions = new float[12];
		texCoords = new float[8];
		indexCount = 6;
	}

	@Override
	public final float getHeight() {
		return height;
	}

	public final void allocateBuffers(int quadCount) {
		// Each quad takes 32 bytes = 8 UV floats, 48 bytes = 12 vertex
		// floats, 12 bytes = 6 short indices.
		texCoordBuffer = BufferUtil.allocateByteBuffer(quadCount * 32);
		vertexBuffer = BufferUtil.allocateByteBuffer(quadCount * 48);
		indexBuffer = BufferUtil.allocateByteBuffer(quadCount * 12);
	}

	@Override
	public void draw(RenderContext context) {
		if (!visible)
			return;
		prepare();
		GL10 gl = context.gl;
		boolean tinted = false;
		// All four channels are scaled by alpha. The colour is set back to white afterwards only
		// when it was changed.
		if (alpha != 1.0F) {
			tinted = true;
			gl.glColor4f(alpha, alpha, alpha, alpha);
		}
		context.bindTexture(texture);
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, posZ);
		if (scale != 1.0F)
			gl.glScalef(scale, scale, scale);
		if (rotation != 0.0F)
			gl.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
		// The offset is applied after scale and rotation, so it moves the quad in its own scaled
		// and turned space. With centerOrigin, this makes the quad rotate about its centre.
		gl.glTranslatef(offsetX, offsetY, 0.0F);
		gl.glTexCoordPointer(2, 5126, 0, texCoordBuffer);
		gl.glVertexPointer(3, 5126, 0, vertexBuffer);
		gl.glDrawElements(4, indexCount, 5123, indexBuffer);
		gl.glPopMatrix();
		if (tinted)
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	}

	public final void setPlacement(Frame f) {
		texture = f;
		// The frame's maxU and maxV become the right and top texture coordinates, so the region
		// used runs from 0 to those values.
		frameWidth = f.maxU;
		frameHeight = f.maxV;
		setTexCoordX(0.0F, frameWidth);
		setTexCoordY(0.0F, frameHeight);
		dirty = true;
	}

	@Override
	public final float getWidth() {
		return width;
	}

	public final void centerOrigin() {
		applyScale(-0.5F, -0.5F);
	}

	/**
	 * Uses the current width and height, so it must run after setSize to take effect. For example,
	 * width 40 and fraction -0.5 give offsetX -20.
	 */
	public void applyScale(float fractionX, float fractionY) {
		offsetX = fractionX * width;
		offsetY = fractionY * height;
	}

	public final void allocateBuffers() {
		texCoordBuffer = BufferUtil.allocateByteBuffer(32);
		vertexBuffer = BufferUtil.allocateByteBuffer(48);
		indexBuffer = BufferUtil.allocateByteBuffer(12);
	}

	protected final void setTexCoordX(float left, float right) {
		texCoords[0] = (texCoords[2] = left);
		texCoords[4] = (texCoords[6] = right);
	}

	/** Hook run before drawing; does nothing by default. */
	protected void prepare() {

	}

	protected final void setTexCoordY(float bottom, float top) {
		texCoords[1] = (texCoords[7] = bottom);
		texCoords[3] = (texCoords[5] = top);
	}

	protected final void setVertexX(float left, float right) {
		positions[3] = (positions[0] = left);
		positions[6] = (positions[9] = right);
	}

	protected final void setVertexY(float bottom, float top) {
		positions[10] = (positions[1] = bottom);
		positions[7] = (positions[4] = top);
	}

	public void setSize(float w, float h) {
		width = w;
		height = h;
		setVertexX(0.0F, w);
		// bottom is given h and top is given 0, so corner 0 sits at y = h.
		setVertexY(h, 0.0F);
		dirty = true;
	}

}
