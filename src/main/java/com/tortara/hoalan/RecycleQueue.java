/*
 * Keeps objects in an ArrayList capped at capacity; additions past the cap are refused and only a
 * debug line is logged. drainTo copies the contents into a caller's array while holding the
 * caller's mutex and returns how many there were, without removing them. iterator hands back one
 * shared cursor, rewound on each call.
 */
package com.tortara.hoalan;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecycleQueue implements ObjectList {
	protected ArrayCursor iterator = null;
	protected int capacity = 0;
	protected ArrayList items = null;
	
	public RecycleQueue(final int capacity) {
		this.capacity = capacity;
		this.items = new ArrayList(capacity);
		this.iterator = new ArrayCursor(this);
	}
	
	@Override
	public final int size() {
		return items.size();
	}

	@Override
	public final Object get(final int index) {
		return items.get(index);
	}
	
	public final void add(final int index, final Object object) {
		// Rejects once the list is full, as add(Object) does.
		if (items.size() > capacity - 1) {        		
			Log.d("ICacheableQueue.append", "memory leak[" + object + "]");
		} else {
			items.add(index, object);
		}
	}
	
	public final void add(final Object object) {
		// size > capacity - 1 means size >= capacity, so with capacity 0 every add is refused.
		if (items.size() > capacity - 1) {        		
			Log.d("ICacheableQueue.append", "memory leak[" + object + "]");
		} else {
			items.add(object);
		}
	}
	
	public static int drainTo(final RecycleQueue queue, final Object[] dest, final Object mutex) {
		int ret = 0;
		
		synchronized (mutex) {
			if ((ret = queue.items.size()) > 0) {
				queue.copyTo(dest);				
			}
		}
		
		return ret;
	}
	
	/**
	 * dest needs room for size() items, because ArrayList.toArray fills dest only when it is big
	 * enough and otherwise returns a new array that is dropped here. A larger dest gets null just
	 * after the last item.
	 */
	public final void copyTo(final Object[] dest) {
		items.toArray(dest);
	}
	
	@Override
	public final Object removeAt(final int index) {
		// Returns null when empty; otherwise an index out of range throws from ArrayList.remove.
		return items.size() == 0 ? null : items.remove(index);
	}
	
	public final Object removeLast() {
		return items.size() == 0 ? null : items.remove(items.size() - 1);		
	}
	
	public final void clear() {
		items.clear();
	}

	public final boolean isFull() {
		return items.size() < capacity ? false : true;
	}

	/**
	 * Every call reuses the same cursor, so two iterations running at once would disturb each
	 * other.
	 */
	public final Iterator iterator() {
		iterator.rewind();
		return iterator;
	}
}
