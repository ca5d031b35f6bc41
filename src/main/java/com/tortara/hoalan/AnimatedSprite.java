package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

public final class AnimatedSprite extends FrameAnimation {
	public float scaleX = 0f;
	public float scaleY = 0f;
	
	protected int[] frameIndices = null;
	protected float[] frameScales = null;
	public boolean finished = false;
	
	public AnimatedSprite(final SpriteMesh[] frames, final int[] frameIndices, final float[] frameScales) {
		super(frames);
		
		this.frameIndices = frameIndices;
		this.frameScales = frameScales;	
		// The count follows frameIndices, not frames, so one mesh may appear several times.
		totalCount = frameIndices.length;
	}
	
	@Override
	public final void draw(final RenderContext context) {
		final GL10 gl = context.gl;
    	// frameScales holds an x,y pair per frameIndices entry.
    	int index = frameOffset + currentFrame;    	
    	SpriteMesh sprite = frames[frameIndices[index]];
    	gl.glPushMatrix();
		gl.glTranslatef(posX, posY, posZ);
    	if (rotation != 0f) {
    		gl.glRotatef(rotation, 0, 0, 1);
    	}
    	float m = scale;    	
    	// Pair lookup: index 3 reads scales 6 and 7.
    	index = index << 1;
    	gl.glScalef(frameScales[index] * m, frameScales[++index] * m, m);

    	sprite.draw(context);
		gl.glPopMatrix();
	}
}
