package com.tortara.hoalan;

import org.jbox2d.collision.Collision;
import org.jbox2d.common.Transform;


/**
 * A fruit with a rectangular collision shape that follows its rotation.
 */
public final class BladeBody extends Fruit
{
  public org.b.a.b.d shape = new org.b.a.b.d(40.0F, 40.0F);
  
  /**
   * Updates the collision shape and bounds.
   * @param iMatrix - the matrix to use
   * @param iRight
   * @param iDirection
   */
  @Override
  public final void updateSlice(MatrixStack iMatrix, final com.tortara.Vector3 iRight,
      final com.tortara.Vector3 iDirection)
  {
    // Rotates a vector of length model.height by the fruit's angle. Its projection onto the screen
    // plane sets the shape's length.
    iMatrix.loadIdentity();
    iMatrix.rotateDegrees(this.angle, this.rotationAxis);
    final float iScale = this.model.width;
    final float iWidth = iScale * 2.0f; 
    iRight.set(this.model.height, 0.0, 0.0);
    iMatrix.transformInto(iRight, iDirection);
    // Length in the screen plane only: a direction of (3, 4, z) gives 5.
    float iHalfLength = (float) Math.sqrt((float)(iDirection.x 
        * iDirection.x + iDirection.y * iDirection.y));
    float iBladeAngle = AngleUtil.angleOf(iHalfLength, (float)iDirection.x,
        (float)iDirection.y);
    // The shape is never shorter than its width. With model width 10 (iWidth 20), a half length of
    // 5 gives 20 by 20 and 15 gives 30 by 20.
    if ( iHalfLength < iScale)
      this.shape.a(iWidth, iWidth);
    else
      this.shape.a(iHalfLength * 2.0f, iWidth);
    this.shape.d();
    this.bounds.rotation = iBladeAngle;
    // right is taken from left before left is shifted. With |x| of 3, scale 10 and x 100,
    // left ends at 87 and right at 113.
    this.bounds.left = (float)(-Math.abs(iDirection.x) - iScale);
    this.bounds.right = -this.bounds.left + getX();
    this.bounds.left += getX();
    this.bounds.top = (float)(Math.abs(iDirection.y) + iScale);
    this.bounds.bottom = -this.bounds.top + getY();
    this.bounds.top += getY();
    // Marks the bounds as computed, so FruitWorld.update tests them instead of the position.
    this.bounds.stale = false;
    
  } // updateSlice
  
  /**
   * Checks for collision with the given item.
   * @param iResolver - the collision resolver
   * @param iXform - the transform
   * @param iSlice - the slice sample
   * @param iSliceXform - the slice shape's transform
   * @return the resolver's result
   */
  @Override
  public final boolean collides(Collision iResolver, Transform iXform,
      final SliceItem iSlice, Transform iSliceXform)
  {
    // Uses bounds.rotation, so updateSlice must already have run for the current angle.
    iXform.setIdentity();
    iXform.q.set(this.bounds.rotation);
    iXform.p.set(getX(), getY());
    iSliceXform.setIdentity();
    return iResolver.testOverlap(this.shape, 0, iSlice.shape, 0, iXform, iSliceXform);
    
  } // collides
  
} // BladeBody
