package org.valrotor.elementscalculator;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f070000;
	}

	public static final class id {
		public static final int separator = 0x7f0c0004;
		public static final int elements_calculator_list_row = 0x7f0c0020;
		
		// Calculator Entry list layout elements
		public static final int elements_calculator_row_item_subtitle = 0x7f0c0022;
		public static final int elements_calculator_row_item_title = 0x7f0c0021;
		public static final int elements_calculator_row_item_value = 0x7f0c0023;
		public static final int elements_calculator_row_item_initialvalues = 0x7f0c0043;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
	}

	public static final class layout {
		public static final int elements_calculator_list_row = 0x7f030007;
	}
}
