package com.zaltano.bcsjavalib.qrcode;

public class NumericEncoder {
    /**
     * Check if a symbol is a decimal digit
     *
     * @param c test character
     * @return true if the param c is a numeric character
     */
    public static boolean isDigit(char c) {
        // Only ASCII 0 to 9 count; other Unicode digits return false.
        if (c >= '0' && c <= '9')
            return true;
        return false;
    }

    /**
     * Detect the segment mode type according to input string
     *
     * @param position start index in the input string
     * @param data function call back array output (containing the new found segment mode)
     * @return the covered data length
     */
    public static int detectSegmentMode(String pInput, int position, int maxLength, EncodingMode[] data) {
        // Scans from position and stops at the first Kanji, byte or alphanumeric character,
        // checked in that order, and stores its mode in data[0]. Returns how many characters came
        // before it. If none is found, data[0] is left as is and the rest of the input counts.
        int length = pInput.length();
        int i;
        for (i = position; i < length; i++) {
            if (KanjiEncoder.isKanji(pInput.charAt(i))) {
                data[0] = EncodingMode.Kanji;
                return i - position;
            } else if (ByteDetector.isByteOnly(pInput.charAt(i))) {
                data[0] = EncodingMode.Bit_8;
                return i - position;
            } else if (AlphanumericEncoder.isAlphanumeric(pInput.charAt(i))) {
                data[0] = EncodingMode.Alphanumeric;
                return i - position;
            }
        }
        return i - position;
    }

    /**
     * Writes mode indicator 0001, the digit count, then the digits from segment.start to
     * segment.end. bitArea[0] is the running bit position, and the result is how far it moved.
     */
    public static int encodeNumeric(Segment segment, int version, String pInput, short[] encodedBuffer, int[] bitArea) {
        int startBits = bitArea[0];
        int numbersLeft = segment.length;
        int position = segment.start;

        BitBuffer.appendBits(encodedBuffer, 1, bitArea, 4);                      //First we put the "mode" indicator, this is numeric
        BitBuffer.appendBits(encodedBuffer, numbersLeft, bitArea, countIndicatorBits(version));

        // Each group of 3 digits goes into 10 bits, a trailing pair into 7 bits and a single digit into 4 bits
        while (numbersLeft > 0) {
            int value = 0;
            int bitc = 10;
            for (int i = 0; i < 3 && position < segment.end; i++, position++) {
                value = value * 10 + pInput.charAt(position) - '0';
            }
            // Example: "12345" gives 123 in 10 bits and 45 in 7 bits. With the 4-bit mode and
            // 10-bit count that is 31 bits. numbersLeft ends negative after a full group.
            if (numbersLeft == 2)
                bitc = 7;
            if (numbersLeft == 1)
                bitc = 4;
            BitBuffer.appendBits(encodedBuffer, value, bitArea, bitc);
            numbersLeft -= 3;
        }

        return bitArea[0] - startBits;
    }

    /**
     * Return the number of bit for the length indicator of Numeric mode
     *
     * @param nVersion QR symbol format version
     * @return length indicator in number of bit
     */
    public static int countIndicatorBits(int nVersion) {

        // Versions 1 to 9 use 10 bits, 10 to 26 use 12, and 27 and up use 14.
        if (nVersion < 10)
            return 10;
        if (nVersion < 27)
            return 12;
        return 14;

    }

}
