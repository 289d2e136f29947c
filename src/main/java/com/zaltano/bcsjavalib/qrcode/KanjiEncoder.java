package com.zaltano.bcsjavalib.qrcode;

import java.nio.charset.Charset;

/**
 * Handler for the kanji characters (aka shift-jis). Every character must be two
 * bytes. The basic step is to map the code onto the range 0x0 to 0x1fff and
 * then to encoded 13 bits. Together as one integer they are encoded into the
 * data stream.
 */
public class KanjiEncoder {

    public static String charsetName = "shift-jis";

    public static int appendKanjiSegment(Segment segment, int
            version, String data, short[] dataBits, int[] bitPos) {
        int startBits = bitPos[0];
        // The count field holds characters, not bytes, in 8, 10 or 12 bits by version.
        int len = segment.length;
        // Write mode, 4 bits
        BitBuffer.appendBits(dataBits, 8, bitPos, 4);
        //Write the count of data-bits into the stream
        BitBuffer.appendBits(dataBits, len, bitPos, countBits(version));
        // Each character of the segment must encode to exactly two Shift JIS bytes, since byte
        // pairs are read at index i * 2.
        byte[] temp = data.substring(segment.start, segment.end).getBytes(Charset.forName(charsetName));
        char code, result;
        for (int i = 0; i < len; i++) {
//      data range 0x8140 to 0x9FFC and 0xE040 to 0xEAA4
            code = (char) (temp[i * 2] << 8 | (0xFF & temp[i * 2 + 1]));
            if (code >= 0x8140 && code <= 0x9ffc) {
                code -= 0x8140;
                // This computes high byte * 0xC0 + low byte. For example, 0x935F - 0x8140 =
                // 0x121F, which gives 0x12 * 0xC0 + 0x1F = 0xD9F. All results stay below 0x2000,
                // so 13 bits suffice.
                result = (char) ((char) ((char) (code << 8) >> 8)
                        + (char) ((code >>> 8) * 0xc0));
                BitBuffer.appendBits(dataBits, result, bitPos, 13);//write kanji encoded in 13 bits
            }
            // This tests the value the first branch may already have reduced, which is then at
            // most 0x1EBC, so no character is written twice.
            if (code >= 0xe040 && code <= 0xeaa4) {
                code -= 0xc140;
                result = (char) ((char) ((char) (code << 8) >> 8)
                        + (code >> 8) * 0xc0);
                BitBuffer.appendBits(dataBits, result, bitPos, 13);//write kanji encoded in 13 bits
            }
        }
        return bitPos[0] - startBits;
    }

    public static int countBits(int version) {
        if (version < 10) {
            return 8;
        }
        if (version < 27) {
            return 10;
        }
        return 12;
    }

    public static boolean isKanji(char c) {
        byte[] bytes = (c + "").getBytes(Charset.forName(charsetName));
        char code;
        // Single-byte characters are never Kanji.
        if (bytes.length < 2) {
            return false;
        }
        code = (char) ((bytes[0] << 8) | (0xFF & (int) bytes[1]));
        if (code >= 0x8140 && code <= 0x9ffc) {
            return true;
        }
        if (code >= 0xe040 && code <= 0xeaa4) {
            return true;
        }
        return false;
    }

    /**
     * Scans the run of Kanji characters starting at startPos and chooses the
     * mode of the segment that follows it.
     *
     * @param data the String to encode
     * @param startPos the position where the run starts
     * @param version the version-number of the resulting qr-code
     * @param eModes receives the mode of the following segment in eModes[0]
     * @return the number of characters in the run
     */
    public static int scanSegment(String data, int startPos, int version, EncodingMode[] eModes) {
        int i, j, segLen, look;

        look = startPos;

        int length = data.length();
        i = startPos;
        while (i < length) {
            char c = data.charAt(i);
            if (isKanji(data.charAt(i))) {
                // remember the last Kanji position as base for the lookahead
                look = i;
            } else {
                if (ByteDetector.isByteOnly(c)) {
                    eModes[0] = EncodingMode.Bit_8;
                    return i - startPos;
                }
                if (AlphanumericEncoder.isAlphanumeric(c)) {
                    // lookahead anzahl zeichen, abbruch wenn ein nicht alphanumerisches zeichen vorkommt
                    segLen = i - startPos;
                    // The window reaches 6, 7 or 8 characters past the last Kanji seen. A byte
                    // character inside it makes the next segment 8-bit; otherwise it is
                    // alphanumeric.
                    if (version < 10) {
                        look += 6;
                    } else {
                        if (version < 17) {
                            look += 7;
                        } else {
                            look += 8;
                        }
                    }
                    for (; i <= look && i < length && !ByteDetector.isByteOnly(data.charAt(i)); i++) {
                    }
                    if (i <= look && i < length) {
                        eModes[0] = EncodingMode.Bit_8;
                    } else {
                        eModes[0] = EncodingMode.Alphanumeric;
                    }
                    return segLen;
                }
                if (NumericEncoder.isDigit(c)) {
                    //lookahead for consecutive digits
                    if (version < 10) {
                        // Digits get a window of 4 or 5. If no byte character falls in it, the
                        // window grows by 2 or 3, and an alphanumeric character there makes the
                        // next segment alphanumeric rather than numeric.
                        look += 4;
                    } else {
                        if (version < 17) {
                            look += 4;
                        } else {
                            look += 5;
                        }
                    }
                    segLen = i - startPos;
                    for (; i <= look && i < length && !ByteDetector.isByteOnly(data.charAt(i)); i++) {
                    }
                    if (i <= look && i < length) {
                        eModes[0] = EncodingMode.Bit_8;
                    } else {
                        if (version < 10) {
                            look += 2;
                        } else {
                            if (version < 17) {
                                look += 3;
                            } else {
                                look += 3;
                            }
                        }
                        for (j = startPos + segLen; j < look && j < length && !AlphanumericEncoder.isAlphanumeric(data.charAt(j)); j++) {
                        }
                        if (j < look && j < length) {
                            eModes[0] = EncodingMode.Alphanumeric;
                        } else {
                            eModes[0] = EncodingMode.Numeric;
                        }
                    }
                    return segLen;
                }
            }
            i++;
        }
        // The run reached the end of the string, so eModes is left unchanged.
        return i - startPos;
    }
}
