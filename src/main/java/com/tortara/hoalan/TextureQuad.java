/*
 * Draws a textured rectangle whose texture coordinates come from a pixel region of a frame. Pixel
 * sizes map to texture space through scaleU = maxU/width and scaleV = maxV/height, fixed when the
 * quad is built. setRegion stores the region, resizes the mesh, refills the position and
 * texture-coordinate buffers, and reapplies the border scale. setSize always selects the full
 * region from the origin.
 */
package com.tortara.hoalan;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public final class TextureQuad extends SpriteMesh {
	protected float offsetU = 0f;
	protected float offsetV = 0f;
	protected float borderU = 0f;
	protected float borderV = 0f;
	
	protected float scaleU = 1f;
	protected float scaleV = 1f;
	protected float originalWidth = 0f;
	protected float originalHeight = 0f;
	protected float maxU = 0f;
	protected float maxV = 0f;
	
	public TextureQuad(Frame frame) {
		this(frame, frame.width, frame.height);
	}
	
	private TextureQuad(Frame frame, float width, float height) {
		super();
		
		this.texture = frame;
		maxU = this.texture.maxU;
		maxV = this.texture.maxV;		
		setBorder(-0.5f);
		
		float arg1 = width / originalWidth;
		float arg2 = height / originalHeight;
		
		originalWidth = width;
		originalHeight = height;
		
		// For example, width 200 and maxU 0.78 give 0.0039 per pixel, so a region starting at 50
		// and 100 wide maps to u 0.195..0.585.
		scaleU = maxU / width;
		scaleV = maxV / height;
		setRegion(offsetU * arg1, offsetV * arg2, arg1 * this.width, arg2 * this.height);
		// This last call sets the region at full size from the origin, replacing what the
		// setRegion call above stored.
		setSize(width, height);
	}

	private void setRegion(float offsetU, float offsetV, float horizontal, float vertical) {			
		this.offsetU = offsetU;
		this.offsetV = offsetV;
		
		// super is needed because the overridden setSize calls setRegion, so calling it here would
		// recurse without end.
		super.setSize(horizontal, vertical);
		
		// super.setSize fills positions, and the buffer is rewound so GL reads it from the
		// start.
		positionFloats.put(positions);
		((Buffer) positionFloats).position(0);		
		setTexCoordX(scaleU * offsetU, scaleU * (offsetU + horizontal));		
		setTexCoordY(scaleV * offsetV, scaleV * (offsetV + vertical));		
		texCoordFloats.put(texCoords);
		((Buffer) texCoordFloats).position(0);

		applyScale(borderU, borderV);
	}	    		
	
	/**
	 * applyScale reads borderU and borderV, and setRegion calls it again after each resize so the
	 * border is reapplied.
	 */
	public final void setBorder(float border) {
		this.borderU = -0.5f;
		this.borderV = border;		
		applyScale(borderU, borderV);
	}
	
	@Override
	public final void draw(RenderContext context) {
		GL10 gl = context.gl;		
				    	
		context.bindTexture(texture);
		gl.glPushMatrix();
		
			gl.glTranslatef(posX, posY, posZ);		
		    // Scaling is skipped at 1. It comes before the offset translation, so the offset is
		    // scaled too.
		    if (scale != 1.0f) {		    			    	
		    	gl.glScalef(scale, scale, scale);		    
		    }			    
		    
	    	gl.glTranslatef(offsetX, offsetY, 0.0f);      	              
	    	
	    	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);            
	    	gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
	    	gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
	    	
	    gl.glPopMatrix();
    }

	@Override
	public final void setSize(float width, float height) {
    	setRegion(0, 0, width, height);

	}
}
