/*
 * Holds int identifiers for layout resources, one public static final constant per layout name,
 * for code that refers to those layouts by number rather than by name.
 */
package com.quaralia.core.db;

/**
 * The class is final and has only static constants, so it cannot be subclassed and callers read
 * fields directly, for example R$layout.abc_tooltip.
 */
public final class R$layout {
    /**
     * Every value here shares the upper half 0x7f0c and differs only in the lower 16 bits, so each
     * name maps to a distinct number; the list runs in ascending order from 0x0008 to 0x017d.
     */
    public static final int abc_action_bar_title_item = 0x7f0c0008;
    public static final int abc_action_bar_up_container = 0x7f0c0009;
    public static final int abc_action_menu_item_layout = 0x7f0c000a;
    public static final int abc_action_menu_layout = 0x7f0c000b;
    public static final int abc_action_mode_bar = 0x7f0c000c;
    public static final int abc_action_mode_close_item_material = 0x7f0c000d;
    public static final int abc_activity_chooser_view = 0x7f0c000e;
    public static final int abc_activity_chooser_view_list_item = 0x7f0c000f;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0010;
    public static final int abc_alert_dialog_material = 0x7f0c0011;
    public static final int abc_alert_dialog_title_material = 0x7f0c0012;
    public static final int abc_cascading_menu_item_layout = 0x7f0c0013;
    public static final int abc_dialog_title_material = 0x7f0c0014;
    public static final int abc_expanded_menu_layout = 0x7f0c0015;
    public static final int abc_list_menu_item_checkbox = 0x7f0c0016;
    public static final int abc_list_menu_item_icon = 0x7f0c0017;
    public static final int abc_list_menu_item_layout = 0x7f0c0018;
    public static final int abc_list_menu_item_radio = 0x7f0c0019;
    public static final int abc_popup_menu_header_item_layout = 0x7f0c001a;
    public static final int abc_popup_menu_item_layout = 0x7f0c001b;
    public static final int abc_screen_content_include = 0x7f0c001c;
    public static final int abc_screen_simple = 0x7f0c001d;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0c001e;
    public static final int abc_screen_toolbar = 0x7f0c001f;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0020;
    public static final int abc_search_view = 0x7f0c0021;
    public static final int abc_select_dialog_material = 0x7f0c0022;
    public static final int abc_tooltip = 0x7f0c0023;
    /**
     * Numbering is not contiguous: it jumps from 0x0023 to 0x004c here, so a value cannot be
     * worked out by adding one to its neighbour's.
     */
    public static final int custom_dialog = 0x7f0c004c;
    /**
     * Because these are compile-time constants, Java copies the literal into every class that
     * reads them, so a changed value here only reaches callers once they are recompiled.
     */
    public static final int notification_action = 0x7f0c013a;
    public static final int notification_action_tombstone = 0x7f0c013b;
    public static final int notification_template_custom_big = 0x7f0c0142;
    public static final int notification_template_icon_group = 0x7f0c0143;
    public static final int notification_template_part_chronometer = 0x7f0c0147;
    public static final int notification_template_part_time = 0x7f0c0148;
    public static final int select_dialog_item_material = 0x7f0c0175;
    public static final int select_dialog_multichoice_material = 0x7f0c0176;
    public static final int select_dialog_singlechoice_material = 0x7f0c0177;
    public static final int support_simple_spinner_dropdown_item = 0x7f0c017d;
}
