/*
 * Draws and reads Data Matrix symbols from TextBarcode and TextEncoder, checking the sizes chosen
 * by version and model, fixed-width padding and 250-character pages.
 */
package com.zaltano.bcsjavalib.barcode.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.zxing.DecodeHintType;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.zaltano.bcsjavalib.barcode.Images;

import org.junit.jupiter.api.Test;

class DataMatrixTest {
	private static final String TEXT = "Data Matrix from bcsjavalib";

	private static String read(String hexRows) throws Exception {
		return Images.read(Images.drawHex(hexRows, 4), new DataMatrixReader(), DecodeHintType.PURE_BARCODE);
	}

	/**
	 * @return rows x columns of the symbol, the columns padded to whole hex digits
	 */
	private static String size(String hexRows) {
		String[] rows = hexRows.split("\r\n");
		// Each hex digit covers four columns, so 8 rows of 8 digits report 8x32.
		return rows.length + "x" + rows[0].length() * 4;
	}

	@Test
	void textBarcodeDrawnThroughBarcodeDrawReadsBackWithDemo() throws Exception {
		assertEquals("DEMO" + TEXT, Images.read(Images.draw(new TextBarcode(TEXT)), new DataMatrixReader(), DecodeHintType.PURE_BARCODE));
	}

	@Test
	void encodeFixedWidthPadsToTenCharactersIn8x32() throws Exception {
		String hex = new TextEncoder().encodeFixedWidth("abc");
		assertEquals("8x32", size(hex));
		// Three letters are padded with '-' to ten characters.
		assertEquals("abc-------", read(hex));
	}

	@Test
	void versionAndModelChooseTheSize() throws Exception {
		TextEncoder encoder = new TextEncoder();
		assertEquals("20x20", size(encoder.encode(TEXT)));
		assertEquals(TEXT, read(encoder.encode(TEXT)));
		encoder.setModel((short) 0);
		// With model 0 the same text takes a 12x36 rectangle.
		assertEquals("12x36", size(encoder.encode(TEXT)));
		encoder.setVersion(0);
		assertEquals("", encoder.encode(TEXT));
		// After setVersion(0) the text gives nothing, while "123" yields 10x12.
		assertEquals("10x12", size(encoder.encode("123")));
	}

	@Test
	void encodePageCutsTheSymbolIntoPagesOf250() {
		TextEncoder encoder = new TextEncoder();
		String whole = encoder.encodePage(TEXT, 0, 12);
		assertEquals("44x44", size(whole));
		// Page 2 is characters 250 to 499 of the whole, and page 3 is everything from 500.
		assertEquals(whole.substring(250, 500), encoder.encodePage(TEXT, 2, 12));
		// The last page holds what is left.
		assertEquals(whole.substring(500), encoder.encodePage(TEXT, 3, 12));
	}
}
