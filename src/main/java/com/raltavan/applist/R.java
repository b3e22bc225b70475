package com.raltavan.applist;

public final class R {
    private R() {
    }

    public static final class styleable {

        public static final int[] FontFamily = {
                R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage,
                R.attr.fontProviderQuery,
        };
        public static final int[] FontFamilyFont = {
                R.attr.font,
                R.attr.fontStyle,
                R.attr.fontWeight,
        };

        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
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

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131427399;

        private string() {
        }
    }

    public static final class layout {
        public static final int app_list = 2131296287;
        public static final int app_list_item = 2131296288;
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

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230722;
        public static final int status_bar_notification_info_maxnum = 2131230724;

        private integer() {
        }
    }

    public static final class id {
        public static final int action0 = 2131165195;
        public static final int action_container = 2131165203;
        public static final int action_divider = 2131165206;
        public static final int action_image = 2131165207;
        public static final int action_text = 2131165214;
        public static final int actions = 2131165215;
        public static final int app_list_listview = 2131165223;
        public static final int async = 2131165225;
        public static final int blocking = 2131165227;
        public static final int cancel_action = 2131165233;
        public static final int chronometer = 2131165239;
        public static final int end_padder = 2131165259;
        public static final int forever = 2131165263;
        public static final int icon = 2131165269;
        public static final int icon_group = 2131165270;
        public static final int info = 2131165282;
        public static final int italic = 2131165283;
        public static final int item_icon = 2131165287;
        public static final int item_name = 2131165288;
        public static final int line1 = 2131165293;
        public static final int line3 = 2131165294;
        public static final int media_actions = 2131165299;
        public static final int normal = 2131165308;
        public static final int notification_background = 2131165309;
        public static final int notification_main_column = 2131165311;
        public static final int notification_main_column_container = 2131165312;
        public static final int right_icon = 2131165328;
        public static final int right_side = 2131165329;
        public static final int status_bar_latest_event_content = 2131165358;
        public static final int text = 2131165367;
        public static final int text2 = 2131165368;
        public static final int time = 2131165372;
        public static final int title = 2131165373;

        private id() {
        }
    }

    public static final class drawable {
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

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034186;
        public static final int compat_button_inset_vertical_material = 2131034187;
        public static final int compat_button_padding_horizontal_material = 2131034188;
        public static final int compat_button_padding_vertical_material = 2131034189;
        public static final int compat_control_corner_material = 2131034190;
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

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968636;
        public static final int notification_icon_bg_color = 2130968637;
        public static final int notification_material_background_media_default_color = 2130968638;
        public static final int primary_text_default_material_dark = 2130968643;
        public static final int ripple_material_light = 2130968648;
        public static final int secondary_text_default_material_dark = 2130968649;
        public static final int secondary_text_default_material_light = 2130968650;

        private color() {
        }
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2130903040;

        private bool() {
        }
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

        private attr() {
        }
    }
}
