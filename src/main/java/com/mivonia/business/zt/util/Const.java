/*
 * Integer constants shared by the print-control code: status codes, a bitmap width, and option
 * values for bitmap scaling, cutting, font style and type, HRI position, barcode type, symbol
 * type, direction and density. It also holds read and write timeouts, operation results, and print
 * and search modes. Nothing is computed here. Callers compare against these values or pass them
 * on, so changing a number changes what every user sends or expects.
 */
package com.mivonia.business.zt.util;

public class Const {
	/**
	 * Status codes run from 1 to 15 with no gaps and no zero, so 0 never matches any status
	 * defined here.
	 */
	public static final int STATUS_OK				= 1;
	public static final int STATUS_STOPPRINT			= 2;
	public static final int STATUS_CLEAR_STOPPRINT_END  = 3;
	public static final int STATUS_COVEROPEN			= 4;
	public static final int STATUS_PAPEREND 			= 5;
	public static final int STATUS_CUTTER_ERROR		    = 6;
	public static final int STATUS_PAPERNEAREND	     	= 7;
	public static final int STATUS_PRINTING				= 8;
	public static final int STATUS_PRINT_DONE			= 9;
	public static final int STATUS_PRINT_UNDONE	     	= 10;
	public static final int STATUS_OFFLINE	     		= 11;
	public static final int STATUS_ABNORMAL	     		= 12;
	public static final int STATUS_DEVTIMEOUT	     	= 13;
	public static final int STATUS_PRNCTRL				= 14;
	public static final int STATUS_NOPRNCTRL			= 15;
		
	public static final int bitmap_PrinterWidth 		= 640;
	
	/**
	 * Bitmap scale values form the continuous range 0 to 3, so a bounds check of 0..3 covers every
	 * option.
	 */
	public static final int PRINTCTRL_BITMAP_PRINT_NORMAL				= 0;
	public static final int PRINTCTRL_BITMAP_PRINT_DOUBLE_WIDTH			= 1;
	public static final int PRINTCTRL_BITMAP_PRINT_DOUBLE_HEIGHT		= 2;
	public static final int PRINTCTRL_BITMAP_PRINT_QUADRUPLE			= 3;
		
	/**
	 * For each kind, the with-distance value is the no-distance value plus 65: full is 0 and 65,
	 * partial is 1 and 66.
	 */
	public static final int PRINTCTRL_CUT_MODE_PARTIAL_NoDistance			= 1;
	public static final int PRINTCTRL_CUT_MODE_PARTIAL						= 66;
	public static final int PRINTCTRL_CUT_MODE_FULL_NoDistance			= 0;
	public static final int PRINTCTRL_CUT_MODE_FULL							= 65;
	
	/**
	 * Style values are distinct single bits (8, 128, 256, 1024, 2048), with 0 meaning none, so
	 * several can be combined without collision. The font type values below are a separate 0 to 3
	 * enumeration, not bits.
	 */
	public static final int PRINTCTRL_FONT_STYLE_NORMAL					= 0;
	public static final int PRINTCTRL_FONT_STYLE_BOLD					= 8;
	public static final int PRINTCTRL_FONT_STYLE_REVERSE				= 1024;
	public static final int PRINTCTRL_FONT_STYLE_THIN_UNDERLINE			= 128;
	public static final int PRINTCTRL_FONT_STYLE_THICK_UNDERLINE		= 256;
	public static final int PRINTCTRL_FONT_STYLE_SMOOTH					= 2048;
	public static final int PRINTCTRL_FONT_TYPE_STANDARD				= 0;
	public static final int PRINTCTRL_FONT_TYPE_COMPRESSED				= 1;
	public static final int PRINTCTRL_FONT_TYPE_UDC						= 2;
	public static final int PRINTCTRL_FONT_TYPE_CHINESE					= 3;
		
	/**
	 * NONE, ABOVE and BELOW are 0, 1 and 2. BOTH is 3, which equals ABOVE and BELOW combined as
	 * bits (1 | 2).
	 */
	public static final int PRINTCTRL_HRI_POSITION_NONE					= 0;
	public static final int PRINTCTRL_HRI_POSITION_ABOVE				= 1;
	public static final int PRINTCTRL_HRI_POSITION_BELOW				= 2;
	public static final int PRINTCTRL_HRI_POSITION_BOTH				    = 3;
	
	//barcode types
	public static final int BarcodeUPC_A                                = 0x41;
	/**
	 * Barcode type codes are consecutive from 0x41 for BarcodeUPC_A to 0x49 for BarcodeCODE128, so
	 * a range check of 0x41..0x49 covers all nine.
	 */
	public static final int BarcodeUPC_E                                = 0x42;
	public static final int BarcodeJAN13orEAN13                         = 0x43;
	public static final int BarcodeJAN8orEAN8                           = 0x44;
	public static final int BarcodeCODE39                               = 0x45;
	public static final int BarcodeITF                                  = 0x46;
	public static final int BarcodeCODABAR                              = 0x47;
	public static final int BarcodeCODE93                              	= 0x48;
	public static final int BarcodeCODE128                              = 0x49;

	public static final int PRINTCTRL_SYMBOL_TYPE_ORIGINAL              = 1;
	public static final int PRINTCTRL_SYMBOL_TYPE_ENHANCE               = 2;
	
	/**
	 * Direction values run 0 to 3 with no gaps.
	 */
	public static final int DIRECTION_LEFTTORIGHT						= 0;
	public static final int DIRECTION_BOTTOMTOTOP						= 1;
	public static final int DIRECTION_RIGHTTOLEFT						= 2;
	public static final int DIRECTION_TOPTPBOTTOM						= 3;
	
	/**
	 * Density values come in two pairs, 0 and 1, then 32 and 33. Within each pair the double
	 * variant is the single variant plus 1.
	 */
	public static final int DENSITY_SINGLE_8							= 0;
	public static final int DENSITY_DOUBLE_8							= 1;
	public static final int DENSITY_SINGLE_24							= 32;
	public static final int DENSITY_DOUBLE_24							= 33;
	
	public static final int READTIMEOUT = 9000;
	public static final int WRITETIMEOUT = 30000;
	
	/**
	 * Results follow a sign rule: 1 is success, 0 is error and -1 is timeout, so a negative result
	 * alone identifies a timeout.
	 */
	public static final int OPERATION_OK = 1;
	public static final int OPERATION_ERROR = 0;
	public static final int OPERATION_TIMEOUT = -1;
	
	/**
	 * Print modes and search modes each reuse 0 and 1, so a value means nothing without knowing
	 * which setting it belongs to.
	 */
	public static final int PRINTCTRL_PRINT_MODE_STANDARD				= 0;
	public static final int PRINTCTRL_PRINT_MODE_PAGE					= 1;
	public static final int PRINTCTRL_SEARCH_MODE_UDP					= 0;
	public static final int PRINTCTRL_SEARCH_MODE_UDPEX					= 1;
}
