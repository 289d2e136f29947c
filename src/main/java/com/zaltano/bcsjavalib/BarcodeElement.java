package com.zaltano.bcsjavalib;

import com.zaltano.bcsjavalib.graphics.DrawException;
import com.zaltano.bcsjavalib.graphics.Renderer;

/**
 * One drawn part of a barcode. What an element draws comes from its own content.
 */
public abstract class BarcodeElement {
	/**
	 * @param widths unused; every element passes an empty array
	 */
	protected BarcodeElement(int[] widths) {
	}

	/**
	 * Draws the element with its top left corner at x, y.
	 * @param width the width of one module
	 * @param height the height of one module or bar
	 * @return the width the element used
	 */
	protected abstract int draw(Renderer g2d, int x, int y, int width, int height) throws DrawException;
}
