package com.zaltano.bcsjavalib.qrcode;

import java.nio.charset.Charset;

public class ByteDetector {
	/**
	 * Public and mutable, so changing it affects every caller of this class.
	 */
	public static String charsetName = "shift-jis";

	/**
	 * A character whose two encoded bytes fall in 0x8140..0x9ffc or 0xe040..0xeaa4 is not
	 * byte-only. Single-byte characters of the alphanumeric set are not byte-only either.
	 */
	public static boolean isByteOnly(char utf8byte) {
		byte[] KJArray;
		KJArray = (utf8byte + "").getBytes(Charset.forName(charsetName));

		if (KJArray.length == 2) {
			int kjMaxi;
			// Sign extension of the high byte is cut off by the char cast, so bytes 0x88 and 0x9F
			// give 0x889F.
			kjMaxi = (char) (KJArray[0] << 8 | (0xff & KJArray[1]));

			if (kjMaxi >= 0x8140 && kjMaxi <= 0x9ffc) {
				return false;
			}
			if (kjMaxi >= 0xe040 && kjMaxi <= 0xeaa4) {
				return false;
			}

			return true;
		}

		switch ((char) (KJArray[0])) {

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
		// '-' through ':' covers '-', '.', '/', the digits and ':'.
		if ((KJArray[0]) >= '-' && (KJArray[0]) <= ':') {
			return false;
		}
		if ((KJArray[0]) >= 'A' && (KJArray[0]) <= 'Z') {
			return false;
		}

		return true;
	}

	/**
	 * Returns how many characters from start stay in the current segment, with encodingMode[0] and
	 * bits[0] as outputs. If start is 0, the threshold is 6, and digits sit at 4..9, it returns
	 * 9-0-6+1 = 4. With no switch it returns the rest of the string and leaves encodingMode[0]
	 * unchanged.
	 */
	public static int scanSegment(String content, int start, int version,
			EncodingMode[] encodingMode, int[] bits) {
		int numericCount;
		int alphaNumericCount;
		int stringLenght;

		numericCount = 0;
		alphaNumericCount = 0;

		stringLenght = content.length();
		bits[0] = 0;

		int threshold_numeric;
		int threshold_alnum;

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

			if (SegmentEncoder.isDigit(chi)) {
				numericCount++;
				alphaNumericCount++;
			} else if (AlphanumericEncoder.isAlphanumeric(chi)) {
				numericCount = 0;
				alphaNumericCount++;
			} else {
				numericCount = 0;
				alphaNumericCount = 0;

				// Counts the bytes that the charset writes for this character past the first.
				bits[0] += (chi + "").getBytes(Charset.forName(charsetName)).length - 1;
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

	public static int appendByteSegment(Segment qLess, int vn, String content,
			short[] data, int[] dataLength) {
		int dataStartLen;

		dataStartLen = dataLength[0];

		// The mode indicator and count are appended before the length check, so they remain
		// appended even when this returns 0.
		BitBuffer.appendBits(data, 4, dataLength, 4);
		BitBuffer.appendBits(data, qLess.length, dataLength, _countBits(vn));

		String source;
		byte[] sourceArray;
		source = content.substring(qLess.start, qLess.end);
		sourceArray = source.getBytes(Charset.forName(charsetName));

		if (sourceArray.length != qLess.length) {
			return 0;
		}

		for (int i = 0; i < sourceArray.length; i++) {
			BitBuffer.appendBits(data, sourceArray[i], dataLength, 8);
		}

		return (dataLength[0] - dataStartLen);
	}

	/**
	 * Below version 10 this is 8 bits; otherwise it is 16.
	 */
	public static int _countBits(int Version) {
		int ret;

		if (Version < 10) {
			ret = 8;
		} else if (Version < 27) {
			ret = 16;
		} else {
			ret = 16;
		}

		return ret;
	}
}
