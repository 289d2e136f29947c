package com.zaltano.bcsjavalib.graphics;

/**
 * The area a line of text is drawn in.
 */
public class TextBox {
	public final int x;
	public final int y;
	public final int width;
	public final int height;

	public TextBox(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}
}
