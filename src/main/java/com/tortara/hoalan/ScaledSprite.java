/*
 * A SpriteMesh from atlas frame 129 that draw enlarges by highlightScale whenever scaleY is above
 * zero. draw builds the GL transform itself: translate to the position, scale, shift by the
 * offset, then draw the indexed triangles.
 */
package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

public final class ScaledSprite extends SpriteMesh
{
    public float scaleX;
    public float scaleY;
    private float highlightScale;

    public ScaledSprite(Atlas loader)
    {
        super(loader, 129);
        // These first values are replaced at once: scaleX ends at 3, scaleY at 0 and
        // highlightScale at 1.2, so the highlight starts off.
        scaleX = 0F;
        scaleY = 0F;
        highlightScale = 1.0F;
        scaleX = 3F;
        scaleY = 0F;
        highlightScale = 1.2F;
    }

    @Override
    public final void draw(RenderContext renderContext)
    {
        // Use sprite's texture and render position
        GL10 gl = renderContext.gl;
        renderContext.bindTexture(texture);

        gl.glPushMatrix();
        gl.glTranslatef(posX, posY, 0F);

        float finalScale = scale;
        // With scale 1 and a positive scaleY the factor is 1.2. With scaleY at 0 and scale 1, no
        // glScalef call is made.
        if (scaleY > 0F)
        {
            finalScale *= highlightScale;
        }
        if (finalScale != 1.0F)
        {
            gl.glScalef(finalScale, finalScale, finalScale);
        }

        gl.glTranslatef(offsetX, offsetY, 0F);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordFloats);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, positionFloats);

        gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT,
                indexBuffer);
        gl.glPopMatrix();
    }
}
