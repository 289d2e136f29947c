/*
 * Turns user text into a DataBar pattern string for each symbol variant. Every encode method first
 * decodes "&#n;" references, then fits the length (padded with '0' or cut to 13 characters for the
 * fixed-length variants, cut to 74 for the expanded ones), fills a fresh BarcodeConfig with a font
 * and lineStart 0, and runs a DatabarEncoder. The pattern is read from config.builder only when
 * the encoder returns zero or less; otherwise the result is the empty string. The crLf flag is
 * read only by encodeDatabarStkOmni and encodePage, and pageSize only by encodePage.
 */
package com.zaltano.bcsjavalib.barcode.databar;

import com.zaltano.bcsjavalib.BarcodeFont;
import com.zaltano.bcsjavalib.barcode.BarcodeConfig;

public class DatabarText {
	/**
	 * When true, encodeDatabarStkOmni and encodePage widen each "\n" in their output to "\r\n".
	 */
	private boolean crLf = true;
	/**
	 * Number of characters per page in encodePage.
	 */
	private int pageSize = 250;

	public DatabarText() {
	}

	public void setCrLf(boolean crLf) {
		this.crLf = crLf;
	}

	private boolean isDigit(char c) {
		if (c < '0')
			return false;
		if (c > '9')
			return false;
		return true;
	}

	/**
	 * Replaces numeric references such as "&#65;" with the character they name, so "x&#65;y"
	 * becomes "xAy". Text without "&#" is returned unchanged.
	 */
	private String decodeEntities(String text) {
		int prev = 0;
		int off = 0;
		int term = 0;
		String done = "";

		off = text.indexOf("&#");
		while (off != -1) {
			// Text between the previous reference and this one is copied unchanged.
			done += text.substring(prev, off);
			int start = off;
			off += 2;
			term = 0;

			// Digits are read only while the value is below 100, so at most three are taken.
			// "&#1234" yields code 123 and leaves "4" as plain text.
			while ((off < text.length()) && isDigit(text.charAt(off))
					&& (term < 100)) {
				term = 10 * term + text.charAt(off) - '0';
				++off;
			}
			// Codes of 256 and above, and "&#" without digits, are copied back as written instead of
			// being turned into a character.
			if (term < 0 || term >= 256 || off == start + 2) {
				done += text.substring(start, off);
			} else {
				done += (char) term;
			}
			// The closing ';' is optional and is consumed if present, so both "&#65;" and "&#65"
			// give "A".
			if ((off < text.length()) && text.charAt(off) == ';')
				++off;
			prev = off;
			off = text.indexOf("&#", off);
		}
		// Text after the last reference is appended; an empty input returns "".
		if (prev < text.length()) {
			done += text.substring(prev);
		}
		return done;
	}

	public String encodeDatabar14(String rawText) {
		String returnValue = "";

		// text里小于13的全部补成13,大于13的取前13位

		rawText = decodeEntities(rawText);
		// For example "12345" becomes "1234500000000", and a 15-character text loses its last two
		// characters.
		int len = rawText.length();
		if (len > 13)
			rawText = rawText.substring(0, 13);
		else if (len < 13) {
			while (rawText.length() < 13) {
				rawText += '0';
			}
		}
		BarcodeConfig config = new BarcodeConfig();
		int status = -1;
		DatabarEncoder encoder = new DatabarEncoder();
		config.font = BarcodeFont.Databar14_Linear;
		config.lineStart = 0;
		status = encoder.encodeDatabar(config, rawText.toCharArray(),
				rawText.length());
		// A positive status means the encoder reported failure, and the empty string is returned.
		if (status <= 0) {
			returnValue = new String(config.builder);
		}
		return returnValue;
	}

	public String encodeDatabarStack(String rawText) {
		String returnValue = "";

		// text里小于13的全部补成13,大于13的取前13位

		rawText = decodeEntities(rawText);
		int len = rawText.length();
		if (len > 13)
			rawText = rawText.substring(0, 13);
		else if (len < 13) {
			while (rawText.length() < 13) {
				rawText += '0';
			}
		}
		BarcodeConfig config = new BarcodeConfig();
		int status = -1;
		DatabarEncoder encoder = new DatabarEncoder();
		config.font = BarcodeFont.DatabarStk_Linear;
		config.lineStart = 0;
		status = encoder.encodeDatabar(config, rawText.toCharArray(),
				rawText.length());
		if (status <= 0) {
			returnValue = new String(config.builder);
		}
		return returnValue;
	}

