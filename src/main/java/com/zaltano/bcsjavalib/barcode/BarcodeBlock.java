/*
 * Lays out a barcode made of elements: its width and height come entirely from the subclass's
 * getContentSize, and render clears the area, may draw a DEMO box, draws the elements left to
 * right by adding each returned width to the pen, then moves down by contentSize's height and,
 * when showText is set, by the footer's height.
 */
package com.zaltano.bcsjavalib.barcode;

import com.zaltano.bcsjavalib.Barcode;
import com.zaltano.bcsjavalib.BarcodeElement;
import com.zaltano.bcsjavalib.BarcodeException;
import com.zaltano.bcsjavalib.graphics.DrawException;
import com.zaltano.bcsjavalib.graphics.Renderer;
import com.zaltano.bcsjavalib.graphics.TextBox;

import java.awt.Dimension;

public abstract class BarcodeBlock extends Barcode {
	protected String content;
	protected Dimension size = new Dimension(10, 10);
	protected Dimension contentSize;
	protected abstract Dimension getContentSize();

	public void setSize(Dimension size) {
		this.size = size;
	}

	@Override
	public int getWidth() {
		return getContentSize().width;
	}

	@Override
	public int getHeight() {
		return getContentSize().height;
	}

	protected BarcodeBlock(String name) throws BarcodeException {
		super(name);
		// Field initializers run after super(name), so size is already 10 by 10 here; a later
		// setSize changes size but not these module values.
		moduleWidth = size.width;
		moduleHeight = size.height;
	}

	@Override
	protected Dimension render(Renderer g2d, int x, int y,
                          int blockWidth, int blockHeight) throws DrawException {
		int startX = x;
		int startY = y;

		g2d.beginDrawing();
		g2d.clearArea(0, 0, getWidth(), this.getHeight());
		if (drawDemoLabel) {
			// The DEMO box is 29 by 7 and centred in blockHeight: 50 puts its top 21 below startY,
			// and elements start the box's width plus 5 right of x.
			TextBox demo = com.zaltano.bcsjavalib.graphics.TextBoxFactory.
					createBox(x, startY + (blockHeight - 7) / 2,
							29, 7);
			g2d.drawText("DEMO", demo);
			x = demo.getWidth() + x + 5;
		}
		for (BarcodeElement element : this.getElements()) {
			x += drawElement(element, g2d, x, startY, blockWidth,
                    blockHeight);
		}
		// contentSize must be set before rendering. Its height is added even when showText is false.
		startY = contentSize.height + startY;
		if (showText) {
			startY += drawFooter(g2d, startX, startY, x);
		}
		// Width is from startX to the last element's end; height includes the content and the text.
		Dimension result = new Dimension(x - startX, startY - y);
		g2d.setDrawnSize((int) result.getWidth(), (int) result.getHeight());
		return result;
	}

	protected int drawFooter(Renderer g2d, int x, int y, int endX)
            throws DrawException {
		return g2d.drawText(getText(), com.zaltano.bcsjavalib.graphics.TextBoxFactory.createLine(x,
                y, endX));
	}

}
