package com.zaltano.bcsjavalib.graphics;

public class TextBoxFactory {
	/**
	 * The height of a line of text, the room UspsBarcode leaves below its bars.
	 */
	private static final int LINE_HEIGHT = 14;

	public static TextBox createBox(int x, int y, int width, int height) {
		return new TextBox(x, y, width, height);
	}

	/**
	 * A line of text from x to endX.
	 */
	public static TextBox createLine(int x, int y, int endX) {
		return new TextBox(x, y, endX - x, LINE_HEIGHT);
	}
}
