/*
 * Encodes text as a MaxiCode pattern. Both public encode methods decode "&#n;" references, copy a
 * fixed 21-character digit string into the first 21 slots of config.asciiMap, select the
 * MAXICODE_2D font and run a MaxiCodeEncoder. config.builder becomes the result only when encode
 * returns zero or less; otherwise the result is "". encodePage also sets lineStart from its info
 * argument and can cut the result into 250-character pages.
 */
package com.zaltano.bcsjavalib.barcode.maxicode;

import com.zaltano.bcsjavalib.BarcodeFont;
import com.zaltano.bcsjavalib.barcode.BarcodeConfig;

public class MaxiCodeText {
	private boolean crLf = true;
	private static int bufferSize = 8192;
	private static int pageSize = 250;
	/**
	 * pageNo 0 returns the whole text, and values below 1 count as page 1. Page n covers
	 * characters (n-1)*250 to n*250; the last page ends with the text.
	 */
	public String encodePage(String val, int pageNo, int info) {
		String final_;
		BarcodeConfig config = new BarcodeConfig();
		char buffer[] = decodeEntities(val).toCharArray();
		config.font = BarcodeFont.MAXICODE_2D;
		config.lineStart = 0;
        MaxiCodeEncoder encoder = new MaxiCodeEncoder();
        final_ = "";
        // lineStart is overwritten with info, so the 0 set above never reaches the encoder.
        config.lineStart = info;
        String place = "123456789123456789123";
        // Positions 0 to 20 of asciiMap receive the characters of place in order.
        for (int i = 0; i < place.length(); i++) {
            config.asciiMap[i] = place.charAt(i);
        }
		if (encoder.encode(config, buffer, buffer.length) <= 0) {
			final_ = new String(config.builder);
		}
        if (pageNo == 0)
            return final_;
        if (pageNo < 1) {
            pageNo = 1;
        }
        // A page that starts past the end makes substring throw StringIndexOutOfBoundsException;
        // with a 600-character result, page 3 is 500..600.
        final_ = final_.substring((pageNo - 1) * pageSize, Math.min((pageNo) * pageSize, final_.length()));
        return final_;
	}
	public void setCrLf(boolean crLf) {
		this.crLf = crLf;
	}
	
	public String encodeMaxiCode(String val) {
		String final_;
		BarcodeConfig config = new BarcodeConfig();
		char buffer[] = decodeEntities(val).toCharArray();
		final_ = "";
        String place = "123456789123456789123";
        for (int i = 0; i < place.length(); i++) {
            config.asciiMap[i] = place.charAt(i);
        }
		config.font = BarcodeFont.MAXICODE_2D;
		// encodeMaxiCode keeps lineStart at 0 and does no paging.
		config.lineStart = 0;
		if (new MaxiCodeEncoder().encode(config, buffer, buffer.length) <= 0) {
			final_ = new String(config.builder);
		}
		return final_;
	}
	private boolean isDigit(char c) {
		if (c < '0')
			return false;
		if (c > '9')
			return false;
		return true;
	}

	/**
	 * Same decoding as in DatabarText: "&#65;" becomes "A", at most three digits are read, and
	 * codes of 256 or more stay literal.
	 */
	private String decodeEntities(String text) {
		int prev = 0;
		int off = 0;
		int term = 0;
		String done = "";

		off = text.indexOf("&#");
		while (off != -1) {
			done += text.substring(prev, off);
			int start = off;
			off += 2;
			term = 0;

			while ((off < text.length()) && isDigit(text.charAt(off))
					&& (term < 100)) {
				term = 10 * term + text.charAt(off) - '0';
				++off;
			}
			if (term < 0 || term >= 256 || off == start + 2) {
				done += text.substring(start, off);
			} else {
				done += (char) term;
			}
			if ((off < text.length()) && text.charAt(off) == ';')
				++off;
			prev = off;
			off = text.indexOf("&#", off);
		}
		if (prev < text.length()) {
			done += text.substring(prev);
		}
		return done;
	}
}
