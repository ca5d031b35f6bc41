package com.tortara.hoalan;

import com.tortara.Matrix4;

import org.jbox2d.collision.Collision;
import org.jbox2d.common.Transform;

import javax.microedition.khronos.opengles.GL10;

/**
 * Defines a sliceable, animate object in the game world.
 */
public class Fruit extends Entity
{
  /**
   * A whole fruit moves by its entity velocity. Once sliced, its halves drift apart by posX and
   * posY, which change at velocityX and velocityY.
   */
  public boolean alive = true;
  public boolean inFrame = true;
  public float velocityX;
  public float velocityY;
  public float posX;
  public float posY;
  public float angle = 0;
  public float scaleX = 1.0f;
  public float scaleY = 2.0f;
  public float spin = 0;
  public float scaleVelX = 0;
  public float scaleVelY = 0;
  public float scale = 1.0f;
  public float gravity = 0.5f;
  public boolean moving = false;
  public boolean fading = false;

  public boolean sliced = false;

  public int frame = 0;
  public int kind;
  public boolean mirrored = false;
  public boolean drawBack = true;
  public boolean drawFront = true;
  public float spinOffset = 0;
  /**
   * transform holds 16 values that draw reads into a Matrix4 for sliced fruit. matrix is scratch
   * space reused for each half.
   */
  public double[] transform = null;
  public float[] matrix = null;
  public com.tortara.Vector3 axis = null;
  public com.tortara.Vector3 rotationAxis = null;
  public com.tortara.Vector3 tangentA = null;
  public com.tortara.Vector3 tangentB = null;
  public FruitModel model = null;

  public float delay = 0;
  public float age = 0;

  public ScreenBounds bounds = null;
  public int slot = 0;
  public float baseScale = 1.0f;
  public int spriteKind = 0;
  /**
   * A harmless fruit, such as one already sliced, costs no life when it leaves; value is what it is
   * still worth.
   */
  public boolean harmless = false;
  public int value = 0;

  /**
   * Constructs an empty fruit.
   */
  public Fruit()
  {
    this.axis = new com.tortara.Vector3(0, 1, 0);
    this.rotationAxis = new com.tortara.Vector3(0, 1, 0);
    this.tangentA = new com.tortara.Vector3(0, 0, 1);
    this.tangentB = new com.tortara.Vector3(0, 0, 1);
    this.transform = new double[16];
    this.matrix = new float[16];
    this.bounds = new ScreenBounds(this);
    this.frame = 0;
    this.baseScale = 1.0f;

  } // Fruit

  /**
   * The texture is bound before the mesh draws, because drawing uses whichever texture is bound.
   */
  protected static void drawPart(int iTexture, VertexBuffers iMesh,
      RenderContext context)
  {
    GL10 gl = context.gl;
    context.bindTexture(iTexture);
    iMesh.draw(gl);

  } // drawPart

  /**
   * meshes[1] is drawn as the front and meshes[0] as the back, so a sliced model needs both.
   */
  private static void drawFront(FruitModel iModel, RenderContext iAdaptor)
  {
    Fruit.drawPart(iModel.textureIndex, iModel.meshes[1], iAdaptor);

  } // drawFront

  private static void drawBack(FruitModel iModel, RenderContext iAdaptor)
  {
    Fruit.drawPart(iModel.textureIndex, iModel.meshes[0], iAdaptor);

  } // drawBack

  /**
   * Resets the fruit.
   */
  @Override
  public final void reset()
  {
    this.moving = false;
    this.alive = true;
    this.inFrame = true;
    this.drawBack = true;
    this.drawFront = true;
    this.sliced = false;
    this.harmless = false;
    this.delay = 0.0f;
    // model is cleared, so a reset fruit must be given a model before draw dereferences it.
    this.model = null;
    this.spriteKind = -1;
    this.age = 0.0f;
    this.bounds.stale = true;
    this.baseScale = 1.0f;
    this.frame = 0;
    this.fading = false;
    this.mirrored = false;
    this.setX(0.0f);
    this.setY(0.0f);
    // The entity velocity and the split velocity fields are separate, and both are zeroed.
    this.setVelocityX(0.0f);
    this.setVelocityY(0.0f);
    this.velocityX = 0.0f;
    this.velocityY = 0.0f;
    this.posX = 0.0f;
    this.posY = 0.0f;

  } // reset

  /**
   * Updates the fruit.
   */
  public void update(final float iTimeDelta)
  {
    // While delay is positive the fruit does not move. The frame that takes delay to zero or below
    // still applies no motion.
    if (this.delay > 0)
    {
      this.delay -= iTimeDelta;

    } // if
    else
    {
      if (this.moving == true)
      {
        this.setX(this.getX() + this.getVelocityX() * iTimeDelta);
        this.angle += this.spin * iTimeDelta;
        float oldVelocityY = this.getVelocityY();
        // gravity is the vertical acceleration and is set by place. The step uses the mean of old
        // and new speed, which is exact for constant acceleration. Speed 0, gravity -10 and a step
        // of 0.1 give a new speed of -1 and a drop of 0.05.
        float newVelocityY = this.gravity * iTimeDelta + oldVelocityY;

        this.setY((oldVelocityY + newVelocityY) / 2.0f * iTimeDelta
            + this.getY());
        this.setVelocityY(newVelocityY);

      } // if

      // scaleX and scaleY grow here, but draw uses them as rotation angles in degrees for the two
      // halves.
      if (this.fading)
      {
        this.scaleX += this.scaleVelX * iTimeDelta;
        this.scaleY += this.scaleVelY * iTimeDelta;
        this.posX += this.velocityX * iTimeDelta;
        this.posY += this.velocityY * iTimeDelta;

      } // if

    } // else

  } // update

