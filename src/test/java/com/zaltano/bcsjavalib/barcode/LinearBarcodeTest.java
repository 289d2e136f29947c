/*
 * Draws a narrow/wide pattern onto a white 20 by 10 image and samples one pixel per module to
 * check that bars and spaces alternate.
 */
package com.zaltano.bcsjavalib.barcode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zaltano.bcsjavalib.graphics.Renderer;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

class LinearBarcodeTest {
	@Test
	void narrowWideDrawsTheBarsAndLeavesTheSpaces() throws Exception {
		BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 20, 10);
		// N is one module and W three, alternating bar and space, so 1+3+1+1+3 = 9 modules at 2
		// pixels give 18.
		assertEquals(18, new LinearBarcode("NWNNW").draw(new Renderer(g), 0, 0, 2, 10));
		StringBuilder modules = new StringBuilder();
		for (int x = 0; x < 18; x += 2) {
			// A blue channel under 128 counts as dark.
			modules.append((image.getRGB(x, 5) & 0xFF) < 128 ? '1' : '0');
		}
		// A bar of 1, a space of 3, a bar of 1, a space of 1, a bar of 3.
		assertEquals("100010111", modules.toString());
	}
}
