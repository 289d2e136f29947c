/*
 * Mutable holder of PDF417 encoding state: public counters, a float ratio and buffers allocated at
 * fixed sizes when the object is created, with no methods or checks of its own.
 */
package com.zaltano.bcsjavalib.barcode.pdf417;

public class CodewordState {
	public int columnCount;
	public int rowCount;
	public int errorLevel;
	public int dataLength;
	public int bitPosition;
	public char[] prefixBuffer = new char[10];
	public char[] suffixBuffer = new char[10];
	public char[] textBuffer = new char[256];
	public float aspectRatio;
	public int start;
	public int codeword;
	public int mode;
	public int position;
	public char[] lineBuffer = new char[128];
	public int level;
	public int index;
	public char[] workBuffer = new char[128];
	/**
	 * The 178 rows here match the 178 entries of rowLengths, so the two arrays must be resized
	 * together.
	 */
	public char[][] matrix = new char[178][143];
	public char[] codewords = new char[4096];
	public int[] rowLengths = new int[178];
	public String compressedData = "";
	/**
	 * Unlike the other buffers, bitBuffer starts null and must be assigned before use.
	 */
	public char[] bitBuffer;
	public int lineCount;
	public int errorCount;
}
