/*
 * Pads the message with trailing "0" characters to 25, cuts it to 31, then encodes the first 20 as
 * tracking and the rest as routing.
 */
package com.zaltano.bcsjavalib.barcode.usps;

public class MessageEncoder {

	public String encode(String content) throws Exception {

		if (content.length() < 25) {
			while (content.length() < 25) {
				content += "0";
			}
		}
		if (content.length() > 31) {
			content = content.substring(0, 31);
		}

		IntelligentMailEncoder mail = new IntelligentMailEncoder();

		return mail.encode(content.substring(0, 20), content.substring(20));

	}
}
