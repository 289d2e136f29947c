package com.zaltano.bcsjavalib.graphics;

/**
 * Thrown when a barcode element cannot be drawn.
 */
public class DrawException extends Exception {
}
