package com.tortara.hoalan;

public final class DigitWriter {

	/**
	 * Writes the decimal digits of {@code value} right to left, ending just
	 * before {@code end}, and returns the index of the first digit written.
	 */
	public static int writeDigits(int value, int[] digits, int end) {
		// Values below 10, including 0 and negatives, fill a single cell unchanged.
		if (value >= 10) {
			int i = 0;
			while (value > 0) {
				i = value % 10;
				// For example, 305 with end 5 writes digits[2..4] = 3, 0, 5 and returns 2.
				end -= 1;
				digits[end] = i;
				value /= 10;
			}
			return (end);
		}
		int result = value;
		end -= 1;
		digits[end] = result;

		return (end);
	}

}
