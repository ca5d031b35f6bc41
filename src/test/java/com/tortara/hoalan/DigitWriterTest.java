/*
 * Pins down writeDigits: it writes a value's decimal digits right-aligned, ending just before the
 * given index, and returns the index of the leading digit.
 */
package com.tortara.hoalan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigitWriterTest {
    @Test
    public void writesDigitsRightAlignedAndReturnsTheFirstIndex() {
        int[] cells = { -1, -1, -1, -1, -1, -1 };
        // 305 ending before index 5 fills cells 2 to 4 and returns 2; the -1 cells around them
        // stay as they were.
        assertEquals(2, DigitWriter.writeDigits(305, cells, 5));
        assertArrayEquals(new int[] { -1, -1, 3, 0, 5, -1 }, cells);
        assertEquals(0, DigitWriter.writeDigits(10, cells, 2));
        assertArrayEquals(new int[] { 1, 0, 3, 0, 5, -1 }, cells);
    }

    @Test
    public void valuesBelowTenFillOneCell() {
        int[] cells = { -1, -1, -1 };
        assertEquals(2, DigitWriter.writeDigits(0, cells, 3));
        // -7 takes a single cell, like any value below ten.
        assertEquals(1, DigitWriter.writeDigits(-7, cells, 2));
        assertArrayEquals(new int[] { -1, -7, 0 }, cells);
    }
}
