package com.tortara.hoalan;

/**
 * Holds screen space bounding information for the fruit.
 */
public final class ScreenBounds
{
  public float rotation;

  final Fruit owner;
  public float left;
  public float right;
  public float bottom;
  public float top;
  /**
   * volatile, so a change made on one thread is seen by readers on another without locking. true
   * means the bounds are not computed and the position is tested instead.
   */
  public volatile boolean stale;

  /**
   * Constructs an instance for the specified owner.
   * @param iItem - owning fruit
   */
  public ScreenBounds(final Fruit iItem)
  {
    this.owner = iItem;
    this.left = 0;
    this.right = 0;
    this.bottom = 0;
    this.top = 0;
    this.stale = true;

  } // ScreenBounds

} // ScreenBounds
