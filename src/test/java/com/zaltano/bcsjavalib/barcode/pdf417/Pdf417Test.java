/*
 * Reads Pdf417Barcode and Pdf417Encoder output back with zxing and checks row repetition, security
 * level, 250-character segments, byte mode, the demo prefix and overlong input.
 */
package com.zaltano.bcsjavalib.barcode.pdf417;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.DecodeHintType;
import com.google.zxing.pdf417.PDF417Reader;
import com.zaltano.bcsjavalib.barcode.Images;

import org.junit.jupiter.api.Test;

class Pdf417Test {
	private static String read(String hexRows) throws Exception {
		// Rows are drawn at 3 pixels a module and decoded with PURE_BARCODE.
		return Images.read(Images.drawHex(hexRows, 3), new PDF417Reader(), DecodeHintType.PURE_BARCODE);
	}

	@Test
	void pdf417BarcodeDrawnThroughBarcodeDrawReadsBackWithDemo() throws Exception {
		String text = "PDF417 from bcsjavalib";
		assertEquals("DEMO" + text, Images.read(Images.draw(new Pdf417Barcode(text)), new PDF417Reader(), DecodeHintType.TRY_HARDER));
	}

	@Test
	void encodeGivesThreeEqualLinesForEachRow() {
		String[] lines = new Pdf417Encoder().encode("rows of the symbol").split("\r\n");
		assertEquals(0, lines.length % 3);
		for (int i = 0; i < lines.length; i++) {
			assertEquals(lines[0].length(), lines[i].length());
			// Each row is three identical lines, so line i equals the first line of its group, i -
			// i % 3.
			assertEquals(lines[i - i % 3], lines[i]);
		}
	}

	@Test
	void aHigherSecurityLevelGivesALargerSymbol() {
		Pdf417Encoder encoder = new Pdf417Encoder();
		encoder.setSecurityLevel(2);
		int low = encoder.encode("security level").length();
		encoder.setSecurityLevel(8);
		// Level 8 carries more correction codewords, so its output is longer than at level 2.
		assertTrue(encoder.encode("security level").length() > low);
	}

	@Test
	void encodeSegmentCutsTheSymbolIntoBlocksOf250() {
		Pdf417Encoder encoder = new Pdf417Encoder();
		String whole = encoder.encodeSegment("a segment long enough for two blocks", 0, Pdf417Encoder.modeText, 5);
		assertEquals(whole.substring(250, 500), encoder.encodeSegment("a segment long enough for two blocks", 2, Pdf417Encoder.modeText, 5));
		// The block count rounds up: 600 characters give (600 + 249) / 250 = 3, and the last block
		// holds the remaining 100.
		int last = (whole.length() + 249) / 250;
		assertEquals(whole.substring(250 * (last - 1)), encoder.encodeSegment("a segment long enough for two blocks", last, Pdf417Encoder.modeText, 5));
	}

	@Test
	void modeByteForcesByteCompactionAndDemoModePrefixesTheData() throws Exception {
		Pdf417Encoder encoder = new Pdf417Encoder();
		encoder.setDemoMode(true);
		String digits = "12345678901234567890";
		// modeByte with demo mode on still reads back as DEMO plus the digits, but its rows differ
		// from those of text mode.
		String bytes = encoder.encodeSegment(digits, 0, Pdf417Encoder.modeByte, 5);
		assertEquals("DEMO" + digits, read(bytes));
		assertNotEquals(encoder.encodeSegment(digits, 0, Pdf417Encoder.modeText, 5), bytes);
	}

	@Test
	void dataTooLongForAnySymbolGivesNothing() {
		// Three thousand characters exceed every symbol, giving an empty string.
		assertEquals("", new Pdf417Encoder().encode("x".repeat(3000)));
	}
}
