/*
 * Callbacks SliceController makes for each fruit test, for each slice and after each update.
 */
package com.tortara.hoalan;

public interface SliceListener {
		public abstract boolean shouldSkip(Fruit fruit);
		public abstract void onSlice(Fruit fruit, SliceItem slice);
		public abstract void onFrame(GameState state);
	
}
