/*
 * Builds front and back sprites from two atlas frames; draw shows only back, after translating to
 * the node position, scaling, rotating about z and shifting by the offset. setTarget and setOffset
 * both write rotation, so the later call decides it. finish sets state to 1, and setAnchor stores
 * the anchor and sets fallSpeed to -2.2.
 */
package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

public class PairedSprite extends SceneNode
{
  public float anchorX;
  public float anchorY;

  public int state = 2;
  public int kind = 0;
  public float offsetX = 0;
  public float offsetY = 0;
  public float rotation = 0;
  public float scaleFactor = 1.0f;
  public float spinSpeed = 0;
  public float fallSpeed = 0;

  public Fruit parent = null;
  public boolean active = false;
  public SpriteMesh front;
  public SpriteMesh back;

  public PairedSprite(int iKind, Atlas iAtlas, int iTopFrame, int iBottomFrame)
  {
    this.kind = iKind;
    this.front = new SpriteMesh(iAtlas, iTopFrame);
    this.back = new SpriteMesh(iAtlas, iBottomFrame);

  } // PairedSprite

  public void setTarget(float iX, float iY, float iTheta)
  {
    this.back.setPosition(iX, iY);
    this.rotation = iTheta;

  } // setTarget

  public void draw(RenderContext iContext)
  {
    if (!this.visible)
      return;
    GL10 gl = iContext.gl;
    gl.glPushMatrix();

    gl.glTranslatef(this.posX, this.posY, 0);

    if (this.scale != 1.0f)
    {
      gl.glScalef(this.scale, this.scale, this.scale);

    }

    if (this.rotation != 0.0f)
    {
      gl.glRotatef(this.rotation, 0, 0, 1);

    }

    // The offset is applied after scale and rotation, so it is in the scaled, rotated frame:
    // offset 10 at scale 2 shifts the sprite 20 units.
    gl.glTranslatef(this.offsetX, this.offsetY, 0);
    this.back.draw(iContext);
    gl.glPopMatrix();

  }

  /**
   * Places the back sprite relative to the node and tilts it by iRotation degrees.
   */
  public final void setOffset(float iX, float iY, float iRotation)
  {
    this.offsetX = iX;
    this.offsetY = iY;
    this.rotation = iRotation;

  }

  public void finish()
  {
    this.state = 1;

  }

  public final void setAnchor(float iX, float iY)
  {
    this.anchorX = iX;
    this.anchorY = iY;

    this.fallSpeed = -2.2f;
  }

}
