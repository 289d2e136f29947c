package com.zaltano.bcsjavalib.barcode.maxicode;

import com.zaltano.bcsjavalib.barcode.BarcodeConfig;
import com.zaltano.bcsjavalib.barcode.ModuleRows;

import uk.org.okapibarcode.backend.MaxiCode;
import uk.org.okapibarcode.backend.OkapiException;

/**
 * Encodes MaxiCode symbols with okapibarcode and puts the pattern that LinearBarcode draws in its
 * mode 2 into config.builder.
 */
public class MaxiCodeEncoder {
	/**
	 * Makes a mode 4 symbol: the lineStart that callers pass (6 or 0) is no mode a scanner
	 * transmits. The grid of 33 rows of 30 modules, odd rows shifted right by half a module, gives
	 * 11 lines of three rows, each ended by "\r\n"; odd lines start with '['. Each line has 15
	 * cells, a cell being '0' plus the bits of its modules: 2 and 1 in the first row, 4 in the
	 * second, 16 and 8 in the third. A '~' before a cell draws the second row's module left of it.
	 * @return 0, or 1 when the data cannot be encoded
	 */
	public int encode(BarcodeConfig config, char[] data, int length) {
		var symbol = new MaxiCode() {
			String[] rows() {
				return pattern;
			}
		};
		symbol.setMode(4);
		try {
			symbol.setContent(new String(data, 0, length));
		} catch (OkapiException e) {
			return 1;
		}
		boolean[][] grid = ModuleRows.expand(symbol.rows());
		for (int line = 0; line < 11; line++) {
			int top = 3 * line;
			if (line % 2 == 1) {
				config.builder.append('[');
			}
			for (int k = 0; k < 15; k++) {
				int middle = 2 * k + line % 2;
				if (middle > 0 && grid[top + 1][middle - 1]) {
					config.builder.append('~');
				}
				int bits = (grid[top][2 * k] ? 2 : 0) + (grid[top][2 * k + 1] ? 1 : 0) + (grid[top + 1][middle] ? 4 : 0)
						+ (grid[top + 2][2 * k] ? 16 : 0) + (grid[top + 2][2 * k + 1] ? 8 : 0);
				config.builder.append((char) ('0' + bits));
			}
			config.builder.append("\r\n");
		}
		return 0;
	}
}
