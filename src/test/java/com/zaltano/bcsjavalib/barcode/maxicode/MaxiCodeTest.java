/*
 * Draws MaxiCodeBarcode and reads it back with zxing, expecting the DEMO prefix, and checks the
 * line pattern that MaxiCodeText gives, both whole and by page.
 */
package com.zaltano.bcsjavalib.barcode.maxicode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.zxing.DecodeHintType;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.zaltano.bcsjavalib.barcode.Images;
import com.zaltano.bcsjavalib.graphics.Renderer;

import org.junit.jupiter.api.Test;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

class MaxiCodeTest {
	@Test
	void maxiCodeBarcodeDrawnThroughBarcodeDrawReadsBackWithDemo() throws Exception {
		MaxiCodeBarcode barcode = new MaxiCodeBarcode("MaxiCode from bcsjavalib");
		// The symbol alone, without the text drawn below it.
		BufferedImage image = Images.draw(barcode);
		// Crops from the margin to the symbol's own width and height so that PURE_BARCODE sees
		// only the symbol.
		BufferedImage symbol = image.getSubimage(Images.MARGIN, Images.MARGIN, barcode.getWidth(), barcode.getHeight());
		assertEquals("DEMOMaxiCode from bcsjavalib", Images.read(symbol, new MaxiCodeReader(), DecodeHintType.PURE_BARCODE));
		// 30 modules and the half-module shift of the odd lines.
		Dimension drawn = barcode.draw(new Renderer(image.createGraphics()), 0, 0);
		// At 20 pixels a module, 600 plus a 10-pixel half module gives 610.
		assertEquals(610, drawn.width);
	}

	@Test
	void encodePageGivesTheWholePatternOf11Lines() {
		MaxiCodeText text = new MaxiCodeText();
		String pattern = text.encodeMaxiCode("pattern");
		assertEquals(pattern, text.encodePage("pattern", 0, 6));
		// Shorter than a page, so page 1 is all of it.
		assertEquals(pattern, text.encodePage("pattern", 1, 6));
		String[] lines = pattern.split("\r\n");
		assertEquals(11, lines.length);
		for (int i = 0; i < lines.length; i++) {
			// Odd lines start with '[' and every line holds 15 characters once '[' and '~' are
			// removed.
			assertEquals(i % 2 == 1, lines[i].startsWith("["));
			assertEquals(15, lines[i].replaceAll("[\\[~]", "").length());
		}
		// Two hundred characters do not fit, so the result is empty.
		assertEquals("", text.encodeMaxiCode("x".repeat(200)));
	}
}
