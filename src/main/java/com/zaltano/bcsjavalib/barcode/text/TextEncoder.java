package com.zaltano.bcsjavalib.barcode.text;

/**
 * The TextEncoder for the Barcode.
 * 
 */
public class TextEncoder {
        
	private CorrectionLevel	_level;
	private int			_version;
	private short	_model;
        private static int pageSize=250;

	/**
	 * Defaults are automatic correction level, version -1 and model 1.
	 */
	public TextEncoder() {
		this._level = CorrectionLevel.E_AUTO;
		this._version = -1;
		this._model = 1;
	}
        /**
         * Page 0 returns the whole encoding, and negative pages become page 1. Page n returns
         * characters (n-1)*250 to n*250, so page 2 returns 250..500; the last page ends with the
         * encoding. This uses the given version, not _version.
         */
        public String encodePage(String original, int page, int version) {
            SymbolEncoder encoder= new SymbolEncoder();
		encoder.setVersion(version);
		encoder.setModel(_model);
		String result = encoder.encode(original);
            
            
            if(page!=0 && page<1){
                page=1;
            }
            
            if(page!=0){
                result=result.substring((page-1)*pageSize, Math.min(page*pageSize, result.length()));
            }

		return result;
        }
        
	/**
	 * @return the _level
	 */
	public CorrectionLevel getLevel() {
		return _level;
	}

	/**
	 * @param level
	 *            the _level to set
	 */
	public void setLevel(CorrectionLevel level) {
		this._level = level;
	}

	/**
	 * @return the _version
	 */
	public int getVersion() {
		return _version;
	}

	/**
	 * @param version
	 *            the _version to set
	 */
	public void setVersion(int version) {
		// Values outside -1..29 are ignored and the previous version is kept.
		if (version >= -1 && version <= 29) {
			this._version = version;
		}
	}

	/**
	 * @param model
	 *            the _model to set
	 */
	public void setModel(short model) {
		// Any nonzero model becomes 1.
		if (model == 0) {
			this._model = 0;
		} else {
			this._model = 1;
		}
	}

	/**
	 * Encodes the text with the current level, version and model.
	 */
	public String encode(String original) {
		// A new SymbolEncoder is made on each call, so setter changes apply to the next encode.
		SymbolEncoder encoder = new SymbolEncoder();
		encoder.setLevel(_level);
		encoder.setVersion(_version);
		encoder.setModel(_model);
		return encoder.encode(original);
	}

        /**
         * Pads with '-' or truncates to exactly 10 characters, so "abc" becomes "abc-------". The
         * version is always 25, whatever setVersion was given.
         */
        public String encodeFixedWidth(String input){
            String out="";
            
           out+=input;
       
           
       while(out.length()<10){
           out+="-";
       }
       if(out.length()>10){
           out=out.substring(0,10);
       }
            
            
            SymbolEncoder encoder = new SymbolEncoder();
		encoder.setVersion(25);
		encoder.setModel(_model);
		String result = encoder.encode(out);        
           
           
                 return result;
        
        }
}
