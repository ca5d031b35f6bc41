/*
 * Animates an array of meshes: draw picks one mesh, applies that frame's x and y scale times the
 * sprite scale, and draws it at the sprite's position and rotation. The first constructor takes
 * explicit frame indices and scale pairs. The strip constructor builds one mesh per atlas cell,
 * maps frame i to cell i at scale 1, and sets up region-based playback through rewind.
 */
package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

public final class AnimatedSprite extends FrameAnimation {
	public float frameProgress = 0f;
	public float frameRate = 0f;
	
	protected int[] frameIndices = null;
	protected float[] frameScales = null;
	public boolean finished = false;
	/**
	 * As the closing animation: frame runs from 1 to lastFrame at frameSpeed per unit of delta,
	 * and region is the cell shown.
	 */
	public float frame = 1f;
	public float frameSpeed = 0f;
	public float lastFrame = 0f;
	public SpriteMesh region = null;
	public SpriteMesh[] regions = null;
	
	public AnimatedSprite(final SpriteMesh[] frames, final int[] frameIndices, final float[] frameScales) {
		super(frames);
		
		this.frameIndices = frameIndices;
		this.frameScales = frameScales;	
		totalCount = frameIndices.length;
	}

	/**
	 * The closing animation: count cells of one atlas frame, played in order at speed.
	 */
	public AnimatedSprite(final Frame strip, final int count, final float speed) {
		this(cells(strip, count), new int[count], new float[2 * count]);
		for (int i = 0; i < count; ++i) {
			frameIndices[i] = i;
			frameScales[2 * i] = frameScales[2 * i + 1] = 1f;
		}
		// rewind reads regions, so regions is set before the call below; the first constructor
		// leaves it null.
		regions = frames;
		frameSpeed = speed;
		lastFrame = count;
		rewind();
	}

	private static SpriteMesh[] cells(final Frame strip, final int count) {
		SpriteMesh[] cells = new SpriteMesh[count];
		for (int i = 0; i < count; ++i) {
			cells[i] = new SpriteMesh(strip, i);
		}
		return cells;
	}

	public final void rewind() {
		frame = 1f;
		region = regions[0];
	}
	
	@Override
	public final void draw(final RenderContext context) {
		final GL10 gl = context.gl;
    	int index = frameOffset + currentFrame;    	
    	// A set region overrides the indexed lookup.
    	SpriteMesh sprite = region != null ? region : frames[frameIndices[index]];
    	gl.glPushMatrix();
		gl.glTranslatef(posX, posY, posZ);
    	if (rotation != 0f) {
    		gl.glRotatef(rotation, 0, 0, 1);
    	}
    	float m = scale;    	
    	// Scales are stored as x,y pairs, so frame index 3 reads frameScales[6] for x and
    	// frameScales[7] for y.
    	index = index << 1;
    	gl.glScalef(frameScales[index] * m, frameScales[++index] * m, m);

    	sprite.draw(context);
		gl.glPopMatrix();
	}
}
