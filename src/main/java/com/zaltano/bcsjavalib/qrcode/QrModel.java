/*
 * Two QR code models; VersionSpec and QrEncoder take one to pick layouts.
 */
package com.zaltano.bcsjavalib.qrcode;

public enum QrModel {
    Model1, Model2
}
