package com.zaltano.bcsjavalib.barcode;

import java.util.Arrays;

/**
 * The module rows of the symbols that okapibarcode encodes. okapibarcode gives each row as a
 * pattern of alternating bar and space widths, starting with a bar, each width written as the
 * character '0' + width.
 */
public class ModuleRows {
	/**
	 * @return one array of modules per pattern row, true for dark, all as wide as the widest row
	 */
	public static boolean[][] expand(String[] pattern) {
		int width = 0;
		for (String row : pattern) {
			width = Math.max(width, row.chars().map(c -> c - '0').sum());
		}
		boolean[][] rows = new boolean[pattern.length][width];
		for (int i = 0; i < pattern.length; i++) {
			int x = 0;
			for (int j = 0; j < pattern[i].length(); j++) {
				int run = pattern[i].charAt(j) - '0';
				Arrays.fill(rows[i], x, x + run, j % 2 == 0);
				x += run;
			}
		}
		return rows;
	}

	/**
	 * Writes each row as hex digits of four modules, the first module in the high bit and the
	 * last digit padded with light modules, ended by "\r\n".
	 * @param repeat how many lines each row gives
	 */
	public static String toHex(boolean[][] rows, int repeat) {
		StringBuilder hex = new StringBuilder();
		for (boolean[] row : rows) {
			StringBuilder line = new StringBuilder();
			for (int x = 0; x < row.length; x += 4) {
				int digit = 0;
				for (int k = x; k < x + 4; k++) {
					digit = digit << 1 | (k < row.length && row[k] ? 1 : 0);
				}
				line.append(Character.forDigit(digit, 16));
			}
			line.append("\r\n");
			hex.append(line.toString().repeat(repeat));
		}
		return hex.toString();
	}
}
