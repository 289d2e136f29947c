package com.zaltano.bcsjavalib;

/**
 * Thrown when a barcode cannot be made from the text it is given.
 */
public class BarcodeException extends Exception {
	public BarcodeException(String message) {
		super(message);
	}
}
