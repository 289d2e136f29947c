package com.zaltano.bcsjavalib.barcode.pdf417;

import com.zaltano.bcsjavalib.barcode.BarcodeConfig;
import com.zaltano.bcsjavalib.barcode.ModuleRows;

import uk.org.okapibarcode.backend.OkapiException;
import uk.org.okapibarcode.backend.Pdf417;

import java.nio.charset.Charset;

/**
 * Encodes PDF417 symbols with okapibarcode.
 */
public class Pdf417Engine {
	/**
	 * c.lineStart is the security level: 0 to 8 is the error correction level, and above 8
	 * okapibarcode chooses it. Of the data modes in c.dataMode, modeByte and modeBinary force byte
	 * compaction, the others let okapibarcode choose.
	 * @param demo puts "DEMO" before the data
	 * @return 0 with the hex rows of the symbol in c.hexRows, three lines for each row of the
	 * symbol, or 1 when the data cannot be encoded
	 */
	public int encode(BarcodeConfig c, byte[] data, int length, boolean demo) {
		var symbol = new Pdf417() {
			String[] rows() {
				return pattern;
			}
		};
		if (c.lineStart >= 0 && c.lineStart <= 8) {
			symbol.setPreferredEccLevel(c.lineStart);
		}
		symbol.setForceByteCompaction(c.dataMode == Pdf417Encoder.modeByte || c.dataMode == Pdf417Encoder.modeBinary);
		byte[] prefix = (demo ? "DEMO" : "").getBytes(Charset.defaultCharset());
		byte[] content = new byte[prefix.length + length];
		System.arraycopy(prefix, 0, content, 0, prefix.length);
		System.arraycopy(data, 0, content, prefix.length, length);
		try {
			symbol.setContent(content);
		} catch (OkapiException e) {
			return 1;
		}
		c.hexRows = ModuleRows.toHex(ModuleRows.expand(symbol.rows()), 3).toCharArray();
		return 0;
	}
}
