// Stands in for an outside object-pool library (obfuscated, not to be had): only what the game calls.
package org.a.a.a.a;

import java.util.ArrayList;

/** A pool: b() hands out a given-back item (running its a() hook) or a new one from a(). */
public abstract class b {
  private final ArrayList<c> free;

  public b(int capacity) {
    free = new ArrayList<>(capacity);
  }

  /** Builds a new item. */
  protected abstract Object a();

  public Object b() {
    c item = null;
    synchronized (free) {
      if (!free.isEmpty()) item = free.remove(free.size() - 1);
    }
    if (item != null) {
      item.free = false;
      item.a();
      return item;
    }
    Object o = a();
    if (o instanceof c) ((c) o).pool = this;
    return o;
  }

  final void give(c item) {
    synchronized (free) {
      free.add(item);
    }
  }
}
