package com.zaltano.bcsjavalib.barcode.text;

import com.zaltano.bcsjavalib.barcode.ModuleRows;

import uk.org.okapibarcode.backend.DataMatrix;
import uk.org.okapibarcode.backend.OkapiException;

/**
 * Encodes ECC 200 Data Matrix symbols with okapibarcode.
 */
public class SymbolEncoder {
	private int version = -1;
	private short model = 1;

	/**
	 * E_AUTO is the only level: every symbol is ECC 200.
	 */
	public void setLevel(CorrectionLevel level) {
	}

	/**
	 * @param version -1 chooses the size; 0 to 29 are the sizes 10x10 to 144x144, then 8x18, 8x32,
	 * 12x26, 12x36, 16x36 and 16x48
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * @param model 1 chooses square symbols when the size is automatic, 0 rectangular ones
	 */
	public void setModel(short model) {
		this.model = model;
	}

	/**
	 * @return the hex rows of the symbol, or "" when the text does not fit the size asked for
	 */
	public String encode(String text) {
		var symbol = new DataMatrix() {
			String[] rows() {
				return pattern;
			}
		};
		if (version == -1) {
			symbol.setForceMode(model == 0 ? DataMatrix.ForceMode.RECTANGULAR : DataMatrix.ForceMode.SQUARE);
		} else {
			symbol.setPreferredSize(version + 1);
		}
		try {
			symbol.setContent(text);
		} catch (OkapiException e) {
			return "";
		}
		return ModuleRows.toHex(ModuleRows.expand(symbol.rows()), 1);
	}
}
