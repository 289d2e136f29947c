package com.zaltano.bcsjavalib.qrcode;

/**
 * Handler for the table of alphanumeric-codes.
 */
public class AlphanumericEncoder {

    NumericEncoder numericCheck;
    ByteDetector byteChecker;
    KanjiEncoder kanjiEncoder;

    public AlphanumericEncoder() {
        numericCheck = new NumericEncoder();
        byteChecker = new ByteDetector();
        kanjiEncoder = new KanjiEncoder();
    }

    /**
     * Checks whether the character is one of the non-digit characters of the
     * alphanumeric table: A-Z, space and $%*+-./:
     *
     * @param c character to be checked
     * @return true, if the character has a short code.
     */
    public static boolean isAlphanumeric(char c) {
        // Digits are not matched here, so callers test them separately with isDigit.
        switch (c) {
            case ' ':
                return true;
            case '$':
                return true;
            case '%':
                return true;
            case '*':
                return true;
            case '+':
                return true;
            case ':':
                return true;
        }
        // This covers '-', '.' and '/', which are adjacent characters.
        if (c >= '-' && c <= '/') {
            return true;
        }
        if (c >= 'A' && c <= 'Z') {
            return true;
        }
        return false;
    }

    public static int countBits(int version) {
        if (version < 10) {
            return 9;
        }
        if (version < 27) {
            return 11;
        }
        return 13;
    }

    public static int scanSegment(String data, int startPosition, int version, EncodingMode[] eModes) {
        int i, numCount, numLimit;
        numCount = 0;

        int length = data.length();

        // A run of 13, 15 or 17 digits, by version, is long enough to switch to numeric mode.
        if (version < 10) {
            numLimit = 13;
        } else if (version < 27) {
            numLimit = 15;
        } else {
            numLimit = 17;
        }

        i = startPosition;
        // If the string ends first, eModes is left unchanged.
        while (i < length) {
            if (KanjiEncoder.isKanji(data.charAt(i))) {
                // Kanji mode
                eModes[0] = EncodingMode.Kanji;
                return i - startPosition;
            }
            if (ByteDetector.isByteOnly(data.charAt(i))) {
                // 8-Bit Mode, finish current run
                eModes[0] = EncodingMode.Bit_8;
                return i - startPosition;
            }
            if (NumericEncoder.isDigit(data.charAt(i))) {
                // numeric mode onset: count consecutive digits
                numCount++;
                if (numCount >= numLimit) {
                    eModes[0] = EncodingMode.Numeric;
                    // The returned length stops before the digit run. For example, with start 0,
                    // limit 13 and digits at 2 to 14, the limit is reached at i = 14, giving 14 -
                    // 0 - 13 + 1 = 2.
                    return i - startPosition - numLimit + 1;
                }
            } else {
                numCount = 0;
            }
            i++;
        }
        // we are at the end of the string
        return i - startPosition;
    }

    /**
     * Encoder for alphanumeric-data, A-Z,0-9 + space and $%*+-./:
     *
     * @param segment The alphanumeric-segment, whose range is used to look at
     * the data-string.
     * @param version The version-number of the resulting qr-code, it is
     * important for the number of character count bits
     * @param data The String to encode.
     * @param dataBits The buffer, which contains the encoded bits. The start
     * position to append is in bitPos[0]
     * @param bitPos The position-counter for the next free bit in dataBits.
     * It is updated before return of this method.
     * @return the count of added bits
     */
    public static int appendAlphanumeric(Segment segment, int version, String data, short[] dataBits, int[] bitPos) {
        int startBits = bitPos[0];
        // The segment starts with mode indicator 2 in 4 bits, then the character count in 9, 11 or
        // 13 bits by version.
        int len = segment.length, off = segment.start;
        // Write mode, 4 bits
        BitBuffer.appendBits(dataBits, 2, bitPos, 4);

        //Write the count of data-bits into the stream
        BitBuffer.appendBits(dataBits, len, bitPos, countBits(version));

        while (len > 0) {
            int code = 0;
            int numBits = 11;
            for (int i = 0; i < 2 && i < len; i++) {
                // Two characters pack as first * 45 + second in 11 bits, at most 44 * 45 + 44 =
                // 2024. A lone last character takes 6 bits. Every character must be in the table,
                // since -1 would corrupt the value.
                code = code * 45 + alphanumericValue(data.charAt(off++));
            }
            if (len == 1) {
                numBits = 6;
            }
            BitBuffer.appendBits(dataBits, code, bitPos, numBits);
            // With one character left, len drops to -1 and the loop ends.
            len -= 2;
        }
        return bitPos[0] - startBits;
    }

    /**
     * Returns the value of a character in the alphanumeric table.
     *
     * @param c the alphanumeric character to be recoded.
     * @return the short-code for alphanumerics, or -1 if there is none.
     */
    public static int alphanumericValue(char c) {
        // Digits map to 0-9, letters to 10-35 and the symbols to 36-44.
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'Z') {
            return c - 'A' + 10;
        }
        switch (c) {
            case ' ':
                return 36;
            case '$':
                return 37;
            case '%':
                return 38;
            case '*':
                return 39;
            case '+':
                return 40;
            case '-':
                return 41;
            case '.':
                return 42;
            case '/':
                return 43;
            case ':':
                return 44;
        }
        return -1;
    }
}
