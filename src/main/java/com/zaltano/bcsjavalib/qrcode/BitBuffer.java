/*
 * Packs values most significant bit first into a short array used as bytes. position[0] is a
 * shared bit cursor that each write advances, and writes OR into the array, so target bytes must
 * start at zero.
 */
package com.zaltano.bcsjavalib.qrcode;

public class BitBuffer {

	public static void appendBits(short[] data, int input, int[] position,
			int bits) {
		// Takes the low bits of input in chunks of at most 8, highest first. Input 0xABC with 12
		// bits writes 0xAB (8 bits), then 0xC (4 bits).
		for (; bits > 0; bits -= 8) {

			int temp = (input << (32 - bits));
			int chunk;

			if (bits < 8) {
				chunk = temp >>> (32 - bits);
			} else {
				chunk = temp >>> 24;
			}

			if (bits > 8) {
				writeBits(data, (short) chunk, position, 8);
			} else {
				writeBits(data, (short) chunk, position, bits);
			}

		}
	}

	public static void writeBits(short[] data, short in, int[] position, int bits) {
		short b;

		int offset = (position[0] % 8);

		if ((8 - offset) >= bits) {
			b = (short) (in << (8 - offset - bits));
			b = (short) (b & 0xff);
			data[(position[0] / 8)] |= b;
		} else {
			data[(position[0] / 8)] |= (short) (in >>> ((bits - 8) + offset));

			b = (short) (in << (8 + 8 - bits - offset));
			b = (short) (b & 0xff);

			data[(position[0] / 8) + 1] |= b;
		}

		position[0] += bits;
	}

	/**
	 * position counts from 1 at the least significant bit, and anything outside 1..8 yields 0.
	 */
	public static short bitAt(short data, int position) {
		short x;

		if ((position < 1) || (position > 8)) {
			return 0;
		}

		x = (short) (data << (8 - position));
		x = (short) (x & 0xff);
		return (short) (x >>> 7);
	}
}
