package com.zaltano.bcsjavalib.qrcode;

public class VersionInfo {

	int version;
	int size;
	/**
	 * Indices 12..17 hold the six version bits and 0..11 the remainder.
	 */
	char[] versionBits = new char[18];
	char dark = 1;
	char light = 0;

	public VersionInfo() {
	}

	/**
	 * @return the version
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public VersionInfo(int version, int size) {
		this.version = version;
		this.size = size;
	}

	/**
	 * Long division over GF(2): the version, shifted up 12 places, is XOR-divided by the 13-entry
	 * generator. The 12-bit remainder is left in temp[0..11].
	 */
	int encodeVersionBits(byte versionNumber) {
		int i;
		char[] temp = new char[18];

		char[] generator = { dark, light, dark, light, light, dark, light, light,
				dark, dark, dark, dark, dark };

		int bits = versionNumber;

		// bitAt is 1-based, so bit i+1 of versionNumber lands at index 12+i.
		for (i = 5; i >= 0; i--) {
			this.versionBits[12 + i] = temp[12 + i] = (char) BitBuffer.bitAt(versionNumber,
					i + 1);
		}

		i = 5;

		while (temp[12 + i] == 0 && i >= 0) {
			i--;
		}

		while (i >= 0) {

			for (int j = 0; j < 13; j++) {
				if (temp[j + i] == generator[j]) {
					temp[j + i] = light;
				} else {
					temp[j + i] = dark;
				}
			}

			while (temp[12 + i] == 0 && i >= 0) {
				i--;
			}
		}

		// append the 12 remainder bits after the version bits
		for (int j = 11; j >= 0; j--) {
			this.versionBits[j] = temp[j];
			// Returns the version shifted left 12 bits with the remainder in the low 12 bits.
			bits = bits * 2 + temp[j];
		}

		return bits;
	}

	int computeVersionBits() {
		int i;

		// Versions below 7 carry no version information.
		if (this.version < 7) {
			return -1;
		}

		for (i = 0; i < 18; i++) {
			versionBits[i] = '\0';
		}

		return encodeVersionBits((byte) this.version);
	}

	/**
	 * Writes the same 18 bits into both blocks in the same index order, so the two blocks are
	 * transposes. These are the cells reserveFormatAreas reserves.
	 */
	public void writeVersionInfo(char[][] qrcode) {
		int X0, Y0;
		int i, j;

		if (version < 7) {
			return;
		}

		computeVersionBits();
		int bitIndex = 0;

		// writing version pattern in
		// the small square above bottom-left finder pattern
		X0 = 0;
		Y0 = size - 11;

		for (j = 0; j < 6; j++) {
			for (i = 0; i < 3; i++) {
				qrcode[Y0 + i][X0 + j] = versionBits[bitIndex++];
			}
		}

		// writing version pattern in
		// the small square at the left of top-right finder pattern
		bitIndex = 0;
		X0 = size - 11;
		Y0 = 0;

		for (i = 0; i < 6; i++) {
			for (j = 0; j < 3; j++) {
				qrcode[Y0 + i][X0 + j] = versionBits[bitIndex++];
			}
		}
	}

}
