package com.zaltano.bcsjavalib.qrcode;

import java.util.Arrays;

/**
 * Builds the 15 format bits from the error correction level and mask pattern and writes both
 * copies around the finders.
 */
public class FormatInfo {

    EccLevel errorLevel;
    int maskPattern;
    /**
     * Masked format bits: index 10 to 14 hold the 5 data bits and 0 to 9 the BCH remainder.
     */
    char[] formatBits = new char[15];
    int size;
    char darkValue = 1;
    char lightValue = 0;

    /**
     * Constructor
     */
    public FormatInfo() {
    }

    /**
     * Other Constructor
     *
     * @param eclevel optional error correction level to be given
     * @param maskval optional mask pattern value to be set
     * @param sz      optional size for the output
     */
    public FormatInfo(EccLevel eclevel, int maskval, int sz) {
        errorLevel = eclevel;
        maskPattern = maskval;
        size = sz;

    }

    /**
     * @param formatData Format data to be encoded
     * @return Encoded int format data
     */
    int computeBchFormat(byte formatData) {
        int i, j;

        //Polinomial 10100110111
        char[] format = new char[15];
        // Index i holds the x^i coefficient, so the bits read in reverse of the polynomial
        // comment.
        char[] generator = new char[] {
                darkValue, darkValue, darkValue, lightValue, darkValue, darkValue, lightValue, lightValue,
                darkValue, lightValue, darkValue
        };
        // Index i is bit i of 0x5412, so formatBits stays in step with the value returned at the
        // end.
        char[] mask = new char[] {
                lightValue, darkValue, lightValue, lightValue, darkValue, lightValue, lightValue, lightValue,
                lightValue, lightValue, darkValue, lightValue, darkValue, lightValue, darkValue
        };
        int sum = 0;

        Arrays.fill(format, (char) 0);

        //Copy the 5 bit code word to format
        for (i = 4; i >= 0; i--) {
            // format keeps the unmasked bits for the division; only formatBits gets the mask. sum
            // collects the 5 bits, most significant first.
            formatBits[10 + i] = format[10 + i] = (char) BitBuffer.bitAt(formatData, i + 1);
            //Apply the mask
            formatBits[10 + i] ^= mask[10 + i];
            sum = sum * 2 + format[10 + i];
        }
        // j ends at -1 when all five bits are zero; the division is then skipped and the remainder
        // is zero.
        for (j = 4; format[10 + j] == 0 && j >= 0; j--) {//Find most significant bit
        }
        // Each pass XORs the generator, aligned so that bit 10 + j clears, then moves j down to
        // the next set bit.
        while (j >= 0) { //Polynomial division by the generator
            for (i = 0; i < 11; i++) {
                if (format[i + j] == generator[i]) {
                    format[i + j] = 0;
                } else {
                    format[i + j] = 1;
                }
            }
            //Find most significant bit
            while (format[10 + j] == 0 && j >= 0) {
                j--;
            }
        }
        //Output bit reverse
        for (i = 9; i >= 0; i--) {
            formatBits[i] = format[i];
            formatBits[i] ^= mask[i];
            sum = sum * 2 + format[i];
        }
        // sum is data * 1024 plus the remainder. Example: M15 with mask 0 gives data 0, sum 0 and
        // result 0x5412.
        return sum ^ 0x5412;
    }

    /**
     * @return The encoded format information
     */
    int computeFormatBits() {
        // Level codes are L07 1, M15 0, Q25 3 and H30 2. maskPattern must be 0 to 7 to fit the low
        // 3 bits; Q25 with mask 5 gives 29.
        byte formatData = 0;
        //Puts the errorLevel and the maskPattern together for our purpose
        switch (errorLevel) {
            case L07:
                formatData = 1;
                break;
            case M15:
                formatData = 0;
                break;
            case Q25:
                formatData = 3;
                break;
            case H30:
                formatData = 2;
                break;
            default:
                break;
        }
        //Multiply the error correcction level by 8
        //(Which is left shifted by 3 for space)
        //Then add the maskPattern value
        formatData = (byte) (formatData * 8 + maskPattern);
        Arrays.fill(formatBits, (char) 0);

        return computeBchFormat(formatData);
    }

    /**
     * @return the errorLevel
     */
    public EccLevel getErrorLevel() {
        return errorLevel;
    }

    /**
     * Setter of error correction level
     *
     * @param level optional set of error correction level
     */
    public void setErrorLevel(EccLevel level) {
        this.errorLevel = level;
    }

    /**
     * @return the maskPattern
     */
    public int getMaskPattern() {
        return maskPattern;
    }

    /**
     * Setter of mask pattern
     *
     * @param mask optional set of mask pattern
     */
    public void setMaskPattern(int mask) {
        this.maskPattern = mask;
    }

    /**
     * @return the size
     */
    public int getSize() {
        return size;
    }

    /**
     * @param size the size to set
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Writes the 15bits formatBits (including the dark pixel) to the matrix
     *
     * @param data output matrix store the data
     */
    public void writeFormatInfo(char[][] data) {
        // Recomputes the bits on each call. size must equal the grid's side; with the default 0
        // the lower copies index out of range. First copy: column 8, rows 0 to 8 skipping row 6,
        // takes bits 0 to 7, and rows size - 7 to size - 1 take 8 to 14. Second copy: row 8,
        // columns size - 1 down to size - 8, takes 0 to 7, then columns 7 to 0 skipping 6 take 8
        // to 14.
        computeFormatBits();
        int src = 0;
        for (int x = 0; x < 9; x++) {
            if (x != 6) {
                data[x][8] = formatBits[src++];
            }
        }
        for (int x = 7; x > 0; x--)//Draw bottom left
        {
            data[size - x][8] = formatBits[src++];
        }
        data[size - 8][8] = darkValue;//Dark Pixel
        src = 0;//Reset counter
        for (int y = 1; y < 9; y++) {//Draw Top right
            data[8][size - y] = formatBits[src++];
        }
        for (int y = 7; y >= 0; y--) {//Draw top left
            if (y != 6) {
                data[8][y] = formatBits[src++];
            }
        }
    }
}