	public String encodeDatabarStkOmni(String rawText) {
		String returnValue = "";

		// text里小于13的全部补成13,大于13的取前13位

		rawText = decodeEntities(rawText);
		int len = rawText.length();
		if (len > 13)
			rawText = rawText.substring(0, 13);
		else if (len < 13) {
			while (rawText.length() < 13) {
				rawText += '0';
			}
		}
		BarcodeConfig config = new BarcodeConfig();
		int status = -1;
		DatabarEncoder encoder = new DatabarEncoder();
		config.font = BarcodeFont.DatabarStkOmni_2D;
		config.lineStart = 0;
		status = encoder.encodeDatabar(config, rawText.toCharArray(),
				rawText.length());
		if (status <= 0) {
			returnValue = new String(config.builder);
			// Line breaks are widened to "\r\n" only when crLf is true.
			if (crLf)
				returnValue = returnValue.replaceAll("\n", "\r\n");
		}
		return returnValue;
	}

	public String encodeDatabarLtd(String rawText) {
		String returnValue = "";

		// text里小于13的全部补成13,大于13的取前13位

		rawText = decodeEntities(rawText);
		int len = rawText.length();
		if (len > 13)
			rawText = rawText.substring(0, 13);
		else if (len < 13) {
			while (rawText.length() < 13) {
				rawText += '0';
			}
		}
		BarcodeConfig config = new BarcodeConfig();
		int status = -1;
		DatabarEncoder encoder = new DatabarEncoder();
		config.font = BarcodeFont.DatabarLtd_Linear;
		config.lineStart = 0;
		// Limited uses encodeLimited rather than encodeDatabar; the padding to 13 characters is
		// the same.
		status = encoder.encodeLimited(config, rawText.toCharArray(),
				rawText.length());

		if (status <= 0) {
			returnValue = new String(config.builder);
		}
		return returnValue;
	}

	public String encodeDatabarExp(String rawText) {
		String returnValue = "";

		// text里大于74的截成74

		rawText = decodeEntities(rawText);
		if (rawText.length() > 74) {
			rawText = rawText.substring(0, 74);
		}
		BarcodeConfig config = new BarcodeConfig();
		int status = -1;
		DatabarEncoder encoder = new DatabarEncoder();

		config.font = BarcodeFont.DatabarExp_Linear;
		config.lineStart = 0;

		// Any exception from the expanded encoder is printed and turned into status 1, so the
		// method returns "" instead of throwing.
		try {
			status = encoder.encodeExpanded(config, rawText.toCharArray(),
					rawText.length());
		} catch (Exception e) {
			e.printStackTrace();
			status = 1;
		}
		if (status <= 0) {
			returnValue = new String(config.builder);
		}
		return returnValue;
	}

	public String encodeDatabarExpStk(String rawText) {
		String returnValue = "";

		// text里大于74的截成74

		rawText = decodeEntities(rawText);
		if (rawText.length() > 74) {
			rawText = rawText.substring(0, 74);
		}
		BarcodeConfig config = new BarcodeConfig();
		int status = -1;
		DatabarEncoder encoder = new DatabarEncoder();

		// Same steps as encodeDatabarExp; only the font DatabarExpStk_2D differs.
		config.font = BarcodeFont.DatabarExpStk_2D;
		config.lineStart = 0;

		try {
			status = encoder.encodeExpanded(config, rawText.toCharArray(),
					rawText.length());
		} catch (Exception e) {
			e.printStackTrace();
			status = 1;
		}
		if (status <= 0) {
			returnValue = new String(config.builder);
		}
		return returnValue;
	}

	/**
	 * pageNo 0 returns the whole pattern, and negative numbers count as page 1. Page n covers
	 * characters (n-1)*250 up to n*250, so page 2 is 250..499; the last page ends with the
	 * pattern.
	 */
	public String encodePage(String rawText, int pageNo) {
		// Encodes exactly as encodeDatabarExpStk does before any paging.
		String returnValue = "";

		// text里大于74的截成74

		rawText = decodeEntities(rawText);
		if (rawText.length() > 74) {
			rawText = rawText.substring(0, 74);
		}
		BarcodeConfig config = new BarcodeConfig();
		int status = -1;
		DatabarEncoder encoder = new DatabarEncoder();

		config.font = BarcodeFont.DatabarExpStk_2D;
		config.lineStart = 0;

		try {
			status = encoder.encodeExpanded(config, rawText.toCharArray(),
					rawText.length());
		} catch (Exception e) {
			e.printStackTrace();
			status = 1;
		}
		if (status <= 0) {
			returnValue = new String(config.builder);
			// The "\r\n" widening happens before paging, so page boundaries count the added '\r'
			// characters.
			if (crLf)
				returnValue = returnValue.replaceAll("\n", "\r\n");
			if (pageNo == 0)
				return returnValue;
			if (pageNo < 1)
				pageNo = 1;

			// A page that starts past the end of the pattern makes substring throw
			// StringIndexOutOfBoundsException: with a 300-character pattern, page 2 is 250..300
			// and page 3 throws.
			returnValue = returnValue.substring((pageNo - 1) * pageSize,
					Math.min((pageNo) * pageSize, returnValue.length()));
		}

		return returnValue;
	}
}
