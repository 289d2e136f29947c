/*
 * Carries mutable state as public fields with no methods, so any code holding an instance reads
 * and writes it directly.
 */
package com.zaltano.bcsjavalib.barcode;

/**
 * 条码的配置类。
 * @exclude
 */
public class BarcodeConfig {
	public char[] asciiMap = new char[128];
	public char[] charMap = new char[256];
	/**
	 * The first index runs 0..177, the same 178 entries as columnWidths, and the second 0..142;
	 * indexes past these throw ArrayIndexOutOfBoundsException.
	 */
	public char[][] grid = new char[178][143];
	public int[] columnWidths = new int[178];
	public int state;
	public int row;
	public int column;
	public int lineCount;
	public int lineStart;
	public int checkSum;
	public int count;
	public int offset;
	public float scale;
	public char[] buffer;
	public int width;
	public int height;
	public int moduleWidth;
	public StringBuilder builder = new StringBuilder();
	public com.zaltano.bcsjavalib.BarcodeFont font;
	public String label = "";
	public char[] digitBuffer = new char[10];
	public char[] letterBuffer = new char[10];
	public int charIndex;
	public String encoded = "";
	/**
	 * The hex rows of a PDF417 symbol.
	 */
	public char[] hexRows;
	/**
	 * The data mode of a PDF417 symbol.
	 */
	public int dataMode;
}
