/*
 * Shows an integer as a row of glyphs, optionally preceded by a tail glyph.
 */
package com.tortara.hoalan;

public class IndexedSprite extends GlyphSprite {
	public int
		lastIndex = Integer.MIN_VALUE,
		currentIndex = 0;
	public int[]
		indices = null;
	public int
		tailIndex = -1;  

	public IndexedSprite(Frame frame, final float offset, final int count) {
		super(frame, offset, count);
		this.indices = new int[count];
	}

	public final void setCurrent(final int index) {
		// Glyphs are rebuilt only when the value changes, and lastIndex starts at
		// Integer.MIN_VALUE so the first call normally writes. The glyphs run from offset to
		// glyphCount, with tailIndex just before the digits.
		if ((currentIndex = index) != lastIndex) {
			lastIndex = currentIndex;
			int offset = DigitWriter.writeDigits(currentIndex, indices, glyphCount);

			if (tailIndex != -1) {
				indices[--offset] = tailIndex;
			}

			writeGlyphs(indices, offset, glyphCount - offset);
		}
	}	
}
