/*
 * Builds a MaxiCode symbol as a drawable block with a fixed module size of 20 by 23 and a content
 * size of 600 by 575. The constructor encodes the whole text as one page through
 * MaxiCodeText.encodePage with info 6 and normalizes "\r\n" to "\n"; rendering passes the pattern
 * to one LinearBarcode.
 */
package com.zaltano.bcsjavalib.barcode.maxicode;

import com.zaltano.bcsjavalib.BarcodeException;
import com.zaltano.bcsjavalib.BarcodeElement;
import com.zaltano.bcsjavalib.barcode.BarcodeBlock;
import com.zaltano.bcsjavalib.barcode.LinearBarcode;

import java.awt.Dimension;

public class MaxiCodeBarcode extends BarcodeBlock {
	private MaxiCodeText encoder = new MaxiCodeText();
	public MaxiCodeBarcode(String content) throws BarcodeException {
		super(content);
		size = new Dimension(20, 23);
		contentSize = new Dimension(600, 575);
		moduleWidth = size.width;
		moduleHeight = size.height;

		// In demo mode no label is drawn; instead "DEMO" is prepended to the data and encoded
		// along with it.
		drawDemoLabel = false;
		if (this.demoMode)
			content = "DEMO" + content;

		// Page 0 returns the complete pattern, and 6 becomes config.lineStart inside encodePage.
		this.content = encoder.encodePage(content, 0, 6);
		this.content = this.content.replaceAll("\r\n", "\n");
		System.out.println(this.content);
	}

	@Override
	protected Dimension getContentSize() {
		// contentSize is fixed in the constructor, so the fallback below runs only if it is later
		// cleared.
		if (contentSize != null)
			return contentSize;
		int j = content.split("\n").length;
		contentSize = new Dimension(4 * size.width * (content.length() - j) / j, j
				* size.height);
		return contentSize;
	}

	@Override
	protected BarcodeElement createHeaderElement() {
		return null;
	}

	@Override
	protected BarcodeElement[] createElements() {
		System.out.println("MC Message Begin");
		return new BarcodeElement[] { new LinearBarcode(content, 2) };
	}

	@Override
	protected BarcodeElement createCaptionElement() {
		return null;
	}

	@Override
	protected BarcodeElement createOverlayElement() {
		return null;
	}
}
