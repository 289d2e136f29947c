/*
 * Turns a 20-digit tracking number and a 0, 5, 9 or 11 digit routing number into a 65-letter
 * string of T, A, D and F. encode folds both numbers into one large decimal value in bigValue and
 * hashes its 13-byte form with an 11-bit CRC. It then cuts the value into ten codewords by
 * repeated division and swaps each one for a 13-bit pattern from the tables built in the
 * constructor. Patterns picked by CRC bits are complemented, and each bar is read as two bits
 * through bitPositions. The steps pass results through bigValue and codewords, so the order inside
 * encode matters, and MessageEncoder creates one instance per message.
 */
package com.zaltano.bcsjavalib.barcode.usps;

import java.util.Arrays;

public class IntelligentMailEncoder {

	/**
	 * Ten base-10000 limbs, least significant first: bigValue[0] holds the lowest four decimal
	 * digits.
	 */
	private int bigValue[];
	/**
	 * Ten codewords, first as division remainders, then overwritten in place by their 13-bit
	 * patterns.
	 */
	private int codewords[];
	/**
	 * 13-bit patterns with two bits set; the first 78 of the 100 slots are filled.
	 */
	private int smallTable[];
	/**
	 * 13-bit patterns with five bits set; the first 1287 of the 1300 slots are filled.
	 */
	private int largeTable[];
	/**
	 * Four entries per bar for 65 bars: a codeword index and a bit index that give the bar's high
	 * bit, then a second pair that gives its low bit.
	 */
	private int bitPositions[];

	/**
	 * Reverses the low 16 bits, so bit 0 becomes bit 15. Example: 3 becomes 49152 (0xC000), and
	 * buildTables shifts that right by 3 to get the 13-bit reverse 6144.
	 */
	private int reverseBits(short val) {
		short orig = val;
		int ret = 0;
		for (int i = 0; i < 16; i++) {
			int bit = orig & 1;
			ret = (ret << 1) | bit;
			orig = (short) (orig >>> 1);
		}
		return ret;
	}

	/**
	 * Lists every 13-bit value with seedCount set bits. Pairs of a value and its reverse fill from
	 * the front, and self-reversed values fill from the back. It returns true only if both ends
	 * meet, meaning count was exact: C(13,5) = 1287 and C(13,2) = 78.
	 */
	private boolean buildTables(int[] table, int seedCount, int count) {
		int idx1 = 0, idx2 = count - 1;
		// go through all numbers from 0 to 8191
		for (short k = 0; k < 8192; k++) {
			int bitCount = 0;
			for (int i = 0; i < 13; i++) {
				if ((k & (1 << i)) != 0) {
					bitCount++;
				}
			}
			if (bitCount == seedCount) {
				// reverse CW
				int revK = reverseBits(k) >>> (16 - 13);
				// revK >= k stores each pair once, when the loop reaches its smaller member. For k
				// = 3, revK = 6144, so 3 and 6144 go to the front together, and 6144 is skipped
				// when the loop reaches it.
				if (revK >= k) {
					if (k == revK) {
						table[idx2--] = k;
					} else {
						table[idx1++] = k;
						table[idx1++] = revK;
					}
				}
			}
		}
		if (idx1 != idx2 + 1) {
			return false;
		}
		return true;
	}

	/**
	 * 11-bit CRC that starts at all ones with polynomial 0x0f35 and takes the bytes from
	 * splitIntoBytes, most significant first, bit by bit from the top. Bit 10 of crc is compared
	 * with bit 10 of val, and each later byte is shifted left by 3 so its top bit lands on bit 10.
	 * The mask after each step keeps crc within 11 bits.
	 */
	private short crc11(short[] codewords) {
		int crc = 0x07ff;
		int polynomial = 0x0f35;
		// Shifting by 5 moves bit 5 of the first byte to bit 10, the position each step tests.
		int val = codewords[0] << (18 - 13);
		// only the lower 6 bits of the first byte are included
		for (int i = 0; i < 6; i++) {
			if (((crc ^ val) & 0x400) != 0) {
				crc = (crc << 1) ^ polynomial;
			} else {
				crc = crc << 1;
			}
			crc &= 0x07ff;
			val = val << 1;
		}
		// all bits of the remaining bytes are included
		for (int i = 1; i < 13; i++) {
			// add the next byte to the current 11 bits
			val = codewords[i] << 3;
			// loop over the 8 bits in the byte
			for (int j = 0; j < 8; j++) {
				if (((crc ^ val) & 0x400) != 0) {
					crc = (crc << 1) ^ polynomial;
				} else {
					crc = crc << 1;
				}
				crc &= 0x07ff;
				val = val << 1;
			}
		}
		return (short) crc;
	}