  /**
   * Sets the fruit's movement.
   * @param iVelocityX - the x axis speed
   * @param iVelocityY - the y axis speed
   * @param iGravity - the vertical acceleration
   */
  public final void place(final float iVelocityX, final float iVelocityY,
                          final float iGravity)
  {
    this.setVelocityX(iVelocityX);
    this.setVelocityY(iVelocityY);
    this.gravity = iGravity;
    this.moving = true;
    
  } // place

  /**
   * Gets whether the fruit is finished moving and can be reset.
   * @return true if finished, false otherwise
   */
  public boolean isFinished()
  {
    // The base fruit never reports itself finished.
    return false;
    
  } // isFinished

  /**
   * Draws the fruit.
   * @param context - the render context
   * @param iMatrix - the matrix stack used for the sliced halves
   */
  public void draw(RenderContext context, MatrixStack iMatrix)
  {
    GL10 gl = context.gl;
    // Fruit outside the frame, and models flagged hidden, are not drawn.
    if (!this.inFrame)
    {
      return;
    } // if
    
    FruitModel iModel = this.model;
    if (iModel.hidden)
    {
      return;
      
    } // if

    if (this.sliced)
    {
      float posX = this.posX;
      float posY = this.posY;
      iMatrix.loadIdentity();
      Matrix4 iCurrent = iMatrix.getCurrent();

      // transform is read in column-major order, the layout OpenGL uses: elements 0 to 3 fill the
      // first column.
      iCurrent.m00 = this.transform[0];
      iCurrent.m10 = this.transform[1];
      iCurrent.m20 = this.transform[2];
      iCurrent.m30 = this.transform[3];

      iCurrent.m01 = this.transform[4];
      iCurrent.m11 = this.transform[5];
      iCurrent.m21 = this.transform[6];
      iCurrent.m31 = this.transform[7];

      iCurrent.m02 = this.transform[8];
      iCurrent.m12 = this.transform[9];
      iCurrent.m22 = this.transform[10];
      iCurrent.m32 = this.transform[11];

      iCurrent.m03 = this.transform[12];
      iCurrent.m13 = this.transform[13];
      iCurrent.m23 = this.transform[14];
      iCurrent.m33 = this.transform[15];

      gl.glPushMatrix();
      gl.glTranslatef(this.getX(), this.getY(), this.getZ());

      // Offsets scale with baseScale. posX 5 with baseScale 2 places one half at +10 and the other
      // at -10.
      final float iModelScale = iModel.scale * this.baseScale;
      final float iDrawX = posX * this.baseScale;
      final float iDrawY = posY * this.baseScale;

      if (this.drawFront)
      {
        // The push and pop restore the copied transform, so the second half starts from the same
        // base.
        iMatrix.push();
        iMatrix.rotateDegrees(this.scaleY, this.tangentB);

        Matrix4.toFloatArray(iMatrix.getCurrent(), this.matrix);

        gl.glPushMatrix();

        gl.glTranslatef(iDrawX, iDrawY, 0.0f);
        gl.glMultMatrixf(this.matrix, 0);
        gl.glScalef(iModelScale, iModelScale, iModelScale);

        // mirrored swaps which mesh is drawn on each side.
        if (this.mirrored)
        {
          Fruit.drawFront(iModel, context);

        } // if
        else
        {
          Fruit.drawBack(iModel, context);

        } // else

        gl.glPopMatrix();
        iMatrix.pop();

      } // if

      if (this.drawBack)
      {
        iMatrix.push();
        iMatrix.rotateDegrees(this.scaleX, this.tangentA);

        Matrix4.toFloatArray(iMatrix.getCurrent(), this.matrix);

        gl.glPushMatrix();
        gl.glTranslatef(-iDrawX, -iDrawY, 0.0f);
        gl.glMultMatrixf(this.matrix, 0);
        gl.glScalef(iModelScale, iModelScale, iModelScale);

        if (this.mirrored)
        {
          Fruit.drawBack(iModel, context);

        } // if
        else
        {
          Fruit.drawFront(iModel, context);

        } // else

        gl.glPopMatrix();
        iMatrix.pop();

      } // if

      gl.glPopMatrix();

    } // if
    else
    {
      gl.glPushMatrix();

      gl.glTranslatef(this.getX(), this.getY(), this.getZ());
      gl.glRotatef(this.angle, (float) this.rotationAxis.x,
          (float) this.rotationAxis.y, (float) this.rotationAxis.z);

      final float iScale = iModel.scale * this.baseScale;
      gl.glScalef(iScale, iScale, iScale);

      // An unsliced fruit draws its single mesh, rotated about rotationAxis.
      Fruit.drawPart(iModel.textureIndex, iModel.mesh, context);

      gl.glPopMatrix();

    } // else

  } // draw

  /**
   * Updates the bounds.
   * @param iMatrix - the matrix stack
   * @param iRight - right vector for this frame
   * @param iDirection - receives the computed direction
   */
  public void updateSlice(MatrixStack iMatrix, final com.tortara.Vector3 iRight,
      final com.tortara.Vector3 iDirection)
  {
    // The base class computes no bounds. Clearing stale still makes FruitWorld.update switch
    // from the position test to the stored bounds.
    this.bounds.stale = false;

  } // updateSlice

  /**
   * Checks for collision with the provided item.
   * @param iResolver - the collision resolver
   * @param iXform - the current transform
   * @param iSlice - the slice sample
   * @param iSliceXform - the slice shape's transform
   */
  public boolean collides(Collision iResolver, Transform iXform,
      final SliceItem iSlice, Transform iSliceXform)
  {
    // The base fruit never collides.
    return false;

  } // collides

} // Fruit
