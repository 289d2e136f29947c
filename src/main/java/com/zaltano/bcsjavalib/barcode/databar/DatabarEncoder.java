package com.zaltano.bcsjavalib.barcode.databar;

import com.zaltano.bcsjavalib.BarcodeFont;
import com.zaltano.bcsjavalib.barcode.BarcodeConfig;
import com.zaltano.bcsjavalib.barcode.ModuleRows;

import uk.org.okapibarcode.backend.DataBar14;
import uk.org.okapibarcode.backend.DataBarExpanded;
import uk.org.okapibarcode.backend.DataBarLimited;
import uk.org.okapibarcode.backend.OkapiException;
import uk.org.okapibarcode.backend.Symbol;

/**
 * Encodes GS1 DataBar symbols with okapibarcode and puts the pattern that LinearBarcode draws in
 * its mode 1 into config.builder, its lines joined by '\n'. Each method returns 0, or 1 when the
 * data cannot be encoded.
 */
public class DatabarEncoder {
	/**
	 * Columns of the stacked layout, indexed by top row * 4 + separator * 2 + bottom row. The
	 * separator is never dark between two dark modules.
	 */
	private static final String STACKED_COLUMNS = "1JKMLON";
	/**
	 * Columns of a line under a separator band, indexed by band row 1 * 4 + row 2 * 2 + row 3,
	 * without and with a bar below the band. Row 3 complements the row below it, so above a bar
	 * it is dark only in Z.
	 */
	private static final String BAND_COLUMNS = "1PQSRTUV";
	private static final String BAND_BAR_COLUMNS = "A1W1X1YZ";

	/**
	 * DataBar 14 for the font Databar14_Linear, its stacked form for DatabarStk_Linear and its
	 * stacked omnidirectional form for DatabarStkOmni_2D.
	 */
	public int encodeDatabar(BarcodeConfig config, char[] data, int length) {
		DataBar14.Mode mode = DataBar14.Mode.LINEAR;
		if (config.font == BarcodeFont.DatabarStk_Linear) {
			mode = DataBar14.Mode.STACKED;
		} else if (config.font == BarcodeFont.DatabarStkOmni_2D) {
			mode = DataBar14.Mode.OMNI;
		}
		var symbol = new DataBar14(mode) {
			String[] rows() {
				return pattern;
			}
		};
		return encode(symbol, data, length) ? write(config, symbol.rows()) : 1;
	}

	public int encodeLimited(BarcodeConfig config, char[] data, int length) {
		var symbol = new DataBarLimited() {
			String[] rows() {
				return pattern;
			}
		};
		return encode(symbol, data, length) ? write(config, symbol.rows()) : 1;
	}

	/**
	 * DataBar Expanded, stacked for the font DatabarExpStk_2D. The data is GS1 element strings,
	 * each AI in square brackets.
	 */
	public int encodeExpanded(BarcodeConfig config, char[] data, int length) {
		var symbol = new DataBarExpanded() {
			String[] rows() {
				return pattern;
			}
		};
		symbol.setStacked(config.font == BarcodeFont.DatabarExpStk_2D);
		return encode(symbol, data, length) ? write(config, symbol.rows()) : 1;
	}

	private static boolean encode(Symbol symbol, char[] data, int length) {
		try {
			symbol.setContent(new String(data, 0, length));
			return true;
		} catch (OkapiException e) {
			return false;
		}
	}

	/**
	 * The stacked layout is one line, a character for each column. Any other symbol gives its first
	 * row as widths, then for every further row a line with a character for each column of the
	 * three separator rows above it and the row itself.
	 */
	private static int write(BarcodeConfig config, String[] pattern) {
		boolean[][] rows = ModuleRows.expand(pattern);
		if (config.font == BarcodeFont.DatabarStk_Linear) {
			for (int x = 0; x < rows[0].length; x++) {
				config.builder.append(STACKED_COLUMNS.charAt(bits(rows[0][x], rows[1][x], rows[2][x])));
			}
			return 0;
		}
		appendWidths(config.builder, rows[0]);
		for (int i = 1; i + 3 < rows.length; i += 4) {
			config.builder.append('\n');
			for (int x = 0; x < rows[i].length; x++) {
				String columns = rows[i + 3][x] ? BAND_BAR_COLUMNS : BAND_COLUMNS;
				config.builder.append(columns.charAt(bits(rows[i][x], rows[i + 1][x], rows[i + 2][x])));
			}
		}
		return 0;
	}

	private static int bits(boolean first, boolean second, boolean third) {
		return (first ? 4 : 0) + (second ? 2 : 0) + (third ? 1 : 0);
	}

	/**
	 * Alternating space and bar widths, starting with a space: a digit is a space that many
	 * modules wide, 'A' to 'I' a bar of 1 to 9. A bar over 9 is split by a zero-width space '0'.
	 */
	private static void appendWidths(StringBuilder builder, boolean[] row) {
		if (row[0]) {
			builder.append('0');
		}
		int x = 0;
		while (x < row.length) {
			int run = 0;
			boolean bar = row[x];
			for (; x < row.length && row[x] == bar; x++) {
				run++;
			}
			for (; run > 9; run -= 9) {
				builder.append(bar ? "I0" : "9");
			}
			builder.append((char) ((bar ? 'A' - 1 : '0') + run));
		}
	}
}
