package com.zaltano.bcsjavalib.qrcode;

/**
 * Holds codeword and block counts in public fields that are set with no checks.
 */
public class BlockInfo {
    public short totalCodewords;
    public short dataCodewords;
    public short ecCodewordsPerBlock;
    public short blockCount;
    public short group2Blocks;
    public short group2DataCodewords;

    public BlockInfo(short pTotCodewords, short pDataCodewords, short pEccodewordsPerBlock, short pBlockcount,
                     short pGroup2Blocks, short pGroup2DataCodewords) {
        totalCodewords = pTotCodewords;
        dataCodewords = pDataCodewords;
        ecCodewordsPerBlock = pEccodewordsPerBlock;
        blockCount = pBlockcount;
        group2Blocks = pGroup2Blocks;
        group2DataCodewords = pGroup2DataCodewords;
    }

    /**
     * Each int is narrowed with a cast, so values above 32767 wrap to negative.
     */
    public BlockInfo(int pTotCodewords, int pDataCodewords, int pEccodewordsPerBlock, int pBlockcount, int pGroup2Blocks, int pGroup2DataCodewords) {
        totalCodewords = (short) pTotCodewords;
        dataCodewords = (short) pDataCodewords;
        ecCodewordsPerBlock = (short) pEccodewordsPerBlock;
        blockCount = (short) pBlockcount;
        group2Blocks = (short) pGroup2Blocks;
        group2DataCodewords = (short) pGroup2DataCodewords;
    }

    /**
     * Leaves every count at zero.
     */
    public BlockInfo() {

    }
}
