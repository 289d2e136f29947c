package com.zaltano.bcsjavalib.qrcode;

/**
 * QR code encoder.
 */
public class QrEncoder {

    /**
     * Holds the size in a QR symbol, one side only!
     */
    private int size;

    /**
     * Holds the version of the current symbol.
     */
    private int version;

    /**
     * Holds the error correction level.
     */
    private EccLevel level;

    /**
     * True when successfully encoded.
     */
    private boolean encoded;

    /**
     * Encoder for bit data.
     */
    private QrDataEncoder dataEncoder;

    /**
     * Matrix builder.
     */
    private QrMatrixBuilder matrixFiller;

    /**
     * QR model.
     */
    private QrModel model;

    /**
     * Only encodeToHex allocates this; the other encode methods fill a matrix supplied by the
     * caller.
     */
    public char[][] matrix;

    /**
     * Holds a boolean matrix where true represents a not maskable module in a
     * QR matrix.
     */
    public boolean[][] reserved = new boolean[180][180];

    /**
     * 构造方法
     */
    public QrEncoder() {
        // Model and level stay null and version stays 0 until set through the setters.
        encoded = false;
    }

    /**
     * Constructor for class QRCode.
     *
     * @param model QR model
     * @param level Error correction level
     * @param version Version number.
     */
    public QrEncoder(QrModel model, EccLevel level, int version) {
        this.version = version;
        this.model = model;
        this.level = level;
        this.encoded = false;
    }

