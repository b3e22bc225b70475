package com.raltavan.core;

/**
 * Resource IDs and style IDs used by the library.
 *
 */
public final class R {

	private R() {}

	public static final class string {

		public static final int cancelButtonLabel = 2131427363;
		public static final int closeButtonLabel = 2131427364;
		public static final int contactLabel = 2131427365;
		public static final int contactSummary = 2131427366;
		public static final int okButtonLabel = 2131427388;
		public static final int rateLabel = 2131427392;
		public static final int rateSummary = 2131427393;
		public static final int status_bar_notification_info_overflow = 2131427399;
		public static final int upgradeLabel = 2131427407;

		private string() {}

	}

	public static final class attr {

		public static final int font = 2130837647;
		public static final int fontProviderAuthority = 2130837649;
		public static final int fontProviderCerts = 2130837650;
		public static final int fontProviderFetchStrategy = 2130837651;
		public static final int fontProviderFetchTimeout = 2130837652;
		public static final int fontProviderPackage = 2130837653;
		public static final int fontProviderQuery = 2130837654;
		public static final int fontStyle = 2130837655;
		public static final int fontWeight = 2130837656;
		public static final int isStatic = 2130837671;
		public static final int layoutId = 2130837674;
		public static final int layoutIds = 2130837675;
		public static final int link = 2130837676;
		public static final int titleIds = 2130837767;

		private attr() {}

	}

	public static final class style {

		public static final int TextAppearance_Compat_Notification = 2131493114;
		public static final int TextAppearance_Compat_Notification_Info = 2131493115;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131493116;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131493117;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493118;
		public static final int TextAppearance_Compat_Notification_Media = 2131493119;
		public static final int TextAppearance_Compat_Notification_Time = 2131493120;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131493121;
		public static final int TextAppearance_Compat_Notification_Title = 2131493122;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131493123;
		public static final int Widget_Compat_NotificationActionContainer = 2131493227;
		public static final int Widget_Compat_NotificationActionText = 2131493228;

		private style() {}

	}

	public static final class styleable {

		public static final int[] PagerLayout = { 2130837671, 2130837675,
			2130837767 };
		public static final int PagerLayout_isStatic = 0;
		public static final int PagerLayout_layoutIds = 1;
		public static final int PagerLayout_titleIds = 2;
		public static final int[] RowItem = { 16842754, 16843233, 16843241 };
		public static final int RowItem_android_icon = 0;
		public static final int RowItem_android_summary = 2;
		public static final int RowItem_android_title = 1;
		public static final int[] MessageRowItem = { 16843087 };
		public static final int MessageRowItem_android_text = 0;
		public static final int[] TextElement = { 16843087 };
		public static final int TextElement_android_text = 0;
		public static final int[] CheckboxRowItem = { 16843014 };
		public static final int CheckboxRowItem_android_checked = 0;
		public static final int[] Container = { 2130837674 };
		public static final int Container_layoutId = 0;
		public static final int[] LinkRowItem = { 2130837676 };
		public static final int LinkRowItem_link = 0;
		public static final int[] ButtonRowItem = { 16843087, 16843375 };
		public static final int ButtonRowItem_android_text = 0;
		public static final int ButtonRowItem_android_onClick = 1;
		public static final int[] FontFamilyFont = { 2130837647, 2130837655,
			2130837656 };
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int[] FontFamily = { 2130837649, 2130837650,
			2130837651, 2130837652, 2130837653, 2130837654 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] SpinnerRowItem = { 16842930 };
		public static final int SpinnerRowItem_android_entries = 0;

		private styleable() {}

	}

	public static final class id {
		public static final int action0 = 2131165195;
		public static final int action_container = 2131165203;
		public static final int action_divider = 2131165206;
		public static final int action_image = 2131165207;
		public static final int action_text = 2131165214;
		public static final int actions = 2131165215;
		public static final int activity_core_root = 2131165217;
		public static final int async = 2131165225;
		public static final int blocking = 2131165227;
		public static final int cancel_action = 2131165233;
		public static final int chronometer = 2131165239;
		public static final int color_view = 2131165241;
		public static final int container_root = 2131165242;
		public static final int end_padder = 2131165259;
		public static final int forever = 2131165263;
		public static final int icon = 2131165269;
		public static final int icon_group = 2131165270;
		public static final int info = 2131165282;
		public static final int italic = 2131165283;
		public static final int itemIcon = 2131165284;
		public static final int itemSummary = 2131165285;
		public static final int itemTitle = 2131165286;
		public static final int line1 = 2131165293;
		public static final int line3 = 2131165294;
		public static final int media_actions = 2131165299;
		public static final int normal = 2131165308;
		public static final int notification_background = 2131165309;
		public static final int notification_main_column = 2131165311;
		public static final int notification_main_column_container = 2131165312;
		public static final int progressbar = 2131165321;
		public static final int right_icon = 2131165328;
		public static final int right_side = 2131165329;
		public static final int seekbar = 2131165345;
		public static final int status_bar_latest_event_content = 2131165358;
		public static final int tabbedlayout_tabstrip = 2131165365;
		public static final int tabbedlayout_viewpager = 2131165366;
		public static final int text = 2131165367;
		public static final int text2 = 2131165368;
		public static final int time = 2131165372;
		public static final int title = 2131165373;
		public static final int widget_frame = 2131165383;

