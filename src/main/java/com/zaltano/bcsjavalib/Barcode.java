package com.zaltano.bcsjavalib;

import com.zaltano.bcsjavalib.graphics.DrawException;
import com.zaltano.bcsjavalib.graphics.Renderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of every barcode: the text it encodes and the elements that draw it.
 */
public abstract class Barcode {
	protected String text;
	/**
	 * The library runs as a trial: "DEMO" goes into the symbols, and nothing turns this off.
	 */
	protected boolean demoMode = true;
	/**
	 * Draws a DEMO box left of the elements.
	 */
	protected boolean drawDemoLabel = false;
	/**
	 * Draws the text below the symbol.
	 */
	protected boolean showText = true;
	protected int moduleWidth;
	protected int moduleHeight;

	protected Barcode(String text) throws BarcodeException {
		if (text == null || text.isEmpty()) {
			throw new BarcodeException("The text to encode is empty");
		}
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public abstract int getWidth();

	public abstract int getHeight();

	protected abstract Dimension render(Renderer g2d, int x, int y, int width, int height) throws DrawException;

	protected abstract BarcodeElement createHeaderElement();

	protected abstract BarcodeElement[] createElements();

	protected abstract BarcodeElement createCaptionElement();

	protected abstract BarcodeElement createOverlayElement();

	/**
	 * The header, the elements, the caption and the overlay, in that order, without the ones that
	 * are null.
	 */
	protected BarcodeElement[] getElements() {
		List<BarcodeElement> elements = new ArrayList<>();
		elements.add(createHeaderElement());
		BarcodeElement[] body = createElements();
		if (body != null) {
			elements.addAll(Arrays.asList(body));
		}
		elements.add(createCaptionElement());
		elements.add(createOverlayElement());
		elements.removeIf(e -> e == null);
		return elements.toArray(new BarcodeElement[0]);
	}

	protected int drawElement(BarcodeElement e, Renderer g2d, int x, int y, int w, int h) throws DrawException {
		return e.draw(g2d, x, y, w, h);
	}

	/**
	 * Draws the barcode with its top left corner at x, y.
	 * @return the size it drew
	 */
	public Dimension draw(Renderer g2d, int x, int y) throws DrawException {
		return render(g2d, x, y, moduleWidth, moduleHeight);
	}
}
