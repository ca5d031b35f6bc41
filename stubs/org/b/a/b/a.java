// Stands in for an outside 2D shape library (obfuscated, not to be had); JBox2D does the work.
package org.b.a.b;

/** A circle. */
public class a extends org.jbox2d.collision.shapes.CircleShape {
  public void a(float x, float y) {
    m_p.set(x, y);
  }

  public void a(float r) {
    m_radius = r;
  }
}
