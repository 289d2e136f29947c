package com.zaltano.bcsjavalib.barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zaltano.bcsjavalib.Barcode;
import com.zaltano.bcsjavalib.graphics.DrawException;
import com.zaltano.bcsjavalib.graphics.Renderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * Draws barcodes into images with a quiet margin and reads them back with zxing.
 */
public final class Images {
	public static final int MARGIN = 40;

	private Images() {
	}

	private static BufferedImage blank(int width, int height) {
		BufferedImage image = new BufferedImage(width + 2 * MARGIN, height + 2 * MARGIN, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		return image;
	}

	/**
	 * Draws the barcode through Barcode.draw, with room below it for its text.
	 */
	public static BufferedImage draw(Barcode barcode) throws DrawException {
		BufferedImage image = blank(barcode.getWidth(), barcode.getHeight() + 20);
		barcode.draw(new Renderer(image.createGraphics()), MARGIN, MARGIN);
		return image;
	}

	/**
	 * Draws hex rows as TextElement draws them, modules of the given size.
	 */
	public static BufferedImage drawHex(String hexRows, int module) throws DrawException {
		String[] rows = hexRows.split("\r?\n");
		return drawMatrix(new TextElement(hexRows), rows[0].length() * 4, rows.length, module);
	}

	/**
	 * Draws the cells of a matrix, 1 dark and 0 light, as MatrixBarcode draws them.
	 */
	public static BufferedImage drawCells(char[][] cells, int module) throws DrawException {
		return drawMatrix(new MatrixBarcode(cells), cells[0].length, cells.length, module);
	}

	private static BufferedImage drawMatrix(MatrixBarcode matrix, int columns, int rows, int module) throws DrawException {
		BufferedImage image = blank(columns * module, rows * module);
		matrix.draw(new Renderer(image.createGraphics()), MARGIN, MARGIN, module, module);
		return image;
	}

	/**
	 * @return the text the reader finds, or null when it finds none
	 */
	public static String read(BufferedImage image, com.google.zxing.Reader reader, DecodeHintType hint) {
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
		try {
			return reader.decode(bitmap, Map.of(hint, Boolean.TRUE)).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
