package com.zaltano.bcsjavalib.qrcode;

/**
 * Holds codeword and block counts in public fields that are set with no checks.
 */
public class BlockInfo {
    public short totalCodewords;
    /**
     * Blocks of the first group; a second group, if any, has blocks one data codeword longer.
     */
    public short group1Blocks;
    /**
     * Data and correction codewords of one first-group block.
     */
    public short blockCodewords;
    public short blockDataCodewords;
    public short correctableErrors;
    /**
     * Codewords that belong to no block.
     */
    public short leftoverCodewords;

    public BlockInfo(short totalCodewords, short group1Blocks, short blockCodewords, short blockDataCodewords,
                     short correctableErrors, short leftoverCodewords) {
        this.totalCodewords = totalCodewords;
        this.group1Blocks = group1Blocks;
        this.blockCodewords = blockCodewords;
        this.blockDataCodewords = blockDataCodewords;
        this.correctableErrors = correctableErrors;
        this.leftoverCodewords = leftoverCodewords;
    }

    /**
     * Each int is narrowed with a cast, so values above 32767 wrap to negative.
     */
    public BlockInfo(int totalCodewords, int group1Blocks, int blockCodewords, int blockDataCodewords, int correctableErrors, int leftoverCodewords) {
        this.totalCodewords = (short) totalCodewords;
        this.group1Blocks = (short) group1Blocks;
        this.blockCodewords = (short) blockCodewords;
        this.blockDataCodewords = (short) blockDataCodewords;
        this.correctableErrors = (short) correctableErrors;
        this.leftoverCodewords = (short) leftoverCodewords;
    }

    /**
     * Leaves every count at zero.
     */
    public BlockInfo() {

    }
}
