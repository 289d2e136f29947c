package com.zaltano.bcsjavalib.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

/**
 * Draws barcodes into the Graphics2D that the caller hands in: dark shapes in black, light ones
 * in white.
 */
public class Renderer {
	private final Graphics2D g2d;
	private Dimension drawnSize;

	public Renderer(Graphics2D g2d) {
		this.g2d = g2d;
	}

	/**
	 * Turns antialiasing off, so that modules keep sharp edges.
	 */
	public void beginDrawing() {
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	public void clearArea(int x, int y, int width, int height) {
		g2d.setColor(Color.WHITE);
		g2d.fillRect(x, y, width, height);
	}

	/**
	 * Draws black text as high as the box, centred in it.
	 * @return the height of the box
	 */
	public int drawText(String text, TextBox box) {
		g2d.setColor(Color.BLACK);
		Font font = new Font(Font.SANS_SERIF, Font.PLAIN, box.height);
		FontMetrics metrics = g2d.getFontMetrics(font);
		g2d.setFont(font.deriveFont((float) box.height * box.height / (metrics.getAscent() + metrics.getDescent())));
		metrics = g2d.getFontMetrics();
		int x = box.x + (box.width - metrics.stringWidth(text)) / 2;
		int y = box.y + (box.height - metrics.getAscent() - metrics.getDescent()) / 2 + metrics.getAscent();
		g2d.drawString(text, x, y);
		return box.height;
	}

	public void setDrawnSize(int width, int height) {
		drawnSize = new Dimension(width, height);
	}

	/**
	 * @return the size the last barcode drawn reported
	 */
	public Dimension getDrawnSize() {
		return drawnSize;
	}

	private void setFill(boolean dark) {
		g2d.setColor(dark ? Color.BLACK : Color.WHITE);
	}

	public void drawRect(int x, int y, int width, int height, boolean dark) {
		setFill(dark);
		g2d.fillRect(x, y, width, height);
	}

	public void drawPolygon(int[] xs, int[] ys, int count, boolean dark) {
		setFill(dark);
		g2d.fillPolygon(xs, ys, count);
	}

	public void drawEllipse(int x, int y, int width, int height, boolean dark) {
		setFill(dark);
		g2d.fill(new Ellipse2D.Double(x, y, width, height));
	}
}
