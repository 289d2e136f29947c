/*
 * Checks DatabarBarcode and DatabarText by drawing each symbol type and reading it back with
 * zxing, then checks the text encodings for stacking, separator rows, widths and rejected input.
 * The modules helper expands width strings into module strings so that linear and stacked output
 * can be compared.
 */
package com.zaltano.bcsjavalib.barcode.databar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.DecodeHintType;
import com.google.zxing.oned.rss.RSS14Reader;
import com.google.zxing.oned.rss.expanded.RSSExpandedReader;
import com.zaltano.bcsjavalib.barcode.Images;

import org.junit.jupiter.api.Test;

class DatabarTest {
	/**
	 * Thirteen digits; the readers report fourteen, with check digit 9 appended.
	 */
	private static final String GTIN = "2001234567890";
	private static final String AIS = "[01]98898765432106[3202]012345[15]991231";

	private static String read(String type, String text, com.google.zxing.Reader reader) throws Exception {
		return Images.read(Images.draw(new DatabarBarcode(type, text)), reader, DecodeHintType.TRY_HARDER);
	}

	/**
	 * The modules of a line of widths: a digit is that many light modules, 'A' to 'I' 1 to 9
	 * dark ones.
	 */
	private static String modules(String widths) {
		StringBuilder modules = new StringBuilder();
		for (char c : widths.toCharArray()) {
			// For example "2C1" becomes "001110".
			modules.append(c <= '9' ? "0".repeat(c - '0') : "1".repeat(c - 'A' + 1));
		}
		return modules.toString();
	}

	@Test
	void databarBarcodesDrawnThroughBarcodeDrawReadBack() throws Exception {
		assertEquals("20012345678909", read("databar14", GTIN, new RSS14Reader()));
		assertEquals("20012345678909", read("DatabarStack", GTIN, new RSS14Reader()));
		assertEquals("20012345678909", read("DatabarStkOmni", GTIN, new RSS14Reader()));
		assertEquals("(01)98898765432106(3202)012345(15)991231", read("DatabarExp", AIS, new RSSExpandedReader()));
		assertEquals("(01)98898765432106(3202)012345(15)991231", read("DatabarExpStk", AIS, new RSSExpandedReader()));
	}

	@Test
	void stackedRowsAreTheHalvesOfTheLinearSymbol() {
		DatabarText text = new DatabarText();
		String linear = modules(text.encodeDatabar14(GTIN));
		String stacked = text.encodeDatabarStack(GTIN);
		StringBuilder top = new StringBuilder();
		StringBuilder bottom = new StringBuilder();
		for (char c : stacked.toCharArray()) {
			// Each stacked character holds two rows: L, N and O mark the top row dark, and J, M
			// and O mark the bottom row dark.
			top.append("LNO".indexOf(c) >= 0 ? '1' : '0');
			bottom.append("JMO".indexOf(c) >= 0 ? '1' : '0');
		}
		assertEquals(96, linear.length());
		// The top row starts with the first 48 linear modules and the bottom row ends with the
		// last 48.
		assertTrue(top.toString().startsWith(linear.substring(0, 48)));
		assertTrue(bottom.toString().endsWith(linear.substring(48)));
	}

	@Test
	void omnidirectionalRowsAreSeparatedByABand() {
		String[] lines = new DatabarText().encodeDatabarStkOmni(GTIN).split("\r\n");
		assertEquals(2, lines.length);
		// The separator line gives one character per module of the row above it.
		assertEquals(modules(lines[0]).length(), lines[1].length());
		assertTrue(lines[1].matches("[1AP-Z]+"));
	}

	@Test
	void limitedIsOneLine74ModulesWideForAFirstDigitBelow2() {
		DatabarText text = new DatabarText();
		assertEquals(74, modules(text.encodeDatabarLtd("1234567890123")).length());
		// A GTIN starting with 2 gives an empty string.
		assertEquals("", text.encodeDatabarLtd(GTIN));
	}

	@Test
	void gtinsAreCheckedAndPadded() {
		DatabarText text = new DatabarText();
		assertEquals("", text.encodeDatabar14("20012345678A0"));
		// Short input is padded with zeros to thirteen digits, and digits past the thirteenth are
		// ignored.
		assertEquals(text.encodeDatabar14("2001230000000"), text.encodeDatabar14("200123"));
		assertEquals(text.encodeDatabar14(GTIN), text.encodeDatabar14(GTIN + "99"));
	}

	@Test
	void expandedNeedsAIsAndEncodePageFollowsCrLf() {
		DatabarText text = new DatabarText();
		assertEquals("", text.encodeDatabarExp("98898765432106"));
		String whole = text.encodePage(AIS, 0);
		// While CrLf is on, page 0 is the whole expanded stacked symbol with its line feeds turned
		// into CRLF.
		assertEquals(text.encodeDatabarExpStk(AIS).replace("\n", "\r\n"), whole);
		// Shorter than a page, so page 1 is all of it.
		assertEquals(whole, text.encodePage(AIS, 1));
		text.setCrLf(false);
		assertEquals(text.encodeDatabarExpStk(AIS), text.encodePage(AIS, 0));
	}
}
