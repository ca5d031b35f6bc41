// Stands in for an outside object-pool library (obfuscated, not to be had): only what the game calls.
package org.a.a.a.a;

/** A pooled item: a() runs when the pool hands it out again; h() gives it back to its pool. */
public class c {
  b pool;
  boolean free;

  public void a() {}

  public final void h() {
    if (pool != null && !free) {
      free = true;
      pool.give(this);
    }
  }
}
