/*
 * Builds a PDF417 barcode block by encoding the text once in the constructor and keeping the row
 * text as content. It renders that content as a single TextElement with no header, caption or
 * overlay, and derives its drawn size from the row count.
 */
package com.zaltano.bcsjavalib.barcode.pdf417;

import com.zaltano.bcsjavalib.BarcodeElement;
import com.zaltano.bcsjavalib.BarcodeException;
import com.zaltano.bcsjavalib.barcode.BarcodeBlock;
import com.zaltano.bcsjavalib.barcode.TextElement;

import java.awt.Dimension;

public class Pdf417Barcode extends BarcodeBlock {

	private Pdf417Encoder enc = new Pdf417Encoder();
	
	public Pdf417Barcode(String text) throws BarcodeException {
		super(text);
		showText = false;
		
		// Demo mode puts "DEMO" in front of the text before encoding, so the marker is part of the
		// barcode data.
		if(demoMode) {
			text = "DEMO"+text;
		}
		
		// CRLF is normalised to LF so getContentSize can count rows by splitting on "\n".
		content = enc.encode(text).replaceAll("\r\n", "\n");
	}

	@Override
	protected Dimension getContentSize() {
		// size is computed once and cached
		if(contentSize != null) {
			return contentSize;
		}
		int lines = content.split("\n").length;
		
		// Width is about characters per row times 4 module widths: for "ABCD\nEFGH\n", split gives
		// 2 lines, (10-2)/2 = 4, so width is size.width*16 and height size.height*2.
		contentSize = new Dimension(size.width * 4 * (content.length() - lines) / lines, size.height * lines);
		
		return contentSize;
	}

	@Override
	protected BarcodeElement createHeaderElement() {
		return null;
	}

	@Override
	protected BarcodeElement[] createElements() {
		return new BarcodeElement[] { new TextElement(content) };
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
