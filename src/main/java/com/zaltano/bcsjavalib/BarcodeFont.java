package com.zaltano.bcsjavalib;

/**
 * The symbology that an encoder is asked for through BarcodeConfig.font.
 */
public enum BarcodeFont {
	MAXICODE_2D, Databar14_Linear, DatabarStk_Linear, DatabarStkOmni_2D, DatabarLtd_Linear, DatabarExp_Linear, DatabarExpStk_2D
}
