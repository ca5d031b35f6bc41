package com.tortara.hoalan;

import javax.microedition.khronos.opengles.GL10;

/**
 * Provides animation functionality for a set of sprites.
 */
public class FrameAnimation extends SceneNode
{
  public SpriteMesh[] frames = null;
  public int currentFrame = 0;
  public int frameOffset = 0;
  public int frameCount = 0;
  protected int totalCount = 0;

  /**
   * Constructs the animation using the provided frames.
   * @param iAtlas - the source texture atlas
   * @param iFrames - the indices for each frame: [0] = first frame, in order.
   */
  public FrameAnimation(Atlas iAtlas, int[] iFrames)
  {
    // Frames keep the order of iFrames. An empty array gives an animation with no frames, which
    // draw cannot index.
    SpriteMesh[] iSprites = new SpriteMesh[iFrames.length];
    for (int i = 0; i < iSprites.length; i++)
      iSprites[i] = new SpriteMesh(iAtlas.getFrame(iFrames[i]));
    frames = iSprites;
    this.frameOffset = 0;
    // frameCount and totalCount start equal, and getCount reports only totalCount.
    this.frameCount = this.totalCount = frames.length;
    
  }
  
  /**
   * Constructs the animation using the provided frames.
   * @param iFrames - the frames
   */
  public FrameAnimation(SpriteMesh[] iFrames)
  {
    this.frames = iFrames;
    this.frameOffset = 0;
    this.frameCount = this.totalCount = frames.length;
    
  }
  
  /**
   * Draws the current frame.
   * @param context - the render context
   */
  public void draw(RenderContext context)
  {
    // currentFrame + frameOffset must be a valid index into frames.
    int iFrame = currentFrame;
    GL10 gl = context.gl;
    // The push and pop keep these transforms out of later draws. Scale and rotation are skipped at
    // their identity values.
    gl.glPushMatrix();
    gl.glTranslatef(posX, posY, 0.0f);
    if (scale != 1.0f)
    {
      gl.glScalef(scale, scale, scale);
      
    } // if
    
    if (angle != 0.0f)
    {
      gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
      
    } // if
    
    frames[iFrame + frameOffset].draw(context);
    gl.glPopMatrix();
    
  } // draw
  
  /**
   * Sets the overall x,y position.
   * @param iX - the x position
   * @param iY - the y position
   */
  @Override
  public final void setPosition(float iX, float iY)
  {
    this.posX = iX;
    this.posY = iY;
    
  } // setPosition
  
  /**
   * Scales and lays out the sprites.
   */
  public final void layoutFrames()
  {
    // frameCount is used here as an end index, so the frames from frameOffset up to frameCount - 1
    // are scaled.
    for (int i = frameOffset; i < frameCount; i++)
    {
      frames[i].applyScale(-0.5f, -0.55f);
      
    } // for
    
  } // layoutFrames
  
  /**
   * Gets the sprite count.
   * @return the sprite count
   */
  public final int getCount()
  {
    return this.totalCount;
    
  } // getCount
  
} // FrameAnimation
