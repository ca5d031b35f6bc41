/*
 * Draws three glyphs as a bar, with litCount of them lit. draw rebuilds the glyph indices only
 * when litCount differs from the cached lastIndex. It then copies each glyph's texture coordinates
 * from the frame and draws 18 indices.
 */
package com.tortara.hoalan;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public final class StepBar extends IndexedSprite {
	protected int litCount = 0;
	
	public StepBar(Frame f) {
		super(f, -2.0f, 3);
		glyphLayout = createGlyphLayout(3);
		// Six indices per glyph, for its two triangles, across the three glyphs.
		indexCount = 18;
	}
	
	@Override
	public final void draw(RenderContext context) {
        if (litCount != lastIndex) {
            lastIndex = litCount;
            int offset = glyphCount;
            
            // Lit glyphs fill from the end; with litCount 2 and three glyphs, the indices become
            // 0, 1, 1.
            for (int i=litCount; i>0; --i) {
            	indices[--offset] = 1;
            }
              
            // litCount is expected in 0..glyphCount; setLitCount caps only the top, and a negative
            // count would step offset below zero.
            for (int i=litCount; i<glyphCount; ++i) {
            	indices[--offset] = 0;
            }
            
            writeGlyphs(indices, 0, glyphCount);
        }
        
        final GL10 gl = context.gl;
        context.bindTexture(texture);
        gl.glPushMatrix();
        
        gl.glTranslatef(posX, posY, posZ);       
        gl.glTranslatef(offsetX, offsetY, 0.0f);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);            
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        
        gl.glPopMatrix();
    }
	
	@Override
	public final void writeGlyphs(final int[] indices, final int offset, final int count) {
		((Buffer) texCoordBuffer).position(0);
		
		// The buffer was rewound just before, so glyphs are packed from its start whatever offset
		// is.
		final int endIndex = offset + count;
		// texture coordinates stored per glyph in the frame
		final int stride = 32;
        for (int i=offset; i<endIndex; ++i) {
        	// Glyph value v copies the 32-float block starting at v*32, so 0 and 1 pick the first
        	// and second blocks.
        	texCoordBuffer.put(texture.texCoords, indices[i] * stride, stride);
        }
        
        ((Buffer) texCoordBuffer).position(0);
	}
	
	public final void setLitCount(int count) {
		// For example, 5 becomes 3 with three glyphs.
		this.litCount = count>glyphCount ? glyphCount : count;
	}
	
	@Override
	public final void setOrigin(float x, float y) {
		super.setOrigin(x, y);
		applyScale(x, y);
	}
}
