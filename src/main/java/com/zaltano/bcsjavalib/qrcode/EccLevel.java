package com.zaltano.bcsjavalib.qrcode;

/**
 * Error correction level, named by the share of codewords it restores.
 */
public enum EccLevel {
    L07, M15, Q25, H30
}
