/*
 * Wraps Pdf417Engine: each call fills a new BarcodeConfig with scale, security level and data
 * mode, then encodes the string's default-charset bytes. The engine leaves its rows in hexRows,
 * which are returned as a String. encode uses the instance's level and mode, while encodeSegment
 * takes them as arguments, passes the demo flag on and can return a single chunk of the result.
 */
package com.zaltano.bcsjavalib.barcode.pdf417;

import com.zaltano.bcsjavalib.barcode.BarcodeConfig;

import java.nio.charset.Charset;

public class Pdf417Encoder {
	public static int modeText = 0;
	public static int modeByte = 1;
	public static int modeNumeric = 2;
	public static int modeBinary = 3;
	public static int modeMixed = 4;
	public static int chunkSize = 250;
	private boolean demoMode = true;
	private int position = 0;
	private int securityLevel = 5;
	private int dataMode = 0;

	public void setDemoMode(boolean demoMode) {
		this.demoMode = demoMode;
	}

	public int getDataMode() {
		return dataMode;
	}

	public int getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(int lvl) {
		// Values outside 0..19 are ignored, so the previous level stays (5 by default).
		if ((lvl >= 0) && (lvl <= 19)) {
			this.securityLevel = lvl;
		}
	}

	public String encode(String pStr) {
		String str = "";
		BarcodeConfig c = new BarcodeConfig();
		c.scale = modeText;
		// BarcodeConfig carries the security level in lineStart.
		c.lineStart = this.securityLevel;
		c.dataMode = this.dataMode;

		byte[] bytes = pStr.getBytes(Charset.defaultCharset());
		int rslt = new Pdf417Engine().encode(c, bytes, bytes.length, false);
		// Only a non-positive engine result counts as success; otherwise the empty string is
		// returned.
		if (rslt <= 0) {
			str = new String(c.hexRows);
		}
		return str;
	}

	public String encodeSegment(String str, int blockIndex, int pMode,
			int secLevel) {
		String result = "";

		byte[] bytes = str.getBytes(Charset.defaultCharset());
		BarcodeConfig c = new BarcodeConfig();
		c.scale = modeText;
		c.lineStart = secLevel;
		c.dataMode = pMode;

		int rslt = new Pdf417Engine().encode(c, bytes, bytes.length, this.demoMode);
		if (rslt <= 0) {
			result = new String(c.hexRows);
		}

		// A negative index is raised to 1; zero keeps the whole result.
		if ((blockIndex != 0) && (blockIndex < 1)) {
			blockIndex = 1;
		}
		// a non-zero index selects one chunk of the result
		if (blockIndex != 0) {
			// Chunks are 250 characters, 1-based: blockIndex 2 gives substring(250, min(500,
			// length)), the last chunk being cut short at the end of the result.
			result = result.substring((blockIndex - 1) * chunkSize, Math.min(blockIndex
					* chunkSize, result.length()));
		}
		return result;
	}
}
