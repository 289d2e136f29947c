/*
 * Wraps one GS1 DataBar symbol as a drawable block. The constructor picks a DatabarText encode
 * method by the type name, stores the returned pattern with "\r\n" turned into "\n", and fixes the
 * module size and overall content size for that variant. Demo mode adds 34 to the content width.
 * Rendering hands the pattern to a single LinearBarcode element, with no header, caption or
 * overlay.
 */
package com.zaltano.bcsjavalib.barcode.databar;

import com.zaltano.bcsjavalib.BarcodeException;
import com.zaltano.bcsjavalib.BarcodeElement;
import com.zaltano.bcsjavalib.barcode.BarcodeBlock;
import com.zaltano.bcsjavalib.barcode.LinearBarcode;

import java.awt.Dimension;

public class DatabarBarcode extends BarcodeBlock {
	private DatabarText encoder = new DatabarText();

	// Sums the module widths written in the encoded pattern string.
	private int computeWidth() {
		int i, sequence = 0, sum = 0;
		for (i = 0; i < content.length(); i++) {
			if (i < content.length() && content.charAt(i) >= '0'
					&& content.charAt(i) <= '9')
				sum += content.charAt(i) - '0';
			if (content.charAt(i) >= 'A' && content.charAt(i) <= 'I')
				sum += content.charAt(i) - 'A' + 1;
			if (content.charAt(i) == 'n') {
				if (sequence > sum)
					sum = sequence;
				sequence = 0;
			}
			sum++;
		}
		return sum;
	}

	public DatabarBarcode(String type, String content) throws BarcodeException {
		super(content);

		// Type names are compared ignoring case; a name that matches no branch skips all the
		// encoding and sizing below.
		if (type.equalsIgnoreCase("databar14")) {
			this.content = encoder.encodeDatabar14(content);
			// Only the databar14 and DatabarLtd patterns are upper-cased.
			this.content = this.content.toUpperCase();
			// The encoder can return "\r\n" breaks (encodeDatabarStkOmni does by default), and
			// getContentSize splits on "\n" alone, so breaks are normalised here.
			this.content = this.content.replaceAll("\r\n", "\n");
			size = new Dimension(2, 66);
			contentSize = new Dimension(192, 66);

			System.out.println(this.content);
		} else if (type.equalsIgnoreCase("DatabarExp")) {
			this.content = encoder.encodeDatabarExp(content);
			this.content = this.content.replaceAll("\r\n", "\n");

			System.out.println(this.content);
			size = new Dimension(2, 66);
			// Expanded patterns vary in length with the data, so the width is computed from the
			// pattern at two units per module: a sum of 100 gives a width of 200.
			contentSize = new Dimension(computeWidth() * 2, 66);
		
		} else if (type.equalsIgnoreCase("DatabarExpStk")) {
			this.content = encoder.encodeDatabarExpStk(content);
			this.content = this.content.replaceAll("\r\n", "\n");
			size = new Dimension(2, 68);
			contentSize = new Dimension(204, 142);
			System.out.println(this.content);
		} else if (type.equalsIgnoreCase("DatabarLtd")) {
			this.content = encoder.encodeDatabarLtd(content);
			this.content = this.content.toUpperCase();
			this.content = this.content.replaceAll("\r\n", "\n");
			size = new Dimension(2, 20);
			contentSize = new Dimension(148, 20);
			System.out.println(this.content);
		} else if (type.equalsIgnoreCase("DatabarStack")) {
			this.content = encoder.encodeDatabarStack(content);
			this.content = this.content.replaceAll("\r\n", "\n");
			size = new Dimension(2, 26);
			contentSize = new Dimension(102, 26);
			System.out.println(this.content);
		} else if (type.equalsIgnoreCase("DatabarStkOmni")) {
			this.content = encoder.encodeDatabarStkOmni(content);
			this.content = this.content.replaceAll("\r\n", "\n");
			size = new Dimension(2, 66);
			contentSize = new Dimension(100, 138);
			System.out.println(this.content);
		} 
		
		// The extra 34 width units make room for the demo label.
		if (this.demoMode) {
			drawDemoLabel = true;
			contentSize.width += 34;
		}
		// moduleWidth and moduleHeight are copied from size, so a branch above must set size
		// before this point.
		moduleWidth = size.width;
		moduleHeight = size.height;
		
	}

	@Override
	protected Dimension getContentSize() {
		if (contentSize != null)
			return contentSize;
		// This calculation runs only while contentSize is null. For "AB\nCD" (length 5, 2 rows) with
		// size 2x66, width is 4*2*3/2 = 12 and height is 132.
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
		// The whole multi-line pattern goes to one LinearBarcode.
		return new BarcodeElement[] { new LinearBarcode(content, 1) };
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
