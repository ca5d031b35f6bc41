/*
 * Base for entities drawn from indexed triangle buffers. The buffers start null and indexCount
 * starts at 0, so they must be set before draw can render anything. draw binds texture, translates
 * to the position, scales, rotates about z, and then shifts by the offset, so the offset is
 * applied in the scaled, rotated space.
 */
package com.tortara.hoalan;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class TexturedEntity extends Entity
{
    protected Frame texture;
    protected int indexCount;
    protected ByteBuffer indexBuffer;
    protected ByteBuffer normalBuffer;
    protected ByteBuffer texCoordBuffer;
    protected ByteBuffer vertexBuffer;
    public boolean finished;
    protected boolean visible;

    public TexturedEntity()
    {
        indexCount = 0;
        indexBuffer = null;
        normalBuffer = null;
        texCoordBuffer = null;
        vertexBuffer = null;
        finished = false;
        visible = true;
    }

    /**
     * Nothing is drawn while enabled is false.
     */
    public void draw(RenderContext renderContext)
    {
        boolean flag = false;
        if (enabled)
        {
            GL10 gl = renderContext.gl;
            // A tint other than 1 sets all four colour channels, alpha included, so 0.5 gives
            // (0.5, 0.5, 0.5, 0.5). The colour is reset to opaque white afterwards so that later
            // draws are not tinted.
            if (tint != 1F)
            {
                flag = true;
                gl.glColor4f(tint, tint, tint, tint);
            }
            renderContext.bindTexture(texture);
            gl.glPushMatrix();
            gl.glTranslatef(posX, posY, posZ);
            if (scale != 1F)
            {
                gl.glScalef(scale, scale, scale);
            }
            if (rotation != 0F)
            {
                gl.glRotatef(rotation, 0F, 0F, 1F);
            }
            gl.glTranslatef(offsetX, offsetY, 0F);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glDrawElements(GL10.GL_TRIANGLES, indexCount,
                    GL10.GL_UNSIGNED_SHORT, indexBuffer);
            gl.glPopMatrix();
            if (flag)
            {
                gl.glColor4f(1F, 1F, 1F, 1F);
            }
        }
    }
}
