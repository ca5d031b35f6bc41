/*
 * A Fruit whose isFinished is always true, so GameScene's onSlice treats slicing it as the end
 * burst. update adds timeStep to age after the base update. draw renders the model mesh and then a
 * FrameAnimation above it, choosing the animation frame from age.
 */
package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

public final class ModelActor extends Fruit
{
    private FrameAnimation actor;

    public ModelActor(FrameAnimation actor)
    {
        this.actor = actor;
    }

    @Override
    public final void update(float timeStep)
    {
        super.update(timeStep);
        age += timeStep;
    }

    @Override
    public final void draw(RenderContext renderContext,
            MatrixStack matrixStack)
    {
        GL10 gl = renderContext.gl;
        if (inFrame) {
            float scaleVal = this.model.scale * baseScale;
            FruitModel fruitModel = this.model;
            gl.glPushMatrix();
            gl.glTranslatef(getX(), getY(), getZ());
            gl.glScalef(scaleVal, scaleVal, scaleVal);
            gl.glRotatef(angle, (float) rotationAxis.x, (float) rotationAxis.y,
                    (float) rotationAxis.z);
            gl.glPushMatrix();
            // The mesh is turned -90 degrees about x inside its own push, so that turn does not
            // reach the animation.
            gl.glRotatef(90F, -1F, 0.0F, 0.0F);
            drawPart(fruitModel.textureIndex, fruitModel.mesh, renderContext);
            gl.glPopMatrix();
            // Depth testing is off while the animation draws, so the mesh cannot hide it, and it
            // is turned back on afterwards.
            gl.glDisable(GL10.GL_DEPTH_TEST);
            gl.glPushMatrix();
            gl.glTranslatef(0.0F, fruitModel.animationOffsetY, 0.0F);
            // The frame advances every 2 age units and wraps. For example, age 7 gives round(3.5)
            // = 4, which is frame 1 with 3 frames.
            int actorFrameIndex = Math.round(0.5F * age) % actor.getCount();
            actor.currentFrame = actorFrameIndex;
            actor.draw(renderContext);
            gl.glPopMatrix();
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glPopMatrix();
        }

    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }
}