	/**
	 * Fills bitPositions and builds both pattern tables once per instance, then zeroes bigValue
	 * and codewords so the first encode starts from an empty value.
	 */
	public IntelligentMailEncoder() {
		bigValue = new int[10];
		codewords = new int[10];
		largeTable = new int[1300];
		smallTable = new int[10 * 10];
		bitPositions = new int[260];
		// Indexes not assigned below keep Java's default 0, which reads as codewords[0] or as bit
		// 0.
		bitPositions[0] = 7;
		bitPositions[1] = 2;
		bitPositions[2] = 4;
		bitPositions[3] = 3;
		bitPositions[4] = 1;
		bitPositions[5] = 10;
		bitPositions[8] = 9;
		bitPositions[9] = 12;
		bitPositions[10] = 2;
		bitPositions[11] = 8;
		bitPositions[12] = 5;
		bitPositions[13] = 5;
		bitPositions[14] = 6;
		bitPositions[15] = 11;
		bitPositions[16] = 8;
		bitPositions[17] = 9;
		bitPositions[18] = 3;
		bitPositions[19] = 1;
		bitPositions[21] = 1;
		bitPositions[22] = 5;
		bitPositions[23] = 12;
		bitPositions[24] = 2;
		bitPositions[25] = 5;
		bitPositions[26] = 1;
		bitPositions[27] = 8;
		bitPositions[28] = 4;
		bitPositions[29] = 4;
		bitPositions[30] = 9;
		bitPositions[31] = 11;
		bitPositions[32] = 6;
		bitPositions[33] = 3;
		bitPositions[34] = 8;
		bitPositions[35] = 10;
		bitPositions[36] = 3;
		bitPositions[37] = 9;
		bitPositions[38] = 7;
		bitPositions[39] = 6;
		bitPositions[40] = 5;
		bitPositions[41] = 11;
		bitPositions[42] = 1;
		bitPositions[43] = 4;
		bitPositions[44] = 8;
		bitPositions[45] = 5;
		bitPositions[46] = 2;
		bitPositions[47] = 12;
		bitPositions[48] = 9;
		bitPositions[49] = 10;
		bitPositions[51] = 2;
		bitPositions[52] = 7;
		bitPositions[53] = 1;
		bitPositions[54] = 6;
		bitPositions[55] = 7;
		bitPositions[56] = 3;
		bitPositions[57] = 6;
		bitPositions[58] = 4;
		bitPositions[59] = 9;
		bitPositions[61] = 3;
		bitPositions[62] = 8;
		bitPositions[63] = 6;
		bitPositions[64] = 6;
		bitPositions[65] = 4;
		bitPositions[66] = 2;
		bitPositions[67] = 7;
		bitPositions[68] = 1;
		bitPositions[69] = 1;
		bitPositions[70] = 9;
		bitPositions[71] = 9;
		bitPositions[72] = 7;
		bitPositions[73] = 10;
		bitPositions[74] = 5;
		bitPositions[75] = 2;
		bitPositions[76] = 4;
		bitPositions[78] = 3;
		bitPositions[79] = 8;
		bitPositions[80] = 6;
		bitPositions[81] = 2;
		bitPositions[83] = 4;
		bitPositions[84] = 8;
		bitPositions[85] = 11;
		bitPositions[86] = 1;
		bitPositions[88] = 9;
		bitPositions[89] = 8;
		bitPositions[90] = 3;
		bitPositions[91] = 12;
		bitPositions[92] = 2;
		bitPositions[93] = 6;
		bitPositions[94] = 7;
		bitPositions[95] = 7;
		bitPositions[96] = 5;
		bitPositions[97] = 1;
		bitPositions[98] = 4;
		bitPositions[99] = 10;
		bitPositions[100] = 1;
		bitPositions[101] = 12;
		bitPositions[102] = 6;
		bitPositions[103] = 9;
		bitPositions[104] = 7;
		bitPositions[105] = 3;
		bitPositions[106] = 8;
		bitPositions[108] = 5;
		bitPositions[109] = 8;
		bitPositions[110] = 9;
		bitPositions[111] = 7;
		bitPositions[112] = 4;
		bitPositions[113] = 6;
		bitPositions[114] = 2;
		bitPositions[115] = 10;
		bitPositions[116] = 3;
		bitPositions[117] = 4;
		bitPositions[119] = 5;
		bitPositions[120] = 8;
		bitPositions[121] = 4;
		bitPositions[122] = 5;
		bitPositions[123] = 7;
		bitPositions[124] = 7;
		bitPositions[125] = 11;
		bitPositions[126] = 1;
		bitPositions[127] = 9;
		bitPositions[128] = 6;
		bitPositions[130] = 9;
		bitPositions[131] = 6;
		bitPositions[133] = 6;
		bitPositions[134] = 4;
		bitPositions[135] = 8;
		bitPositions[136] = 2;
		bitPositions[137] = 1;
		bitPositions[138] = 3;
		bitPositions[139] = 2;
		bitPositions[140] = 5;
		bitPositions[141] = 9;
		bitPositions[142] = 8;
		bitPositions[143] = 12;
		bitPositions[144] = 4;
		bitPositions[145] = 11;
		bitPositions[146] = 6;
		bitPositions[147] = 1;
		bitPositions[148] = 9;
		bitPositions[149] = 5;
		bitPositions[150] = 7;
		bitPositions[151] = 4;
		bitPositions[152] = 3;
		bitPositions[153] = 3;
		bitPositions[154] = 1;
		bitPositions[155] = 2;
		bitPositions[157] = 7;
		bitPositions[158] = 2;
		bitPositions[160] = 1;
		bitPositions[161] = 3;
		bitPositions[162] = 4;
		bitPositions[163] = 1;
		bitPositions[164] = 6;
		bitPositions[165] = 10;
		bitPositions[166] = 3;
		bitPositions[167] = 5;
		bitPositions[168] = 8;
		bitPositions[169] = 7;
		bitPositions[170] = 9;
		bitPositions[171] = 4;
		bitPositions[172] = 2;
		bitPositions[173] = 11;
		bitPositions[174] = 5;
		bitPositions[175] = 6;
		bitPositions[177] = 8;
		bitPositions[178] = 7;
		bitPositions[179] = 12;
		bitPositions[180] = 4;
		bitPositions[181] = 2;
		bitPositions[182] = 8;
		bitPositions[183] = 1;
		bitPositions[184] = 5;
		bitPositions[185] = 10;
		bitPositions[186] = 3;
		bitPositions[188] = 9;
		bitPositions[189] = 3;
		bitPositions[191] = 9;
		bitPositions[192] = 6;
		bitPositions[193] = 5;
		bitPositions[194] = 2;
		bitPositions[195] = 4;
		bitPositions[196] = 7;
		bitPositions[197] = 8;
		bitPositions[198] = 1;
		bitPositions[199] = 7;
		bitPositions[200] = 5;
		bitPositions[202] = 4;
		bitPositions[203] = 5;
		bitPositions[204] = 2;
		bitPositions[205] = 3;
		bitPositions[207] = 10;
		bitPositions[208] = 6;
		bitPositions[209] = 12;
		bitPositions[210] = 9;
		bitPositions[211] = 2;
		bitPositions[212] = 3;
		bitPositions[213] = 11;
		bitPositions[214] = 1;
		bitPositions[215] = 6;
		bitPositions[216] = 8;
		bitPositions[217] = 8;
		bitPositions[218] = 7;
		bitPositions[219] = 9;
		bitPositions[220] = 5;
		bitPositions[221] = 4;
		bitPositions[223] = 11;
		bitPositions[224] = 1;
		bitPositions[225] = 5;
		bitPositions[226] = 2;
		bitPositions[227] = 2;
		bitPositions[228] = 9;
		bitPositions[229] = 1;
		bitPositions[230] = 4;
		bitPositions[231] = 12;
		bitPositions[232] = 8;
		bitPositions[233] = 3;
		bitPositions[234] = 6;
		bitPositions[235] = 6;
		bitPositions[236] = 7;
		bitPositions[238] = 3;
		bitPositions[239] = 7;
		bitPositions[240] = 4;
		bitPositions[241] = 7;
		bitPositions[242] = 7;
		bitPositions[243] = 5;
		bitPositions[245] = 12;
		bitPositions[246] = 1;
		bitPositions[247] = 11;
		bitPositions[248] = 2;
		bitPositions[249] = 9;
		bitPositions[250] = 9;
		bitPositions[252] = 6;
		bitPositions[253] = 8;
		bitPositions[254] = 5;
		bitPositions[255] = 3;
		bitPositions[256] = 3;
		bitPositions[257] = 10;
		bitPositions[258] = 8;
		bitPositions[259] = 2;

		// 78 + 1287 = 1365, the divisor used in computeCodewords, so every remainder 0..1364 has
		// exactly one table slot.
		buildTables(smallTable, 2, 10 * 10 - 22);
		buildTables(largeTable, 5, 1287);
		Arrays.fill(bigValue, 0);
		Arrays.fill(codewords, 0);
	}

