package org.egret.android_template;

public final class R {
	public static final class xml {
		public static final int config=0x7f090000;
	}
	public static final class style {
		public static final int AppTheme=0x7f080000;
		public static final int Splash=0x7f080001;
		public static final int dialog_user_center_setting=0x7f080002;
		public static final int qk_game_style_loading=0x7f080003;
	}
	public static final class string {
		public static final int action_settings=0x7f070000;
		public static final int alert_dialog_title=0x7f070001;
		public static final int app_name=0x7f070002;
		public static final int apphzjy_name=0x7f070003;
		public static final int hello_world=0x7f070004;
		public static final int on_back_pressed=0x7f070005;
		public static final int privacy_agree=0x7f070006;
		public static final int privacy_exit=0x7f070007;
		public static final int privacy_tips=0x7f070008;
		public static final int privacy_tips_key1=0x7f070009;
		public static final int privacy_tips_key2=0x7f07000a;
		public static final int title=0x7f07000b;
	}
	public static final class mipmap {
		public static final int ic_launcher=0x7f060000;
	}
	public static final class layout {
		public static final int activity_main=0x7f050000;
		public static final int activity_policy=0x7f050001;
		public static final int activity_terms=0x7f050002;
		public static final int dialog_privacyhd=0x7f050003;
		public static final int layout_round_corner_progress_bar=0x7f050004;
		public static final int main=0x7f050005;
		public static final int popup_window_layout=0x7f050006;
		public static final int qk_game_view_loading=0x7f050007;
		public static final int title_bar_nav=0x7f050008;
		public static final int titlr_bar_main=0x7f050009;
	}
	public static final class id {
		public static final int back_button=0x7f040000;
		public static final int ext_menu_items=0x7f040001;
		public static final int forward_button=0x7f040002;
		public static final int info_text_message=0x7f040003;
		public static final int info_text_title=0x7f040004;
		public static final int layout_background=0x7f040005;
		public static final int layout_progress=0x7f040006;
		public static final int layout_progress_holder=0x7f040007;
		public static final int layout_secondary_progress=0x7f040008;
		public static final int login_layout=0x7f040009;
		public static final int menu_item_open_browser=0x7f04000a;
		public static final int menu_item_refresh=0x7f04000b;
		public static final int menu_item_title_bar=0x7f04000c;
		public static final int menu_item_title_bar_text=0x7f04000d;
		public static final int progress_info_view=0x7f04000e;
		public static final int progress_info_view_title=0x7f04000f;
		public static final int qk_img_loading=0x7f040010;
		public static final int right_button=0x7f040011;
		public static final int start_game=0x7f040012;
		public static final int tv_dialog_no=0x7f040013;
		public static final int tv_dialog_ok=0x7f040014;
		public static final int tv_sprint_content=0x7f040015;
		public static final int tv_sprint_title=0x7f040016;
		public static final int url=0x7f040017;
		public static final int web_backbtn=0x7f040018;
		public static final int web_view_container=0x7f040019;
		public static final int welcome_screen_image=0x7f04001a;
	}
	public static final class drawable {
		public static final int back=0x7f030000;
		public static final int bg_sprint_agreen=0x7f030001;
		public static final int bg_sprint_agreen_commit=0x7f030002;
		public static final int bg_sprint_border=0x7f030003;
		public static final int btn_close=0x7f030004;
		public static final int btn_left=0x7f030005;
		public static final int btn_right=0x7f030006;
		public static final int btn_toolbar_reload=0x7f030007;
		public static final int dialog_privacy_bg=0x7f030008;
		public static final int eb_back_normal=0x7f030009;
		public static final int icon=0x7f03000a;
		public static final int load_page=0x7f03000b;
		public static final int logo=0x7f03000c;
		public static final int qk_game_load01=0x7f03000d;
		public static final int qk_game_load02=0x7f03000e;
		public static final int qk_game_load03=0x7f03000f;
		public static final int qk_game_load04=0x7f030010;
		public static final int qk_game_load05=0x7f030011;
		public static final int qk_game_load06=0x7f030012;
		public static final int qk_game_load07=0x7f030013;
		public static final int qk_game_load08=0x7f030014;
		public static final int qk_game_loadbg=0x7f030015;
		public static final int qk_game_loading=0x7f030016;
		public static final int relogin_button=0x7f030017;
		public static final int textbox=0x7f030018;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f020000;
		public static final int activity_vertical_margin=0x7f020001;
	}
	public static final class color {
		public static final int colorAccent=0x7f010000;
		public static final int colorBlack=0x7f010001;
		public static final int colorBlue=0x7f010002;
		public static final int colorGray=0x7f010003;
		public static final int colorOrange=0x7f010004;
		public static final int colorPrimary=0x7f010005;
		public static final int colorPrimaryDark=0x7f010006;
		public static final int colorWhite=0x7f010007;
	}

}
