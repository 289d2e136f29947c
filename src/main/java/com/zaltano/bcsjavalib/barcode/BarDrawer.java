package com.zaltano.bcsjavalib.barcode;

import com.zaltano.bcsjavalib.BarcodeElement;
import com.zaltano.bcsjavalib.render.RenderException;
import com.zaltano.bcsjavalib.render.RenderTarget;

/**
 * Draws one symbol per character. F, A, D and T are bars, any other character except CR and LF
 * leaves a blank slot, and LF starts a new row.
 */
public class BarDrawer extends BarcodeElement {
	private String barString = null;

	public BarDrawer(String content) {
		super(new int[0]);
		this.barString = content;
	}

	@Override
	protected int draw(RenderTarget canvas, int startX, int y, int barWidth, int barHeight)
			throws RenderException {
		if (barString.length() == 0) {
			return 0;
		}

		// With barWidth 6 the first row starts 64 to the right and 7 below the origin. Later rows
		// start at startX with no offset.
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
				canvas.fillRect(x, loopY, barWidth, barHeight, true);
				x += barWidth;
				break;
			case 'A':
				// A fills the top 5/8, D the bottom 5/8 and T the middle quarter. With barHeight
				// 40 these are 25, 25 from y+15, and 10 from y+15.
				canvas.fillRect(x, loopY, barWidth, 5 * barHeight / 8, true);
				x += barWidth;
				break;
			case 'D':

				canvas.fillRect(x, loopY + 3 * barHeight / 8, barWidth, 5 * barHeight
						/ 8, true);
				x += barWidth;
				break;
			case 'T':
				canvas.fillRect(x, loopY + 3 * barHeight / 8, barWidth, barHeight / 4,
						true);
				x += barWidth;
				break;
			}

			// Every character, drawn or not, is followed by a gap one bar wide.
			x += barWidth;

		}

		// This is the width of the last row, including the start offset.
		return x - startX;

	}

}
