/*
 * Maps string resource names to int identifiers, so code can refer to text resources by number;
 * each constant is read directly as a static field.
 */
package com.quaralia.core.db;

/**
 * Final with only static constants; the fields are inlined into callers at compile time, so a
 * changed value only takes effect once callers are recompiled.
 */
public final class R$string {
    /**
     * All values share the upper half 0x7f11; the abc_ entries fill the consecutive run 0x0026 to
     * 0x0040, one step per name in listed order.
     */
    public static final int abc_action_bar_home_description = 0x7f110026;
    public static final int abc_action_bar_up_description = 0x7f110027;
    public static final int abc_action_menu_overflow_description = 0x7f110028;
    public static final int abc_action_mode_done = 0x7f110029;
    public static final int abc_activity_chooser_view_see_all = 0x7f11002a;
    public static final int abc_activitychooserview_choose_application = 0x7f11002b;
    public static final int abc_capital_off = 0x7f11002c;
    public static final int abc_capital_on = 0x7f11002d;
    public static final int abc_menu_alt_shortcut_label = 0x7f11002e;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11002f;
    public static final int abc_menu_delete_shortcut_label = 0x7f110030;
    public static final int abc_menu_enter_shortcut_label = 0x7f110031;
    public static final int abc_menu_function_shortcut_label = 0x7f110032;
    public static final int abc_menu_meta_shortcut_label = 0x7f110033;
    public static final int abc_menu_shift_shortcut_label = 0x7f110034;
    public static final int abc_menu_space_shortcut_label = 0x7f110035;
    public static final int abc_menu_sym_shortcut_label = 0x7f110036;
    public static final int abc_prepend_shortcut_label = 0x7f110037;
    public static final int abc_search_hint = 0x7f110038;
    public static final int abc_searchview_description_clear = 0x7f110039;
    public static final int abc_searchview_description_query = 0x7f11003a;
    public static final int abc_searchview_description_search = 0x7f11003b;
    public static final int abc_searchview_description_submit = 0x7f11003c;
    public static final int abc_searchview_description_voice = 0x7f11003d;
    public static final int abc_shareactionprovider_share_with = 0x7f11003e;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11003f;
    public static final int abc_toolbar_collapse_description = 0x7f110040;
    /**
     * After the consecutive block the numbers jump, from 0x0040 to 0x007f and then to 0x05f5 and
     * 0x0741, so neighbouring names need not have neighbouring values.
     */
    public static final int app_name = 0x7f11007f;
    public static final int search_menu_title = 0x7f1105f5;
    public static final int status_bar_notification_info_overflow = 0x7f110741;
}
