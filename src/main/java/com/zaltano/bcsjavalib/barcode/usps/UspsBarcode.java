/*
 * Runs its value through MessageEncoder once in the constructor and keeps the bar-letter string in
 * content, which createElements hands to a single BarDrawer. getContentSize works out the drawing
 * area from that string and caches it. The header, caption and overlay factories return null, so
 * createElements supplies the only element.
 */
package com.zaltano.bcsjavalib.barcode.usps;

import com.zaltano.bcsjavalib.BarcodeException;
import com.zaltano.bcsjavalib.BarcodeElement;
import com.zaltano.bcsjavalib.barcode.BarcodeBlock;
import com.zaltano.bcsjavalib.barcode.BarDrawer;

import java.awt.Dimension;

public class UspsBarcode extends BarcodeBlock {

	private MessageEncoder encoder = null;

	public UspsBarcode(String barCodeValue) throws BarcodeException {
		super(barCodeValue);
		this.size = new Dimension(6, 40);
		this.moduleWidth = 6;
		this.moduleHeight = 40;
		encoder = new MessageEncoder();

		try {
			if(this.demoMode) {
				this.drawDemoLabel = true;
			}
			// Any failure from the encoder is rethrown as BarcodeException with the original
			// message.
			this.content = encoder.encode(barCodeValue).replaceAll("\r\n", "\n");
			System.out.println(this.content);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BarcodeException(e.getMessage());
		}

	}

	@Override
	protected Dimension getContentSize() {
		int rows;
		// The size is computed once and cached in contentSize. Later calls return it unchanged.
		if (this.contentSize != null) {
			return this.contentSize;
		}

		rows = this.content.split("\n").length; 

		// Each letter takes two widths plus a 64 margin, and the height gains 14. Example: 65
		// letters at width 6 give 6*130+64 = 844, the same width BarDrawer.draw returns for
		// barWidth 6.
		this.contentSize = new Dimension(this.size.width * (this.content.length() * 2) + 64, this.size.height * rows + 14);
		
	
		if (this.drawDemoLabel) {
			this.contentSize.width+=34;
		}
		return this.contentSize;
	}

	@Override
	protected BarcodeElement createHeaderElement() {
		return null;
	}

	@Override
	protected BarcodeElement[] createElements() {
		System.out.println("USPS Message Begin");
		return new BarcodeElement[] { new BarDrawer(this.content) };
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
