package com.tortara.hoalan;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Extends the base sprite class, enabling new functionality.
 */
public class SpriteMesh extends Sprite
{
  protected ShortBuffer indexBuffer2 = null;
  protected FloatBuffer colorBuffer = null;
  protected FloatBuffer texCoordFloats = null;
  protected FloatBuffer positionFloats = null;
  protected FloatBuffer normalBuffer2 = null;

  /**
   * Constructs a sprite without a texture.
   */
  public SpriteMesh()
  {
    // Each constructor calls allocateBuffers first, because the three buffers below are built from
    // the base buffers it sets up.
    allocateBuffers();
    this.positionFloats = BufferUtil.asFloatBuffer(vertexBuffer);
    this.texCoordFloats = BufferUtil.asFloatBuffer(texCoordBuffer);
    this.indexBuffer2 = BufferUtil.asShortBuffer(indexBuffer);
    this.indexBuffer2.put(INDICES);
    // Rewinding to zero after each put leaves the buffer ready to be read from its first element.
    // Without it, reads would start past the written data.
    this.indexBuffer2.position(0);
    this.texCoordFloats.put(UNIT_TEX_COORDS);
    this.texCoordFloats.position(0);
  }
  
  /**
   * Constructs a sprite using a texture frame in a texture atlas.
   * @param iTextureAtlas
   * @param iFrame
   */
  public SpriteMesh(Atlas iTextureAtlas, int iFrame)
  {
    Frame iTextureFrame = iTextureAtlas.getFrame(iFrame);
    allocateBuffers();
    this.positionFloats = BufferUtil.asFloatBuffer(vertexBuffer);
    this.texCoordFloats = BufferUtil.asFloatBuffer(texCoordBuffer);
    this.indexBuffer2 = BufferUtil.asShortBuffer(indexBuffer);
    this.indexBuffer2.put(INDICES);
    this.indexBuffer2.position(0);
    // texCoords is copied only after setPlacement has run for this frame.
    this.setPlacement(iTextureFrame);
    this.texCoordFloats.put(texCoords);
    this.texCoordFloats.position(0);
    this.setSize(iTextureFrame.width, iTextureFrame.height);
    this.centerOrigin();
  }
  
  /**
   * Constructs a sprite using a texture frame.
   * @param iTextureFrame
   */
  public SpriteMesh(Frame iTextureFrame)
  {
    allocateBuffers();
    this.positionFloats = BufferUtil.asFloatBuffer(vertexBuffer);
    this.texCoordFloats = BufferUtil.asFloatBuffer(texCoordBuffer);
    this.indexBuffer2 = BufferUtil.asShortBuffer(indexBuffer);
    this.indexBuffer2.put(INDICES);
    this.indexBuffer2.position(0);
    this.setPlacement(iTextureFrame);
    this.texCoordFloats.put(texCoords);
    this.texCoordFloats.position(0);
    this.setSize(iTextureFrame.width, iTextureFrame.height);
    this.centerOrigin();
  }
  
  /**
   * Constructs a sprite using a texture frame.
   * @param iTextureFrame - the texture frame
   * @param iWidth - the width to display
   * @param iHeight - the height to display
   */
  public SpriteMesh(Frame iTextureFrame, float iWidth, float iHeight)
  {
    allocateBuffers();
    this.positionFloats = BufferUtil.asFloatBuffer(vertexBuffer);
    this.texCoordFloats = BufferUtil.asFloatBuffer(texCoordBuffer);
    this.indexBuffer2 = BufferUtil.asShortBuffer(indexBuffer);
    this.indexBuffer2.put(INDICES);
    this.indexBuffer2.position(0);
    this.texture = iTextureFrame;
    this.setPlacement(this.texture);
    this.texCoordFloats.put(texCoords);
    this.texCoordFloats.position(0);
    this.setSize(iWidth, iHeight);
    this.centerOrigin();
    
  }
  
  /**
   * Constructs a sprite using one part of a texture frame's coordinates.
   * @param iTextureFrame - the texture frame
   * @param iPart - the part index
   */
  public SpriteMesh(Frame iTextureFrame, int iPart)
  {
    allocateBuffers();
    this.positionFloats = BufferUtil.asFloatBuffer(vertexBuffer);
    this.texCoordFloats = BufferUtil.asFloatBuffer(texCoordBuffer);
    this.indexBuffer2 = BufferUtil.asShortBuffer(indexBuffer);
    this.indexBuffer2.put(INDICES);
    this.indexBuffer2.position(0);
    this.texture = iTextureFrame;
    // Copies the 32 floats of one part, so part 2 reads elements 64 to 95. texCoords must hold
    // (iPart + 1) * 32 entries, or put throws.
    this.texCoordBuffer.put(this.texture.texCoords, iPart * 32, 32);
    this.texCoordBuffer.position(0);
    // Each part shows one grid cell, so a frame 256 wide with 4 columns gives a width of 64.
    this.setSize(
        iTextureFrame.width / iTextureFrame.columns,
        iTextureFrame.height / iTextureFrame.rows);
    this.centerOrigin();
    
  }
  
  /**
   * Sets the texture for this sprite.
   * @param iTextureFrame
   */
  public final void setFrame(Frame iTextureFrame)
  {
    // Repeats the constructor's frame steps in the same order. The size comes from the whole
    // frame, not from one part.
    this.texture = iTextureFrame;
    this.setPlacement(this.texture);
    this.texCoordFloats.put(texCoords);
    this.texCoordFloats.position(0);
    this.setSize(iTextureFrame.width, iTextureFrame.height);
    this.centerOrigin();
    
  }
  
  /**
   * Prepares this sprite for batching.
   */
  @Override
  public final void prepare()
  {
    // dirty is the pending flag that setSize sets. Clearing it means positions are copied once per
    // change, and later calls do nothing until it is set again.
    if (this.dirty)
    {
      this.dirty = false;
      this.positionFloats.put(this.positions);
      this.positionFloats.position(0);
      
    } // if
    
  } // prepare
  
} // SpriteMesh
