/*
 * Draws a string of bar letters as rectangles on a Renderer: F fills the full bar height, A the
 * top five eighths, D the bottom five eighths and T the middle quarter. Every character except CR
 * and LF advances two bar widths (bar plus gap), and LF starts a new row.
 */
package com.zaltano.bcsjavalib.barcode;

import com.zaltano.bcsjavalib.BarcodeElement;
import com.zaltano.bcsjavalib.graphics.DrawException;
import com.zaltano.bcsjavalib.graphics.Renderer;

public class BarDrawer extends BarcodeElement {
	private String barString = null;

	public BarDrawer(String content) {
		super(new int[0]);
		this.barString = content;
	}

	@Override
	protected int draw(Renderer canvas, int startX, int y, int barWidth, int barHeight)
			throws DrawException {
		if (barString.length() == 0) {
			return 0;
		}

		// The drawing is inset by 32/3 bar widths and shifted down by 7/6 of one; with barWidth 6
		// that is 64 and 7.
		int x = startX + (32 * barWidth) / 3;
		int loopY = y + (barWidth * 7) / 6;
		for (int idx = 0; idx < barString.length(); idx++) {
			if (barString.charAt(idx) == '\r')
				continue;
			if (barString.charAt(idx) == '\n') {
				x = startX;
				loopY += barHeight;
				continue;
			}
			switch (barString.charAt(idx)) {
			case 'F':
				canvas.drawRect(x, loopY, barWidth, barHeight, true);
				x += barWidth;
				break;
			case 'A':
				canvas.drawRect(x, loopY, barWidth, 5 * barHeight / 8, true);
				x += barWidth;
				break;
			case 'D':

				canvas.drawRect(x, loopY + 3 * barHeight / 8, barWidth, 5 * barHeight
						/ 8, true);
				x += barWidth;
				break;
			case 'T':
				canvas.drawRect(x, loopY + 3 * barHeight / 8, barWidth, barHeight / 4,
						true);
				x += barWidth;
				break;
			}

			x += barWidth;

		}

		return x - startX;

	}

}
