/*
 * Holds a fixed table of named int constants for layouts and has no behavior of its own. Other
 * code reads these static fields directly, and nothing here changes at run time. Each field is
 * static final with a constant initializer, so Java copies its value into any class that uses it.
 * Editing a number here therefore reaches a caller only after that caller is recompiled.
 */
package com.quaralia.constants;

public final class R$layout {
    /**
     * The entries from here down to abc_tooltip run one apart, from 2131492872 to 2131492899, so
     * adding a name inside this block would clash with its neighbour's value unless the rest are
     * shifted.
     */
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
    /**
     * The sequence jumps here, from 2131492899 to 2131492940, and jumps again further down. The
     * numbers are therefore not positions in any list, and no code should compute one value from
     * another.
     */
    public static final int custom_dialog = 2131492940;
    public static final int notification_action = 2131493178;
    public static final int notification_action_tombstone = 2131493179;
    public static final int notification_template_custom_big = 2131493186;
    public static final int notification_template_icon_group = 2131493187;
    public static final int notification_template_part_chronometer = 2131493191;
    public static final int notification_template_part_time = 2131493192;
    public static final int select_dialog_item_material = 2131493237;
    public static final int select_dialog_multichoice_material = 2131493238;
    public static final int select_dialog_singlechoice_material = 2131493239;
    public static final int support_simple_spinner_dropdown_item = 2131493245;

    /**
     * The class keeps no instance state, so an object made with this public constructor offers
     * nothing beyond the static fields. Marking the class final only stops subclassing; it does
     * not stop instantiation.
     */
    public R$layout() {
    }
}
