/*
 * Maps string resource names to int IDs for calls such as Context.getString. Most fields are
 * compile-time constants that get copied into callers. Five are blank finals whose values are set
 * in the static block, so code that reads them fetches them from this class at run time.
 */
package com.quaralia.platform.business;

public final class R$string {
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
     * This field and the sm2 and sm4 fields below hold only int IDs. The text itself is fetched by
     * looking the ID up in the app's resources.
     */
    public static final int aes_iv = 0x7f110052;
    
    public static final int aes_key = 0x7f110053;
    
    /**
     * Has no initializer, so Java requires the static block to assign it exactly once. The same
     * holds for base_version, platform, platform_url and security_type.
     */
    public static final int app_key;
    
    public static final int app_name = 0x7f11007f;
    
    public static final int base_version;
    
    public static final int platform;
    
    public static final int platform_url;
    
    public static final int search_menu_title = 0x7f1105f5;
    
    public static final int security_type;
    
    public static final int sm2_key = 0x7f110655;
    
    public static final int sm4_iv = 0x7f110656;
    
    public static final int sm4_key = 0x7f110657;
    
    /**
     * IDs need not be consecutive, as the jump from 0x7f110657 to 0x7f110741 shows. Only
     * distinctness matters.
     */
    public static final int status_bar_notification_info_overflow = 0x7f110741;

    static {
        // Runs once, when the class is initialized. Because these values are not constant
        // expressions at their declarations, callers read them here rather than keeping inlined
        // copies, so a changed value reaches callers without recompiling them.
        app_key = 0x7f11007e;
        base_version = 0x7f11009c;
        platform = 0x7f110591;
        platform_url = 0x7f110593;
        security_type = 0x7f1105fc;
    }
}
