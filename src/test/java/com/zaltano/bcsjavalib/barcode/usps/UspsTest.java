package com.zaltano.bcsjavalib.barcode.usps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zaltano.bcsjavalib.BarcodeException;
import com.zaltano.bcsjavalib.barcode.Images;

import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;

class UspsTest {
	private static final String DIGITS = "0123456709498765432101234567891";
	private static final String BARS = "AADTFFDFTDADTAADAATFDTDDAAADDTDTTDAFADADDDTFFFDDTTTADFAAADFTDAADA";

	@Test
	void messageEncoderGivesThePublishedBars() throws Exception {
		assertEquals(BARS, new MessageEncoder().encode(DIGITS));
		assertEquals(65, new MessageEncoder().encode("01234567094987654321").length());
	}

	@Test
	void digitsThatMakeNoMessageAreRefused() {
		// A routing code of 6 digits, and a letter in the tracking code.
		assertThrows(BarcodeException.class, () -> new UspsBarcode("01234567094987654321123456"));
		assertThrows(Exception.class, () -> new MessageEncoder().encode("0123456709498765432A12345"));
	}

	@Test
	void uspsBarcodeDrawsEachBarRightOfTheDemoBox() throws Exception {
		BufferedImage image = Images.draw(new UspsBarcode(DIGITS));
		// The DEMO box and its gap take 34, BarDrawer starts 64 further; a bar and its gap are 12.
		int left = Images.MARGIN + 34 + 64;
		int top = Images.MARGIN + 7;
		for (int i = 0; i < 65; i++) {
			int x = left + 12 * i;
			// Each bar is 6 wide and followed by a gap as wide.
			assertEquals(true, dark(image, x, top + 20), "bar " + i);
			assertEquals(true, dark(image, x + 5, top + 20), "bar " + i);
			assertEquals(false, dark(image, x + 6, top + 20), "gap after bar " + i);
			// Of a height of 40, F fills it all, A the top 25, D the bottom 25, T 10 from 15.
			String expected = "F0-40 A0-25 D15-40 T15-25".split(" ")["FADT".indexOf(BARS.charAt(i))].substring(1);
			int from = top;
			while (!dark(image, x, from)) {
				from++;
			}
			int to = from;
			while (dark(image, x, to)) {
				to++;
			}
			assertEquals(expected, (from - top) + "-" + (to - top), "bar " + i);
		}
	}

	private static boolean dark(BufferedImage image, int x, int y) {
		return (image.getRGB(x, y) & 0xFF) < 128;
	}
}
