package com.zaltano.bcsjavalib.qrcode;

import com.zaltano.bcsjavalib.BarcodeException;
import com.zaltano.bcsjavalib.BarcodeElement;
import com.zaltano.bcsjavalib.barcode.BarcodeBlock;
import com.zaltano.bcsjavalib.barcode.MatrixBarcode;

import java.awt.Dimension;

/**
 * A barcode block whose only body element is the QR matrix; the header, text and footer elements
 * are null.
 */
public class QrSymbol extends BarcodeBlock {

    private QrEncoder encoder;

    /**
     * Initialization with a text string and other configurable parameter
     *
     * @param text string to encode
     * @throws BarcodeException
     */
    public QrSymbol(String text) throws BarcodeException {
        super(text);
        // This is a static field, so it changes the charset for every ByteDetector user, not just
        // this symbol.
        ByteDetector.charsetName = "shift-jis";
        showText = false;
        if (demoMode)
            new StringBuilder("DEMO").append(text).toString();
        encoder = new QrEncoder(QrModel.Model2, EccLevel.M15, 0);
    }

    @Override
    protected BarcodeElement createHeaderElement() {
        return null;
    }

    @Override
    protected BarcodeElement[] createElements() {
        // Encodes on first use only. If encoding fails, the body is null and the next call tries
        // again.
        if (!encoder.isEncoded()) {
            encoder.encodeToHex(text);
        }
        if (encoder.isEncoded()) {
            return new BarcodeElement[]{new MatrixBarcode(encoder.matrix)};
        }
        return null;
    }

    @Override
    protected BarcodeElement createCaptionElement() {
        return null;
    }

    @Override
    protected BarcodeElement createOverlayElement() {
        return null;
    }

    @Override
    protected Dimension getContentSize() {
        // The contentSize field caches the pixel size of the matrix: 21 modules at a 3 by 3 size give
        // 63 by 63. It stays null while encoding fails.
        if (contentSize == null) {
            if (!encoder.isEncoded()) {
                encoder.encodeToHex(text);
            }
            if (encoder.isEncoded()) {
                contentSize = new Dimension(encoder.matrix.length * size.width
                        , encoder.matrix.length * size.height);
            }
            return contentSize;
        }
        return contentSize;
    }
}
