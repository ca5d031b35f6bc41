package com.tortara.hoalan;

/**
 * Trail recorder.
 */
public class TrailRecorder implements FruitListener, SliceListener
{
  public static final TrailRecorder DEFAULT = new TrailRecorder();
  protected float lastX = 0;
  protected float lastY = 0;
  /**
   * history holds, for each recorded slice, the time since it in units of 50 ms. count is the number of entries
   * in use and never exceeds capacity.
   */
  protected float[] history = null;
  protected int count = 0;
  protected int capacity = 64;

  /**
   * Constructs a recorder.
   */
  public TrailRecorder()
  {
    this.history = new float[this.capacity];

  } // TrailRecorder

  /**
   * Handles slice events.
   * @param pair - sliced fruit
   * @param iSlicer - sliced item
   */
  @Override
  public void onSlice(Fruit pair, SliceItem iSlicer)
  {
    // The hook runs before the position is stored, so it still sees the previous lastX and lastY.
    this.onRecord(pair, iSlicer);
    this.lastX = pair.getX();
    this.lastY = pair.getY();
    // Flushing when full resets count to zero, so the write below stays in range.
    if (this.count >= this.capacity)
    {
      this.flush(this.count);

    } // if

    this.history[this.count] = 0;
    this.count = this.count + 1;

  } // onSlice

  protected void onRecord(Fruit iFruit, SliceItem iItem)
  {

  } // onRecord
  
  /**
   * Handles per frame events.
   */
  @Override
  public void onFrame(GameState iGame)
  {
    // Any error is printed and swallowed, so the per-frame callbacks keep running.
    try
    {
      if (this.count <= 0)
      {
        return;
      
      }
      
      // Only the newest entry accumulates time. Once it passes 3 units (150 ms) with no new slice,
      // the batch is flushed.
      this.history[this.count - 1] += iGame.getDelta();
      if (this.history[this.count - 1] > 3.0f)
      {
        this.flush(this.count);
        
      } // if
    
    }
    catch (Throwable exc)
    {
      exc.printStackTrace();
    }
    
  } // onFrame

  /**
   * Called when a batch of more than one slice is flushed.
   * @param iCount - the number of recorded slices
   * @param iX - the last x position
   * @param iY - the last y position
   */
  protected void flushBatch(int iCount, float iX, float iY)
  {

  } // flushBatch

  protected void flush(int iCount)
  {
    // A single slice is dropped without calling flushBatch.
    if (iCount > 1)
    {
      this.flushBatch(iCount, this.lastX, this.lastY);
      
    } // if
    
    this.count = 0;
    this.history[0] = 0;
    
  } // flush

  /**
   * Clears the buffer.
   */
  public final void clear()
  {
    // Unlike flush, this discards the recorded slices without calling flushBatch.
    this.count = 0;
    this.history[0] = 0;

  } // clear
  
  @Override
  public void onFruitRemoved(Fruit iFruit)
  {
    
  }
  
  @Override
  public boolean shouldSkip(Fruit iItem)
  {
    return false;
    
  }
  
} // TrailRecorder