    /**
     * Encodes the given String with the information provided in the constructor
     * to the desired QR format.
     *
     * @param input The String to encode.
     * @return The rows of the resulting QR symbol as hex strings, each ended
     * by CR LF, or an empty string if the input could not be encoded.
     */
    public String encodeToHex(String input) {
        String rslt = "";
        dataEncoder = new QrDataEncoder(model, level);
        int len = dataEncoder.prepareEncoding(input, version);
        // -1 means the input could not be prepared, so nothing is built and the encoded flag keeps
        // its earlier value.
        if (len == -1) {
            return "";
        }
        // The data encoder's chosen version replaces the requested one and stays in the field, so
        // a later call on this instance starts from it.
        version = dataEncoder.version;
        // Side length grows by four modules per version: version 1 gives 21 and version 40 gives
        // 177. reserved is fixed at 180 by 180, so size must not exceed that.
        size = 17 + version * 4;//圖號尺寸
        matrix = new char[size][size];

        short[] dataCodewords = new short[dataEncoder.codewordCount];
        dataEncoder.buildCodewords(input, dataCodewords);
        matrixFiller = new QrMatrixBuilder(model, size, version, dataEncoder.codewordCount);
        // buildMatrix marks the non-maskable modules in reserved, so it must run before the mask.
        // reserved is shared by every call on this instance and is not cleared here.
        boolean success = matrixFiller.buildMatrix(dataCodewords, matrix, reserved);
        if (!success) {
            rslt = "";
        }
        //Applies a mask pattern to the current symbol.
        new MaskPattern(size, level, version).selectBestMask(matrix, reserved);
        // Each row is packed four modules per hex digit, with the first module in the high bit.
        try {
            for (int i = 0; i < size; i++) {
                int j, temp = 0;
                for (j = 0; j < size; j++) {
                    // Each cell must hold the value 0 or 1, not a digit character; any other value
                    // corrupts the hex digit it is packed into.
                    temp = temp << 1 | matrix[i][j];
                    if ((j != 0 && (j + 1) % 4 == 0)) {
                        rslt += Integer.toHexString(temp);
                        temp = 0;
                    }
                }
                // Size is 17 + 4 * version, so one module is always left over and padded with
                // three zero bits. For example, a 21-module row gives six hex characters.
                if (j % 4 != 0) {
                    while (j++ % 4 != 0) {
                        temp = temp << 1;
                    }
                    rslt += Integer.toHexString(temp);
                }
                rslt += "\r\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        encoded = true;
        return rslt;
    }

    /**
     * Encodes the given String into the given matrix.
     *
     * @param input The String to encode.
     * @param matrix The matrix to fill.
     * @return The rows of the resulting QR symbol as hex strings, each ended
     * by CR LF, or an empty string if the input could not be encoded.
     */
    public String encodeToMatrix(String input, char[][] matrix) {
        // The caller's matrix must be at least size by size for the version the data encoder
        // picks, which getSize reports only after the call.
        String rslt = "";
        dataEncoder = new QrDataEncoder(model, level);
        int len = dataEncoder.prepareEncoding(input, version);
        if (len == -1) {
            return "";
        }
        version = dataEncoder.version;
        size = 17 + version * 4;//圖號尺寸

        short[] dataCodewords = new short[dataEncoder.codewordCount];
        dataEncoder.buildCodewords(input, dataCodewords);
        matrixFiller = new QrMatrixBuilder(model, size, version, dataEncoder.codewordCount);
        boolean success = matrixFiller.buildMatrix(dataCodewords, matrix, reserved);
        if (!success) {
            rslt = "";
        }
        //Applies a mask pattern to the current symbol.
        new MaskPattern(size, level, version).selectBestMask(matrix, reserved);
        try {
            for (int i = 0; i < size; i++) {
                int j, temp = 0;
                for (j = 0; j < size; j++) {
                    temp = temp << 1 | matrix[i][j];
                    if ((j != 0 && (j + 1) % 4 == 0)) {
                        rslt += Integer.toHexString(temp);
                        temp = 0;
                    }
                }
                if (j % 4 != 0) {
                    while (j++ % 4 != 0) {
                        temp = temp << 1;
                    }
                    rslt += Integer.toHexString(temp);
                }
                rslt += "\r\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        encoded = true;
        return rslt;
    }

    /**
     * Encodes the given String into the given matrix using the given mask
     * pattern.
     *
     * @param input The String to encode.
     * @param maskNum The mask pattern to apply.
     * @param matrix The matrix to fill.
     * @return true if the matrix was built successfully.
     */
    public boolean encodeWithMask(String input, int maskNum, char[][] matrix) {
        // Here the caller chooses the mask number, and encoded reflects whether the matrix was
        // built.
        dataEncoder = new QrDataEncoder(model, level);
        int len = dataEncoder.prepareEncoding(input, version);
        if (len == -1) {
            return false;
        }
        version = dataEncoder.version;
        size = 17 + version * 4;//圖號尺寸

        short[] dataCodewords = new short[dataEncoder.codewordCount];
        dataEncoder.buildCodewords(input, dataCodewords);
        matrixFiller = new QrMatrixBuilder(model, size, version, dataEncoder.codewordCount);
        boolean success = matrixFiller.buildMatrix(dataCodewords, matrix, reserved);
        //Applies a mask pattern to the current symbol.
        new MaskPattern(size, level, version).writeWithMask(matrix, maskNum, reserved);
        this.encoded = success;
        return success;
    }
    /**
     * Returns the calculated QR matrix size.<br> You have to multiply this with
     * the module size to calculate the desired QRCode size.
     *
     * @return The size of the QR symbol as int.
     */
    public int getSize() {
        // Each encode call recomputes this, overriding setSize.
        return size;
    }

    /**
     * Sets the size of the matrix.
     *
     * @param size The size of the QR symbol as int.
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Returns the version. After encoding this is the version chosen by the
     * data encoder.
     *
     * @return the version to use for encoding.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * @return the level
     */
    public EccLevel getLevel() {
        return level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(EccLevel level) {
        this.level = level;
    }

    /**
     * @return the model
     */
    public QrModel getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(QrModel model) {
        this.model = model;
    }

    /**
     * @return the encoded
     */
    public boolean isEncoded() {
        return encoded;
    }

    /**
     * @param encoded the encoded to set
     */
    public void setEncoded(boolean encoded) {
        this.encoded = encoded;
    }

}
