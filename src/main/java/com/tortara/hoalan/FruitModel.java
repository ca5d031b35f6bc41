package com.tortara.hoalan;

/**
 * When sliced, meshes[0] and meshes[1] are drawn as the halves; otherwise mesh is drawn whole.
 * hidden set to true makes Fruit.draw skip the model, and scale is multiplied by the fruit's
 * baseScale.
 */
public final class FruitModel
{
  public float width;
  public float height;
  public int textureIndex = -1;
  public float scale = 1.0f;
  public float animationOffsetY = 0;

  public VertexBuffers mesh = null;
  public VertexBuffers[] meshes = null;
  public com.tortara.Vector3 colour = new com.tortara.Vector3(1, 0, 0);

  public int frameIndex = 0;
  public int frameCount = 0;

  public boolean flipped = false;
  public int[] vertexIndices = null;
  public int[] texCoordIndices = null;
  public boolean hidden = false;

  /**
   * Slicing scores points and plays sliceSound. A circular model is hit as a circle of radius;
   * sliceNormal is the model's own cut plane. blobType picks the juice splash, frameIds the three
   * splatter frames, and hintKind the kind that becomes the key after this one.
   */
  public int points = 1;
  public int sliceSound = -1;
  public float radius = 0;
  public boolean circular = true;
  public com.tortara.Vector3 sliceNormal = new com.tortara.Vector3(0, 1, 0);
  public int blobType = 0;
  public int[] frameIds = null;
  public int hintKind = 0;

} // FruitModel