	/**
	 * Routing must load before tracking, because loadTrackingCode multiplies whatever bigValue
	 * already holds and so puts the routing value above the tracking digits. Bad input throws
	 * Exception with a message, and an overflow in addToBigValue also throws.
	 */
	public String encode(String trackingCode, String routingCode) throws Exception {
		short[] bytes = new short[13];
		int[] value = new int[10];
		short crc;

		if (!loadRoutingCode(routingCode))
			throw new Exception("Invalid routing code");

		if (!loadTrackingCode(trackingCode))
			throw new Exception("Invalid tracking code");

		// Copy first, since splitIntoBytes divides its array in place and computeCodewords still
		// needs bigValue.
		System.arraycopy(bigValue, 0, value, 0, value.length);
		// bytes[12] receives the least significant byte and bytes[0] the most significant.
		splitIntoBytes(value, bytes);
		crc = crc11(bytes);

		// Bit 10 of crc adjusts codewords[0] here; bits 0 to 9 later choose which patterns
		// mapCodewords complements.
		computeCodewords(crc);

		mapCodewords(crc);

		return buildBarString();
	}

	/**
	 * Only ASCII 0-9 pass. An empty string also passes, so callers check the length themselves.
	 */
	private boolean isDigits(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds value at limb index and carries upward, stopping once no carry is left. Example: limb 0
	 * at 9999 plus 1 becomes 0 and carries 1 into limb 1. A carry left after limb 9 throws, and
	 * the limbs already changed keep the partial sum.
	 */
	private void addToBigValue(int value, int index) throws Exception {
		int remainder = value;
		for (int i = index; i < 10 && remainder != 0; i++) {
			bigValue[i] += remainder;
			remainder = bigValue[i] / 10000;
			if (bigValue[i] >= 10000) {
				bigValue[i] %= 10000;
			}
		}
		if (remainder != 0) {
			throw new Exception("Over flow");
		}
	}

	/**
	 * Multiplies the limbs from the least significant up and carries whole multiples of 10000 into
	 * the next limb. A carry past limb 9 is not kept; the multipliers used here are 5 and 10.
	 */
	private void multiplyBigValue(int multiplier) {
		int remainderHundred = 0;
		for (int i = 0; i < 10; i++) {
			bigValue[i] = bigValue[i] * multiplier + remainderHundred;
			remainderHundred = bigValue[i] / 10000;
			bigValue[i] %= 10000;
		}
	}

	/**
	 * Long division from the top limb down. Each step divides the limb plus 10000 times the
	 * previous remainder, stores the quotient in that limb and passes the remainder on. Example:
	 * limb 0 = 5, divisor 3 stores 1 and returns 2. With divisor 1365 the largest step value is
	 * 13,649,999, well within int.
	 */
	private int divideBigValue(int[] BigValue, int divisor) {
		int remainderDivisor = 0;
		for (int i = 9; i >= 0; i--) {
			int temp = BigValue[i] + remainderDivisor * 10000;
			int remainderHundred = temp % divisor;
			BigValue[i] = temp / divisor;
			remainderDivisor = remainderHundred;
		}
		return remainderDivisor;
	}

	/**
	 * Example: val 5 with 13 bits gives 8191 - 5 = 8186; the shift pair clears everything above
	 * the low bits.
	 */
	int complementBits(int val, int bits) {
		int notVal = ~val;
		notVal = notVal << (32 - bits);
		// Unique to java, we want to shift 0's into the now vacated portion, so
		// we will use >>>
		notVal = notVal >>> (32 - bits);
		return notVal;
	}

	/**
	 * Puts the digits into bigValue in groups of four from the right, then adds an offset chosen
	 * by length: +1 for 5 digits, +100001 for 9 and +1000100001 for 11. Non-digits or any other
	 * non-zero length return false. An empty string leaves bigValue unchanged and returns true.
	 */
	private boolean loadRoutingCode(String routingCode) throws Exception {
		// The passed in routingCode is a string with each character equivalent to a
		// digit
		int nDigits = routingCode.length();
		if (nDigits == 0)
			return true; // Nothing to do
		if (!isDigits(routingCode))
			return false; // Not a string of digits.

		int tempValue = 0;
		// The first group goes to the highest limb the digits reach: limb 1 for 5 digits and limb
		// 2 for 9 or 11.
		int index = (nDigits - 1) / 4;
		for (int currentDigit = 0; currentDigit < nDigits; currentDigit++) {
			tempValue = tempValue * 10 + routingCode.charAt(currentDigit) - '0';
			// A group closes after the leading nDigits % 4 digits and then after every fourth
			// digit. With 11 digits, digits 0-2 go to limb 2, 3-6 to limb 1 and 7-10 to limb 0.
			if (currentDigit == nDigits % 4 - 1 || (currentDigit - nDigits % 4 + 1) % 4 == 0) {
				bigValue[index--] = tempValue;
				tempValue = 0;
			}
		}
		if (tempValue != 0)
			bigValue[(nDigits - 1) / 4] = tempValue;
		switch (nDigits) {
		case 0:
			break;
		case 5:
			addToBigValue(1, 0);
			break;
		case 9:
			addToBigValue(10, 1);
			addToBigValue(1, 0);
			break;
		case 11:
			addToBigValue(10, 2);
			addToBigValue(10, 1);
			addToBigValue(1, 0);
			break;
		default:
			return false;
		}

		return true;
	}

	/**
	 * Appends the tracking digits to the routing value: multiply by 10 and add the first digit,
	 * multiply by 5 and add the second, then multiply by 10 and add each of the other 18.
	 */
	private boolean loadTrackingCode(String trackingCode) throws Exception {
		// Only 20 digits make a tracking code.
		if (trackingCode.length() != 20 || !isDigits(trackingCode))
			return false;
		multiplyBigValue(10);
		addToBigValue(trackingCode.charAt(0) - '0', 0);
		multiplyBigValue(5);
		addToBigValue(trackingCode.charAt(1) - '0', 0);
		for (int i = 2; i < 20; i++) {
			multiplyBigValue(10);
			addToBigValue(trackingCode.charAt(i) - '0', 0);
		}
		return true;
	}

	/**
	 * Divides bigValue down in place. The remainder mod 636 becomes codewords[9], eight remainders
	 * mod 1365 fill codewords[8] down to [1], and what is left in limb 0 becomes codewords[0].
	 * Doubling makes codewords[9] even and at most 1270, and codewords[0] gains 659 when CRC bit
	 * 10 is set. bigValue no longer holds the message afterwards.
	 */
	private boolean computeCodewords(int crc) {
		codewords[9] = divideBigValue(bigValue, 636);
		for (int i = 8; i > 0; i--)
			codewords[i] = divideBigValue(bigValue, 1365);
		codewords[0] = bigValue[0];
		codewords[9] *= 2;
		if (crc >>> 10 != 0)
			codewords[0] += 659;
		return true;
	}

	/**
	 * Values 0-1286 index largeTable, and larger values index smallTable from 0, so 1290 maps to
	 * smallTable[3]. CRC bits 0 to 9 are used one per codeword, lowest first, and a set bit
	 * complements that pattern: crc 5 (binary 101) complements codewords 0 and 2.
	 */
	private boolean mapCodewords(int crc) {
		for (int i = 0; i < 10; i++) {
			if (codewords[i] > 1286)
				codewords[i] = smallTable[codewords[i] - 1287];
			else
				codewords[i] = largeTable[codewords[i]];
			if (crc % 2 == 1)
				codewords[i] = complementBits(codewords[i], 13);
			crc /= 2;
		}
		return true;
	}

	/**
	 * For each of the 65 bars it reads two codeword bits through bitPositions, the first as the
	 * high bit. 0 gives T, 1 A, 2 D and 3 F, the letters BarDrawer draws.
	 */
	private String buildBarString() {
		StringBuilder bar = new StringBuilder(65);
		for (int i = 0; i < 65; i++) {
			// Shifting left by 31 - b moves bit b into the sign position, and >>> 31 brings it
			// down as 0 or 1.
			int bits = (codewords[bitPositions[i * 4]] << (31 - bitPositions[i * 4 + 1])) >>> 31;
			bits <<= 1;
			bits += (codewords[bitPositions[i * 4 + 2]] << (31 - bitPositions[i * 4 + 3])) >>> 31;
			switch (bits) {
			case 0:
				bar.append('T');
				break;
			case 1:
				bar.append('A');
				break;
			case 2:
				bar.append('D');
				break;
			case 3:
				bar.append('F');
				break;
			}
		}
		return bar.toString();
	}

	/**
	 * Takes 13 base-256 digits by repeated division, filling bytes from index 12 down to 0; value
	 * is left holding the quotient.
	 */
	private void splitIntoBytes(int[] value, short[] bytes) {
		for (int i = 12; i >= 0; i--) {
			bytes[i] = (short) divideBigValue(value, 256);
		}
	}
}