		private id() {}

	}

	public static final class drawable {
		public static final int icon_logo = 2131099761;
		public static final int icon_mail = 2131099762;
		public static final int icon_rate = 2131099763;
		public static final int icon_upgrade = 2131099764;
		public static final int notification_action_background = 2131099767;
		public static final int notification_bg = 2131099768;
		public static final int notification_bg_low = 2131099769;
		public static final int notification_bg_low_normal = 2131099770;
		public static final int notification_bg_low_pressed = 2131099771;
		public static final int notification_bg_normal = 2131099772;
		public static final int notification_bg_normal_pressed = 2131099773;
		public static final int notification_icon_background = 2131099774;
		public static final int notification_template_icon_bg = 2131099775;
		public static final int notification_template_icon_low_bg = 2131099776;
		public static final int notification_tile_bg = 2131099777;
		public static final int notify_panel_notification_icon_bg = 2131099778;

		private drawable() {}

	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131034186;
		public static final int compat_button_inset_vertical_material = 2131034187;
		public static final int compat_button_padding_horizontal_material = 2131034188;
		public static final int compat_button_padding_vertical_material = 2131034189;
		public static final int compat_control_corner_material = 2131034190;
		public static final int container_content_padding = 2131034191;
		public static final int notification_action_icon_size = 2131034202;
		public static final int notification_action_text_size = 2131034203;
		public static final int notification_big_circle_margin = 2131034204;
		public static final int notification_content_margin_start = 2131034205;
		public static final int notification_large_icon_height = 2131034206;
		public static final int notification_large_icon_width = 2131034207;
		public static final int notification_main_column_padding_top = 2131034208;
		public static final int notification_media_narrow_margin = 2131034209;
		public static final int notification_right_icon_size = 2131034210;
		public static final int notification_right_side_padding_top = 2131034211;
		public static final int notification_small_icon_background_padding = 2131034212;
		public static final int notification_small_icon_size_as_large = 2131034213;
		public static final int notification_subtext_size = 2131034214;
		public static final int notification_top_pad = 2131034215;
		public static final int notification_top_pad_large_text = 2131034216;
		public static final int preference_icon_minWidth = 2131034217;
		public static final int preference_item_padding_inner = 2131034218;
		public static final int preference_item_padding_side = 2131034219;
		public static final int preference_widget_width = 2131034220;
		public static final int viewpager_page_padding_bottom = 2131034229;
		public static final int viewpager_page_padding_left = 2131034230;
		public static final int viewpager_page_padding_right = 2131034231;
		public static final int viewpager_page_padding_top = 2131034232;

		private dimen() {}

	}

	public static final class layout {
		public static final int activity_core = 2131296283;
		public static final int colorpicker_view = 2131296289;
		public static final int container_dialog = 2131296290;
		public static final int container_page = 2131296291;
		public static final int notification_action = 2131296305;
		public static final int notification_action_tombstone = 2131296306;
		public static final int notification_media_action = 2131296307;
		public static final int notification_media_cancel_action = 2131296308;
		public static final int notification_template_big_media = 2131296309;
		public static final int notification_template_big_media_custom = 2131296310;
		public static final int notification_template_big_media_narrow = 2131296311;
		public static final int notification_template_big_media_narrow_custom = 2131296312;
		public static final int notification_template_custom_big = 2131296313;
		public static final int notification_template_icon_group = 2131296314;
		public static final int notification_template_lines_media = 2131296315;
		public static final int notification_template_media = 2131296316;
		public static final int notification_template_media_custom = 2131296317;
		public static final int notification_template_part_chronometer = 2131296318;
		public static final int notification_template_part_time = 2131296319;
		public static final int pagedlayout_viewpager = 2131296320;
		public static final int row_item = 2131296321;
		public static final int row_item_header = 2131296322;
		public static final int row_item_progress = 2131296323;
		public static final int row_item_vertical = 2131296324;
		public static final int text_element_root = 2131296329;
		public static final int widget_progressbar = 2131296333;
		public static final int widget_seekbar = 2131296334;

		private layout() {}

	}

	public static final class integer {
		public static final int cancel_button_image_alpha = 2131230722;
		public static final int status_bar_notification_info_maxnum = 2131230724;

		private integer() {}

	}

	public static final class color {
		public static final int notification_action_color_filter = 2130968636;
		public static final int notification_icon_bg_color = 2130968637;
		public static final int notification_material_background_media_default_color = 2130968638;
		public static final int primary_text_default_material_dark = 2130968643;
		public static final int ripple_material_light = 2130968648;
		public static final int secondary_text_default_material_dark = 2130968649;
		public static final int secondary_text_default_material_light = 2130968650;

		private color() {}

	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2130903040;

		private bool() {}

	}

}
