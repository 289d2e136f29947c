/*
 * Builds a barcode block whose only element is text. The constructor runs the input through
 * TextEncoder and turns line breaks into LF, and getContentSize derives the block size from the
 * encoded lines and caches it.
 */
package com.zaltano.bcsjavalib.barcode.text;

import com.zaltano.bcsjavalib.BarcodeElement;
import com.zaltano.bcsjavalib.BarcodeException;
import com.zaltano.bcsjavalib.barcode.BarcodeBlock;
import com.zaltano.bcsjavalib.barcode.TextElement;

import java.awt.Dimension;

/**
 * The TEXT class of the Barcode.
 * 
 */
public class TextBarcode extends BarcodeBlock {

	private TextEncoder	_te;

	public TextBarcode(String content) throws BarcodeException {
		super(content);

		showText = false;

		_te = new TextEncoder();

		if (demoMode) {
			// 添加标记
			content = "DEMO" + content;
		}

		// super already received the text without the prefix. this.content is now replaced by the
		// encoded, prefixed form with CRLF turned into LF, which getContentSize splits on.
		this.content = _te.encode(content).replaceAll("\r\n", "\n");
	}

	/**
	 * @see com.zaltano.bcsjavalib.barcode.BarcodeBlock#getContentSize()
	 */
	@Override
	protected Dimension getContentSize() {
		if (contentSize != null) {
			return contentSize;
		}
		String[] contentArray = content.split("\n");
		int rowCount = contentArray.length;
		contentSize = new Dimension();
		// Example: lines ab and cd joined by one newline give 2 rows and length 5, so a size.width
		// of 2 yields 4*2*(5-2)/2 = 12.
		int width = 4 * size.width * (content.length() - rowCount)
				/ rowCount;
		contentSize.setSize(width, size.height * rowCount);
		return contentSize;
	}

	/**
	 * 在TextBarcode中，没有文本头
	 */
	@Override
	protected BarcodeElement createHeaderElement() {
		return null;
	}

	@Override
	protected BarcodeElement[] createElements() {
		return new BarcodeElement[] { new TextElement(content) };
	}

	/**
	 * 在TextBarcode中，没有左侧块
	 */
	@Override
	protected BarcodeElement createCaptionElement() {
		return null;
	}

	/**
	 * 在TextBarcode中，没有右侧块
	 */
	@Override
	protected BarcodeElement createOverlayElement() {
		return null;
	}

}
