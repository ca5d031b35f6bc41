// Stands in for an outside 2D shape library (obfuscated, not to be had); JBox2D does the work.
package org.b.a.b;

import org.jbox2d.common.Vec2;

/**
 * A box polygon. Its vertices and centre may be moved in place (b(), a()); e() lays them out again,
 * centred on the origin, from the width and height a(w, h) set; c() recomputes the bounds
 * a (min y), c (min x), d (max x), e (max y) from the vertices.
 */
public class d extends org.jbox2d.collision.shapes.PolygonShape {
  public float a, c, d, e;
  private float w, h;
  private final Vec2[] v = {new Vec2(), new Vec2(), new Vec2(), new Vec2()};
  private final Vec2 o = new Vec2();

  public d() {
    m_count = 4;
    System.arraycopy(v, 0, m_vertices, 0, 4);
  }

  public d(float w, float h) {
    this();
    a(w, h);
    d();
  }

  public void a(float w, float h) {
    this.w = w;
    this.h = h;
  }

  public Vec2[] b() {
    return v;
  }

  public Vec2 a() {
    return o;
  }

  public void e() {
    v[0].set(-w / 2, -h / 2);
    v[1].set(w / 2, -h / 2);
    v[2].set(w / 2, h / 2);
    v[3].set(-w / 2, h / 2);
    o.setZero();
  }

  /** Lays out the box and its bounds. */
  public void d() {
    e();
    c();
  }

  public void c() {
    a = c = Float.MAX_VALUE;
    d = e = -Float.MAX_VALUE;
    for (Vec2 p : v) {
      c = Math.min(c, p.x);
      d = Math.max(d, p.x);
      a = Math.min(a, p.y);
      e = Math.max(e, p.y);
    }
  }
}
