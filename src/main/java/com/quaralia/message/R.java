package com.quaralia.message;

public final class R {

    public static final class layout {
        public static final int abc_action_bar_title_item = 2131492872;
        public static final int abc_action_bar_up_container = 2131492873;
        public static final int abc_action_menu_item_layout = 2131492874;
        public static final int abc_action_menu_layout = 2131492875;
        public static final int abc_action_mode_bar = 2131492876;
        public static final int abc_action_mode_close_item_material = 2131492877;
        public static final int abc_activity_chooser_view = 2131492878;
        public static final int abc_activity_chooser_view_list_item = 2131492879;
        public static final int abc_alert_dialog_button_bar_material = 2131492880;
        public static final int abc_alert_dialog_material = 2131492881;
        public static final int abc_alert_dialog_title_material = 2131492882;
        public static final int abc_cascading_menu_item_layout = 2131492883;
        public static final int abc_dialog_title_material = 2131492884;
        public static final int abc_expanded_menu_layout = 2131492885;
        public static final int abc_list_menu_item_checkbox = 2131492886;
        public static final int abc_list_menu_item_icon = 2131492887;
        public static final int abc_list_menu_item_layout = 2131492888;
        public static final int abc_list_menu_item_radio = 2131492889;
        public static final int abc_popup_menu_header_item_layout = 2131492890;
        public static final int abc_popup_menu_item_layout = 2131492891;
        public static final int abc_screen_content_include = 2131492892;
        public static final int abc_screen_simple = 2131492893;
        public static final int abc_screen_simple_overlay_action_mode = 2131492894;
        public static final int abc_screen_toolbar = 2131492895;
        public static final int abc_search_dropdown_item_icons_2line = 2131492896;
        public static final int abc_search_view = 2131492897;
        public static final int abc_select_dialog_material = 2131492898;
        public static final int abc_tooltip = 2131492899;
        public static final int custom_dialog = 2131492940;
        public static final int notification_action = 2131493178;
        public static final int notification_action_tombstone = 2131493179;
        public static final int notification_media_action = 2131493180;
        public static final int notification_media_cancel_action = 2131493181;
        public static final int notification_template_big_media = 2131493182;
        public static final int notification_template_big_media_custom = 2131493183;
        public static final int notification_template_big_media_narrow = 2131493184;
        public static final int notification_template_big_media_narrow_custom = 2131493185;
        public static final int notification_template_custom_big = 2131493186;
        public static final int notification_template_icon_group = 2131493187;
        public static final int notification_template_lines_media = 2131493188;
        public static final int notification_template_media = 2131493189;
        public static final int notification_template_media_custom = 2131493190;
        public static final int notification_template_part_chronometer = 2131493191;
        public static final int notification_template_part_time = 2131493192;
        public static final int select_dialog_item_material = 2131493237;
        public static final int select_dialog_multichoice_material = 2131493238;
        public static final int select_dialog_singlechoice_material = 2131493239;
        public static final int support_simple_spinner_dropdown_item = 2131493245;
    }

    public static final class mipmap {
        public static final int qrcode_default_grid_scan_line = 2131624274;
        public static final int qrcode_default_scan_line = 2131624275;
    }

    public static final class string {
        public static final int abc_action_bar_home_description = 2131820582;
        public static final int abc_action_bar_up_description = 2131820583;
        public static final int abc_action_menu_overflow_description = 2131820584;
        public static final int abc_action_mode_done = 2131820585;
        public static final int abc_activity_chooser_view_see_all = 2131820586;
        public static final int abc_activitychooserview_choose_application = 2131820587;
        public static final int abc_capital_off = 2131820588;
        public static final int abc_capital_on = 2131820589;
        public static final int abc_menu_alt_shortcut_label = 2131820590;
        public static final int abc_menu_ctrl_shortcut_label = 2131820591;
        public static final int abc_menu_delete_shortcut_label = 2131820592;
        public static final int abc_menu_enter_shortcut_label = 2131820593;
        public static final int abc_menu_function_shortcut_label = 2131820594;
        public static final int abc_menu_meta_shortcut_label = 2131820595;
        public static final int abc_menu_shift_shortcut_label = 2131820596;
        public static final int abc_menu_space_shortcut_label = 2131820597;
        public static final int abc_menu_sym_shortcut_label = 2131820598;
        public static final int abc_prepend_shortcut_label = 2131820599;
        public static final int abc_search_hint = 2131820600;
        public static final int abc_searchview_description_clear = 2131820601;
        public static final int abc_searchview_description_query = 2131820602;
        public static final int abc_searchview_description_search = 2131820603;
        public static final int abc_searchview_description_submit = 2131820604;
        public static final int abc_searchview_description_voice = 2131820605;
        public static final int abc_shareactionprovider_share_with = 2131820606;
        public static final int abc_shareactionprovider_share_with_application = 2131820607;
        public static final int abc_toolbar_collapse_description = 2131820608;
        public static final int app_name = 2131820671;
        public static final int search_menu_title = 2131822069;
        public static final int status_bar_notification_info_overflow = 2131822401;
    }

    public static final class xml {
        public static final int provider_paths = 2132017159;
    }
}
