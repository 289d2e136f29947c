/*
 * Classifies characters by their shift-jis byte form, cuts content into segments where the mode
 * should switch, and writes byte-mode segments through BitBuffer. Every method reads the shared
 * static charsetName.
 */
package com.zaltano.bcsjavalib.qrcode;

import java.nio.charset.Charset;

public class ByteDetector {
	public static String charsetName = "shift-jis";

	public static boolean isByteOnly(char c) {
		byte[] bytes = (c + "").getBytes(Charset.forName(charsetName));

		if (bytes.length == 2) {
			// bytes[0] sign-extends and the char cast keeps the low 16 bits, so bytes 0x88, 0x9F
			// give 0x889F.
			int code = (char) (bytes[0] << 8 | (0xff & bytes[1]));

			// Two-byte codes in either range return false, and any other two-byte code is
			// byte-only.
			if (code >= 0x8140 && code <= 0x9ffc) {
				return false;
			}
			if (code >= 0xe040 && code <= 0xeaa4) {
				return false;
			}

			return true;
		}

		// Single-byte space, *, $, %, +, the range from - through : and A through Z return false;
		// everything else is byte-only.
		switch ((char) (bytes[0])) {

		case '*':
			return false;
		case '$':
			return false;
		case '%':
			return false;
		case '+':
			return false;
		case ' ':
			return false;
		default:
			break;
		}
		if ((bytes[0]) >= '-' && (bytes[0]) <= ':') {
			return false;
		}
		if ((bytes[0]) >= 'A' && (bytes[0]) <= 'Z') {
			return false;
		}

		return true;
	}

	/**
	 * Returns how many characters from start stay in the current segment, with encodingMode[0] and
	 * extraBytes[0] as outputs. If start is 0, the threshold is 6, and digits sit at 4..9, it returns
	 * 9-0-6+1 = 4. With no switch it returns the rest of the string and leaves encodingMode[0]
	 * unchanged.
	 */
	public static int scanSegment(String content, int start, int version,
			EncodingMode[] encodingMode, int[] extraBytes) {
		int numericCount;
		int alphaNumericCount;
		int stringLenght;

		numericCount = 0;
		alphaNumericCount = 0;

		stringLenght = content.length();
		extraBytes[0] = 0;

		int threshold_numeric;
		int threshold_alnum;

		// Higher version ranges need longer digit or alphanumeric runs before a switch is
		// reported.
		if (version < 10) {
			threshold_numeric = 6;
			threshold_alnum = 11;
		} else if (version < 27) {
			threshold_numeric = 8;
			threshold_alnum = 15;
		} else {
			threshold_numeric = 9;
			threshold_alnum = 16;
		}

		int i = start;
		char chi;

		for (i = start; i < stringLenght; i++) {

			chi = content.charAt(i);

			if (KanjiEncoder.isKanji(chi)) {
				encodingMode[0] = EncodingMode.Kanji;
				return i - start;
			}

			if (NumericEncoder.isDigit(chi)) {
				numericCount++;
				alphaNumericCount++;
			} else if (AlphanumericEncoder.isAlphanumeric(chi)) {
				// A letter breaks the digit run but continues the alphanumeric run, and any other
				// character resets both.
				numericCount = 0;
				alphaNumericCount++;
			} else {
				numericCount = 0;
				alphaNumericCount = 0;

				// Counts the bytes that the charset writes for this character past the first.
				extraBytes[0] += (chi + "").getBytes(Charset.forName(charsetName)).length - 1;
			}

			if (numericCount >= threshold_numeric) {
				encodingMode[0] = EncodingMode.Numeric;
				return i - start - threshold_numeric + 1;
			}

			if (alphaNumericCount >= threshold_alnum) {
				encodingMode[0] = EncodingMode.Alphanumeric;
				return i - start - threshold_alnum + 1;
			}
		}

		return i - start;
	}

	public static int appendByteSegment(Segment segment, int version, String content,
			short[] data, int[] bitPos) {
		int startBits = bitPos[0];

		// Writes mode indicator 4 in 4 bits, then the segment length in countBits(version) bits.
		BitBuffer.appendBits(data, 4, bitPos, 4);
		BitBuffer.appendBits(data, segment.length, bitPos, countBits(version));

		byte[] bytes = content.substring(segment.start, segment.end).getBytes(Charset.forName(charsetName));

		// On a byte count mismatch it returns 0, with bitPos already past the header.
		if (bytes.length != segment.length) {
			return 0;
		}

		for (int i = 0; i < bytes.length; i++) {
			// appendBits keeps only the low 8 bits, so negative bytes are written as their
			// unsigned value.
			BitBuffer.appendBits(data, bytes[i], bitPos, 8);
		}

		return (bitPos[0] - startBits);
	}

	public static int countBits(int version) {
		if (version < 10) {
			return 8;
		} else if (version < 27) {
			return 16;
		} else {
			return 16;
		}
	}
}
