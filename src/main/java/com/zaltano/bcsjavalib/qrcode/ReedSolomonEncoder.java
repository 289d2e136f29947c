package com.zaltano.bcsjavalib.qrcode;

/**
 * Reed-Solomon error correction codewords over GF(256) with the polynomial 0x11D, the generator
 * having the roots alpha^0 to alpha^(n-1).
 */
public class ReedSolomonEncoder {
    private static final int[] EXP = new int[255];
    private static final int[] LOG = new int[256];

    static {
        int x = 1;
        for (int i = 0; i < 255; i++) {
            EXP[i] = x;
            LOG[x] = i;
            x <<= 1;
            if (x > 0xFF)
                x ^= 0x11D;
        }
    }

    /**
     * Generator coefficients, highest degree first; the leading 1 is at index 0.
     */
    private final int[] generator;

    /**
     * @param eccCount correction codewords per block
     */
    public ReedSolomonEncoder(int eccCount) {
        generator = new int[eccCount + 1];
        generator[0] = 1;
        // Multiplies by (x - alpha^i) for each root in turn.
        for (int i = 0; i < eccCount; i++) {
            for (int j = i + 1; j > 0; j--)
                generator[j] ^= multiply(generator[j - 1], EXP[i]);
        }
    }

    private static int multiply(int a, int b) {
        if (a == 0 || b == 0)
            return 0;
        return EXP[(LOG[a] + LOG[b]) % 255];
    }

    /**
     * Writes the correction codewords of every block, block after block, into ecc. The data sits
     * block after block in data: the blocks of the first group, then those of the second group,
     * each one data codeword longer.
     *
     * @return the count of correction codewords written
     */
    public int encodeBlocks(int version, QrModel model, EccLevel level, short[] data, short[] ecc) {
        BlockInfo info = new VersionSpec().blockInfo(version, model, level);
        int eccCount = generator.length - 1;
        int group2Blocks = (info.totalCodewords - info.group1Blocks * info.blockCodewords - info.leftoverCodewords) / (info.blockCodewords + 1);
        int in = 0;
        int out = 0;
        for (int block = 0; block < info.group1Blocks + group2Blocks; block++) {
            int length = block < info.group1Blocks ? info.blockDataCodewords : info.blockDataCodewords + 1;
            // Long division of the block, shifted up by eccCount, by the generator.
            int[] remainder = new int[eccCount];
            for (int i = 0; i < length; i++) {
                int factor = (data[in + i] & 0xFF) ^ remainder[0];
                System.arraycopy(remainder, 1, remainder, 0, eccCount - 1);
                remainder[eccCount - 1] = 0;
                for (int j = 0; j < eccCount; j++)
                    remainder[j] ^= multiply(generator[j + 1], factor);
            }
            for (int j = 0; j < eccCount; j++)
                ecc[out + j] = (short) remainder[j];
            in += length;
            out += eccCount;
        }
        return out;
    }
}
