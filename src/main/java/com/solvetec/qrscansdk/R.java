package com.solvetec.qrscansdk;

public final class R {
	public static final class drawable {
		public static final int erweima = 0x7f020001;
		public static final int input_code_text = 0x7f020004;
		public static final int mm_title_back_btn = 0x7f020005;
		public static final int mm_title_back_btn_normal = 0x7f020006;
		public static final int mm_title_back_focused = 0x7f020007;
		public static final int mm_title_back_normal = 0x7f020008;
		public static final int mm_title_back_pressed = 0x7f020009;
		public static final int mm_title_btn_focused = 0x7f02000a;
		public static final int mm_title_btn_menu_normal = 0x7f02000b;
		public static final int mm_title_btn_normal = 0x7f02000c;
		public static final int mm_title_btn_pressed = 0x7f02000d;
		public static final int mm_title_light_btn_normal = 0x7f02000e;
		public static final int mm_title_right_btn = 0x7f02000f;
		public static final int mmtitle_bg_alpha = 0x7f020010;
		public static final int qrcode_scan_line = 0x7f020011;
		public static final int round_corner_black = 0x7f020012;
		public static final int tiaoma = 0x7f02004c;
	}
	
	public static final class layout {
		public static final int activity_capture = 0x7f030000;
		public static final int activity_manual_input = 0x7f030001;
		public static final int activity_title = 0x7f030002;
	}

	public static final class id {
		public static final int auto_focus = 0x7f0a0001;
		public static final int decode = 0x7f0a0002;
		public static final int decode_failed = 0x7f0a0003;
		public static final int decode_succeeded = 0x7f0a0004;
		public static final int encode_failed = 0x7f0a0005;
		public static final int encode_succeeded = 0x7f0a0006;
		public static final int gridview = 0x7f0a0007;
		public static final int include1 = 0x7f0a0012;
		public static final int anchor = 0x7f0a0014;
		public static final int webview = 0x7f0a000f;
		public static final int launch_product_query = 0x7f0a0008;
		public static final int preview_view = 0x7f0a0010;
		public static final int quit = 0x7f0a0009;
		public static final int restart_preview = 0x7f0a000a;
		public static final int return_scan_result = 0x7f0a000b;
		public static final int search_book_contents_failed = 0x7f0a000c;
		public static final int search_book_contents_succeeded = 0x7f0a000d;
		public static final int split = 0x7f0a000e;
		public static final int viewfinder_view = 0x7f0a0011;
		public static final int manual_validate = 0x7f0a0016;
		public static final int validate_record = 0x7f0a0015;
		public static final int btn_submit = 0x7f0a001a;
		public static final int pay_number = 0x7f0a0018;
		public static final int return_scan = 0x7f0a0019;
		public static final int input_manual = 0x7f0a0017;
		public static final int btn_left = 0x7f0a001b;
		public static final int btn_right = 0x7f0a001d;
		public static final int textview_title = 0x7f0a001c;
		
		public static final int about_version_code = 0x7f0a0000;
		public static final int custom_container = 0x7f0a0013;
	}

	public static final class string {
		public static final int sq_camera_open_fail_toast = 0x7f0b0057;
		public static final int menu_settings = 0x7f0b0019;
		public static final int scan_text = 0x7f0b001c;
	}

	public static final class raw {
		public static final int realm_properties = 0x7f060009;
		public static final int beep = 0x7f060000;
	}
	
	public static final class dimen {
		public static final int qr_solvetec_title_height = 0x7f090048;
	}
	
	public static final class color {
		public static final int result_view = 0x7f080018;
		public static final int viewfinder_mask = 0x7f08001f;
		public static final int input_btn_bg_color = 0x7f080016;
		public static final int possible_result_points = 0x7f080017;
	}
}
