package com.zaltano.bcsjavalib.barcode;

/**
 * Draws a matrix symbol given as hex rows: each hex digit is four modules, the first in the high
 * bit, a set bit dark, and a line break starts the next row.
 */
public class TextElement extends MatrixBarcode {
	public TextElement(String hexRows) {
		super(toCells(hexRows));
	}

	private static char[][] toCells(String hexRows) {
		String[] rows = hexRows.split("\r?\n");
		char[][] cells = new char[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			cells[i] = new char[rows[i].length() * 4];
			for (int j = 0; j < cells[i].length; j++) {
				int digit = Character.digit(rows[i].charAt(j / 4), 16);
				cells[i][j] = (char) ((digit >> (3 - j % 4)) & 1);
			}
		}
		return cells;
	}
}
