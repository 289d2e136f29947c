package com.zaltano.bcsjavalib.barcode.text;

/**
 * Error correction of the symbols: E_AUTO, ECC 200, is the only one that is made.
 */
public enum CorrectionLevel {
	E_AUTO
}
