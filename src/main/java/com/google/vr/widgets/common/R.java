package com.google.vr.widgets.common;

public final class R
{

	public R()
	{
	}

	public static final class dimen
	{

		public static final int button_padding = 0x7f080053;
	}

	public static final class drawable
	{

		public static final int quantum_ic_close_white_24 = 0x7f0200d3;
		public static final int quantum_ic_info_white_24 = 0x7f0200d5;
		public static final int quantum_ic_fullscreen_white_24 = 0x7f0200d4;
		public static final int quantum_ic_cardboard_white_24 = 0x7f0200d2;
	}

	public static final class layout
	{

		public static final int ui_view_embed = 0x7f030079;
	}

	public static final class style
	{

		public static final int ControlButton = 0x7f0900bc;
	}

	public static final class id
	{

		public static final int fullscreen_back_button = 0x7f0c0218;
		public static final int info_button = 0x7f0c0219;
		public static final int control_layout = 0x7f0c021a;
		public static final int vr_mode_button = 0x7f0c021b;
		public static final int fullscreen_button = 0x7f0c021c;
		public static final int vrwidget_inner_view = 0x7f0c000c;
	}

}
