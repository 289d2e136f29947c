/*
 * Picks a starting encoding mode from the first character and a short look-ahead whose length
 * depends on version.
 */
package com.zaltano.bcsjavalib.qrcode;

public class ModeDetector {
	public static EncodingMode detectMode(String content, int version) {
		int max;
		int i;

		int stringLength;

		stringLength = content.length();
		max = 0;

		EncodingMode lastOne;
		lastOne = EncodingMode.Kanji;

		char chi;
		// content must be non-empty. Later tests override earlier ones, so a digit wins over
		// alphanumeric, byte-only and Kanji, and Kanji remains when none match.
		chi = content.charAt(0);

		if (KanjiEncoder.isKanji(chi)) {
			lastOne = EncodingMode.Kanji;
		}

		if (ByteDetector.isByteOnly(chi)) {
			lastOne = EncodingMode.Bit_8;
		}

		if (AlphanumericEncoder.isAlphanumeric(chi)) {
			lastOne = EncodingMode.Alphanumeric;
		}

		if (NumericEncoder.isDigit(chi)) {
			lastOne = EncodingMode.Numeric;
		}

		EncodingMode stat = EncodingMode.Bit_8;

		switch (lastOne) {
		case Numeric:
			if (version < 10) {
				max = 4;
			} else if (version < 17) {
				max = 4;
			} else {
				max = 5;
			}

			for (i = 1; i <= max; i++) {
				if (i >= stringLength) {
					break;
				}

				if (ByteDetector.isByteOnly(content.charAt(i))) {
					break;
				}
			}

			// A byte-only character within the first max following positions forces Bit_8.
			// Otherwise the look-ahead extends, and an alphanumeric character before the new max
			// selects Alphanumeric, else Numeric.
			if ((i <= max) && (i < stringLength)) {
				stat = EncodingMode.Bit_8;
			} else {
				if (version < 10) {
					max += 2;
				} else if (version < 17) {
					max += 3;
				} else {
					max += 3;
				}

				for (; i <= max; i++) {
					if (i >= stringLength) {
						break;
					}

					if (AlphanumericEncoder.isAlphanumeric(content.charAt(i))) {
						break;
					}
				}

				if ((i < max) && (i < stringLength)) {
					stat = EncodingMode.Alphanumeric;
				} else {
					stat = EncodingMode.Numeric;
				}
			}

			break;
		case Alphanumeric:
			if (version < 10) {
				max = 6;
			} else if (version < 17) {
				max = 7;
			} else {
				max = 8;
			}

			for (i = 1; i <= max; i++) {
				if (i >= stringLength) {
					break;
				}

				if (ByteDetector.isByteOnly(content.charAt(i))) {
					break;
				}
			}

			// An alphanumeric start falls back to Bit_8 only if a byte-only character appears
			// within max positions.
			if ((i <= max) && (i < stringLength)) {
				stat = EncodingMode.Bit_8;
			} else {
				stat = EncodingMode.Alphanumeric;
			}

			break;
		case Kanji:
			stat = EncodingMode.Kanji;
			break;
		case Bit_8:
			stat = EncodingMode.Bit_8;
			break;
		}

		return stat;

	}
}
