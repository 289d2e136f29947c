/*
 * Encodes one fixed mixed-character string as a Model 2 QR symbol at level M and prints its rows
 * as hex lines.
 */
package com.zaltano.bcsjavalib.qrcode;

public class EncoderDemo {

    public static void main(String[] args) {
        String payload = "SourceForge.JP\ufffd\u0265\ufffd\ufffd\ufffd\ufffd\ufffd\u0239\ufffd\ufffd?\ufffd\u01bb\ufffdabcde12345\ufffd\ufffd\ufffd\ufffd\u0136\ufffdaabcde\ufffd\u01fa\ufffdSourceForge.JP\ufffd\u0265\ufffd\ufffd\ufffd\ufffd\ufffd\u0239\ufffd\ufffd\ufffd";
        String hex;
        //set encoding to shift-jis
        ByteDetector.charsetName = "shift-jis";
        // encodeToHex replaces the version 0 given here with the version the data encoder chooses.
        QrEncoder qrCode = new QrEncoder(QrModel.Model2, EccLevel.M15, 0);
        hex = qrCode.encodeToHex(payload);
        System.out.println(hex);
    }
}
