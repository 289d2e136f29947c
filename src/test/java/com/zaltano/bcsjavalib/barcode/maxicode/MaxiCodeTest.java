package com.zaltano.bcsjavalib.barcode.maxicode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.zxing.DecodeHintType;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.zaltano.bcsjavalib.barcode.Images;

import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;

class MaxiCodeTest {
	@Test
	void maxiCodeBarcodeDrawnThroughBarcodeDrawReadsBackWithDemo() throws Exception {
		MaxiCodeBarcode barcode = new MaxiCodeBarcode("MaxiCode from bcsjavalib");
		// The symbol alone, without the text drawn below it.
		BufferedImage symbol = Images.draw(barcode).getSubimage(Images.MARGIN, Images.MARGIN, barcode.getWidth(), barcode.getHeight());
		assertEquals("DEMOMaxiCode from bcsjavalib", Images.read(symbol, new MaxiCodeReader(), DecodeHintType.PURE_BARCODE));
	}

	@Test
	void encodePageGivesTheWholePatternOf11Lines() {
		MaxiCodeText text = new MaxiCodeText();
		String pattern = text.encodeMaxiCode("pattern");
		assertEquals(pattern, text.encodePage("pattern", 0, 6));
		String[] lines = pattern.split("\r\n");
		assertEquals(11, lines.length);
		for (int i = 0; i < lines.length; i++) {
			assertEquals(i % 2 == 1, lines[i].startsWith("["));
			assertEquals(15, lines[i].replaceAll("[\\[~]", "").length());
		}
		assertEquals("", text.encodeMaxiCode("x".repeat(200)));
	}
}
