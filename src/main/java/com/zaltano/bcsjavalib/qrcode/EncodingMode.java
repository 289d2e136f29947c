/*
 * Segment modes that findVersion sizes and appendSegments writes, each segment holding one.
 */
package com.zaltano.bcsjavalib.qrcode;

public enum EncodingMode {
    Numeric, Alphanumeric, Bit_8, Kanji
}
