/*
 * Reads QR symbols from QrSymbol and QrEncoder back with zxing across both models, every Model2
 * version and level, automatic version choice and all eight masks. It also checks VersionSpec
 * block layouts against ReedSolomonEncoder and QrMatrixBuilder, and captures the rows EncoderDemo
 * prints so they can be decoded.
 */
package com.zaltano.bcsjavalib.qrcode;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.DecodeHintType;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltano.bcsjavalib.BarcodeException;
import com.zaltano.bcsjavalib.barcode.Images;
import com.zaltano.bcsjavalib.graphics.Renderer;

import org.junit.jupiter.api.Test;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class QrCodeTest {
	private static String read(String hexRows) throws Exception {
		// Hex rows are drawn at 4 pixels a module and decoded with PURE_BARCODE.
		return Images.read(Images.drawHex(hexRows, 4), new QRCodeReader(), DecodeHintType.PURE_BARCODE);
	}

	@Test
	void qrSymbolDrawnThroughBarcodeDrawReadsBack() throws Exception {
		// A URL, kanji text and half-width katakana each round-trip through the drawn symbol.
		for (String text : new String[] { "http://example.com/bcsjavalib?q=42", "日本語の漢字テキスト", "ｶﾀｶﾅ kana" }) {
			QrSymbol symbol = new QrSymbol(text);
			BufferedImage image = Images.draw(symbol);
			assertEquals(text, Images.read(image, new QRCodeReader(), DecodeHintType.TRY_HARDER));
			// No DEMO box beside it, and no text below it.
			Dimension drawn = symbol.draw(new Renderer(image.createGraphics()), 0, 0);
			// draw returns exactly the symbol's own size.
			assertEquals(new Dimension(symbol.getWidth(), symbol.getHeight()), drawn);
		}
	}

	@Test
	void emptyTextIsRefused() {
		assertThrows(BarcodeException.class, () -> new QrSymbol(""));
	}

	@Test
	void everyModel2VersionAndLevelReadsBack() throws Exception {
		// 3120 letters, enough for the longest substring taken below.
		String letters = "abcdefghijklmnopqrstuvwxyz".repeat(120);
		for (EccLevel level : EccLevel.values()) {
			for (int version = 1; version <= 40; version++) {
				// Bytes that fill every block: the mode, the count and 8 bits a byte.
				int capacity = new VersionSpec().dataCodewordCapacity(version, QrModel.Model2, level);
				// Byte mode spends 4 bits on the mode and 8 or 16 on the count, so a capacity of
				// 19 codewords gives (152 - 4 - 8) / 8 = 17 letters.
				String text = letters.substring(0, (8 * capacity - 4 - (version < 10 ? 8 : 16)) / 8);
				QrEncoder encoder = new QrEncoder(QrModel.Model2, level, version);
				String hex = encoder.encodeToHex(text);
				assertEquals(version, encoder.getVersion());
				// The side length is 17 + 4 * version, which is 21 rows for version 1.
				assertEquals(17 + 4 * version, hex.split("\r\n").length);
				assertEquals(text, read(hex), "version " + version + " " + level);
			}
		}
	}

	@Test
	void dataPicksTheSmallestVersionThatHoldsIt() throws Exception {
		// Version 1 at level M holds 34 digits.
		String text = "0123456789".repeat(4);
		for (int digits = 34; digits <= 35; digits++) {
			// Version 0 lets the encoder pick the version; 34 digits give version 1 and 35 give
			// version 2.
			QrEncoder encoder = new QrEncoder(QrModel.Model2, EccLevel.M15, 0);
			assertEquals(text.substring(0, digits), read(encoder.encodeToHex(text.substring(0, digits))));
			assertEquals(digits - 33, encoder.getVersion());
		}
		// 1300 bytes at level H exceed every version, giving an empty string.
		assertEquals("", new QrEncoder(QrModel.Model2, EccLevel.H30, 0).encodeToHex("x".repeat(1300)));
	}

	@Test
	void encodeToMatrixAndEncodeWithMaskFillTheCallersMatrix() throws Exception {
		String text = "MATRIX 123";
		String hex = new QrEncoder(QrModel.Model2, EccLevel.Q25, 0).encodeToHex(text);
		char[][] matrix = new char[21][21];
		// encodeToMatrix returns the same hex as encodeToHex while filling the 21 by 21 matrix
		// passed in.
		assertEquals(hex, new QrEncoder(QrModel.Model2, EccLevel.Q25, 0).encodeToMatrix(text, matrix));

		char[][] masked = new char[21][21];
		for (int mask = 0; mask < 8; mask++) {
			char[][] next = new char[21][21];
			QrEncoder encoder = new QrEncoder(QrModel.Model2, EccLevel.Q25, 0);
			assertTrue(encoder.encodeWithMask(text, mask, next));
			assertTrue(encoder.isEncoded());
			// Each mask must give a matrix that differs from the previous mask's, starting from an
			// untouched array, and must still decode.
			assertFalse(java.util.Arrays.deepEquals(masked, next), "mask " + mask);
			assertEquals(text, Images.read(Images.drawCells(next, 4), new QRCodeReader(), DecodeHintType.PURE_BARCODE), "mask " + mask);
			masked = next;
		}
	}

	@Test
	void everyModel1VersionHasItsFinderPatterns() {
		char[] finderRow0 = { 1, 1, 1, 1, 1, 1, 1 };
		// The third finder row: dark, light, three dark, light, dark.
		char[] finderRow2 = { 1, 0, 1, 1, 1, 0, 1 };
		for (int version = 1; version <= 14; version++) {
			QrEncoder encoder = new QrEncoder(QrModel.Model1, EccLevel.M15, version);
			assertFalse(encoder.encodeToHex("MODEL 1").isEmpty());
			char[][] m = encoder.matrix;
			int size = 17 + 4 * version;
			assertEquals(size, m.length);
			// Finder corners: top-left, top-right and bottom-left.
			for (int[] corner : new int[][] { { 0, 0 }, { 0, size - 7 }, { size - 7, 0 } }) {
				char[] top = java.util.Arrays.copyOfRange(m[corner[0]], corner[1], corner[1] + 7);
				char[] middle = java.util.Arrays.copyOfRange(m[corner[0] + 2], corner[1], corner[1] + 7);
				assertArrayEquals(finderRow0, top, "version " + version);
				assertArrayEquals(finderRow2, middle, "version " + version);
			}
		}
	}

	@Test
	void everyBlockLayoutFillsItsSymbol() {
		VersionSpec spec = new VersionSpec();
		for (QrModel model : QrModel.values()) {
			assertNull(spec.blockInfo(0, model, EccLevel.M15));
			for (int version = 1; version <= (model == QrModel.Model1 ? 14 : 40); version++) {
				// Starts at Integer.MAX_VALUE so that the first level always passes the
				// decreasing-capacity check.
				int previous = Integer.MAX_VALUE;
				for (EccLevel level : EccLevel.values()) {
					BlockInfo info = spec.blockInfo(version, model, level);
					int data = spec.dataCodewordCapacity(version, model, level);
					// A higher level holds less data.
					assertTrue(data < previous, model + " version " + version + " " + level);
					previous = data;
					// Correction codewords per block are the block length less its data codewords.
					ReedSolomonEncoder encoder = new ReedSolomonEncoder(info.blockCodewords - info.blockDataCodewords);
					// Zero data is enough, since only the count of written codewords is checked.
					int ecc = encoder.encodeBlocks(version, model, level, new short[data], new short[info.totalCodewords]);
					// The sixth number of a row counts the codewords left over.
					assertEquals(info.totalCodewords, data + ecc + info.leftoverCodewords, model + " version " + version + " " + level);
				}
				// The builder places every codeword in a grid and a reserved map just the symbol's size.
				int side = spec.sideLength(version);
				// Data modules divided by 8 give whole codewords, and leftover bits are dropped.
				int codewords = spec.dataModules(version, model) / 8;
				if (model == QrModel.Model2) {
					assertTrue(new QrMatrixBuilder(model, side, version, codewords).buildMatrix(new short[codewords], new char[side][side], new boolean[side][side]), "version " + version);
				}
			}
		}
	}

	@Test
	void encoderDemoPrintsTheRowsOfItsSymbol() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is redirected to capture what main prints, then restored in finally even if
		// main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			EncoderDemo.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String hex = printed.toString().trim();
		String[] rows = hex.split("\r\n");
		// Shift-JIS writes '?' for each character of the payload that it lacks.
		assertEquals("SourceForge.JP" + "?".repeat(14) + "abcde12345" + "?".repeat(6) + "aabcde???SourceForge.JP" + "?".repeat(11), read(hex));
		// The row count must be 17 plus a multiple of 4, a valid side length.
		assertEquals(0, (rows.length - 17) % 4);
		for (String row : rows) {
			// Each row holds ceil(side / 4) lowercase hex digits, so 21 rows need (21 + 3) / 4 =
			// 6.
			assertTrue(row.matches("[0-9a-f]{" + (rows.length + 3) / 4 + "}"), row);
		}
	}
}
