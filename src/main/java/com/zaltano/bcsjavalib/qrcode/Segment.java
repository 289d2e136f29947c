/*
 * A run of content in one mode: characters from start up to end (exclusive), with a length.
 */
package com.zaltano.bcsjavalib.qrcode;

public class Segment {

	public EncodingMode mode;
	public int length;
	public int start;
	public int end;
}
