/*
 * Builds a textured ribbon from points. addCap starts it with a tip vertex and a left/right pair
 * joined by one triangle. Each addSegment adds a new pair and two triangles joining it to the
 * previous pair, and addPoint closes the ribbon with one vertex. The calls must run in the order
 * reset, addCap, any addSegment calls, addPoint, then upload before draw, because prevLeft and
 * prevRight start at -1 and draw reads only the uploaded buffers.
 */
package com.tortara.hoalan;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

public final class TrailMesh extends Mesh {

	protected short prevLeft = -1;
	protected short prevRight = -1;
	protected float lastAngle = 0.0F;
	protected int maxVertices = -1;

	/**
	 * There is room for 138 vertices: 414 position floats at three per vertex, 276 texture floats
	 * at two per vertex, and 414 indices in 828 bytes.
	 */
	public TrailMesh() {
		textureId = 103;
		vertexBuffer = BufferUtil.allocateFloatBuffer(414);
		vertexBuffer.position(0);
		texCoordBuffer = BufferUtil.allocateFloatBuffer(276);
		texCoordBuffer.position(0);
		ByteBuffer vbb = ByteBuffer.allocateDirect(828);
		vbb.order(ByteOrder.nativeOrder());
		indexBuffer = vbb.asShortBuffer();
		indexBuffer.position(0);
		vertexArray = new float[414];
		texCoordArray = new float[276];
		indexArray = new short[414];
		maxVertices = 138;
	}

	/**
	 * Returns the index of the vertex just written. vertexCount and pointCount always move
	 * together.
	 */
	private short addVertex(float x, float y, float u, float v) {
		int vi = vertexCount * 3;
		vertexArray[vi] = x;
		vertexArray[(vi + 1)] = y;
		vertexArray[(vi + 2)] = 0.0F;
		int ti = pointCount * 2;
		texCoordArray[ti] = u;
		texCoordArray[(ti + 1)] = v;
		pointCount += 1;
		return vertexCount++;
	}

	private void addTriangle(short a, short b, short c) {
		indexArray[indexCount] = a;
		indexArray[(indexCount + 1)] = b;
		indexArray[(indexCount + 2)] = c;
		indexCount += 3;
	}

	public final void reset() {
		prevLeft = -1;
		prevRight = -1;
		lastAngle = 0.0F;
		pointCount = 0;
		vertexCount = 0;
		indexCount = 0;
	}

	public final void addPoint(float x, float y, float texV) {
		short idx = addVertex(x, y, 0.5F, texV);
		addTriangle(prevRight, idx, prevLeft);
	}

	public final void addSegment(float x, float y, float angle,
			float halfWidth, float texV) {
		float cosA = (float) Math.cos(angle);
		float sinA = (float) Math.sin(angle);
		float dx = cosA * halfWidth;
		float dy = sinA * halfWidth;
		short rightIdx = addVertex(x + dx, y + dy, 1.0F, texV);
		short leftIdx = addVertex(x - dx, y - dy, 0.0F, texV);

		// The turn is wrapped into (-π, π]. For example, going from 3.0 to -3.0 gives a raw
		// difference of -6.0, which becomes about 0.28, a small turn.
		float diff = angle - lastAngle;
		if (diff > Math.PI) {
			diff = (float) (diff - 2 * Math.PI);
		} else if (diff <= -Math.PI) {
			diff = (float) (diff + 2 * Math.PI);
		}

		// a turn of more than 90 degrees flips the winding of the new quad
		if (Math.abs(diff) > Math.PI / 2) {
			addTriangle(prevLeft, rightIdx, prevRight);
			addTriangle(prevRight, rightIdx, leftIdx);
		} else {
			addTriangle(prevRight, rightIdx, prevLeft);
			addTriangle(prevLeft, rightIdx, leftIdx);
		}

		prevLeft = leftIdx;
		prevRight = rightIdx;
		lastAngle = angle;
	}

	public final void addCap(float x, float y, float angle, float halfWidth,
			float capLength, float texV) {
		float cosA = (float) Math.cos(angle);
		float sinA = (float) Math.sin(angle);
		// The tip lies capLength along (sin, -cos), at right angles to the pair direction (cos,
		// sin). It uses u = 0.5, so it samples the texture's centre column.
		int tipIdx = addVertex(x - -sinA * capLength, y - cosA * capLength,
				0.5F, 0.0F);
		float dx = cosA * halfWidth;
		float dy = sinA * halfWidth;
		prevRight = (short) addVertex(x + dx, y + dy, 1.0F, texV);
		prevLeft = (short) addVertex(x - dx, y - dy, 0.0F, texV);
		addTriangle((short) tipIdx, prevRight, prevLeft);
		lastAngle = angle;
	}

	public final void setTexture(int textureId) {
		this.textureId = textureId;
	}

	@Override
	public final void draw(RenderContext context) {
		GL10 gl10 = context.gl;
		context.bindTexture(textureId);
		gl10.glPushMatrix();
		gl10.glTexCoordPointer(2, 5126, 0, texCoordBuffer);
		gl10.glVertexPointer(3, 5126, 0, vertexBuffer);
		// Unlike Mesh.draw, only indexCount indices are drawn, so unused buffer space is skipped.
		gl10.glDrawElements(4, indexCount, 5123, indexBuffer);
		gl10.glPopMatrix();
	}

	/**
	 * Each buffer is rewound after filling. This lets GL read from the start, and the next upload
	 * writes from the start again.
	 */
	public final void upload() {
		vertexBuffer.put(vertexArray, 0, vertexCount * 3);
		vertexBuffer.position(0);
		texCoordBuffer.put(texCoordArray, 0, pointCount * 2);
		texCoordBuffer.position(0);
		indexBuffer.put(indexArray, 0, indexCount);
		indexBuffer.position(0);
	}

}
