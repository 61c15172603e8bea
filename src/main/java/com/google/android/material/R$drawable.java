/*
 * Holds int identifiers for drawables as public static final fields of one class, so code can name
 * a drawable by field rather than by raw number. Most fields get their value inline, which makes
 * them compile-time constants that referencing code may copy into itself. Six are left blank and
 * get their values in the static initializer at the end, so reads of those go through this class
 * at run time and trigger its initialization. There are no methods and nothing changes after
 * initialization, so class loading is the only order that matters.
 */
package com.google.android.material;

/**
 * Has only static members, and final prevents subclassing; the implicit public constructor still
 * exists, but an instance would hold no state.
 */
public final class R$drawable {
  /**
   * Values rise as names go down the list in alphabetical order, often by one, e.g. this
   * 2131230740 and the next 2131230741. Keep each value unique within this class, since two names
   * sharing one number could not be told apart by any lookup on the value.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
  
  public static final int abc_action_bar_item_background_material = 2131230741;
  
  public static final int abc_btn_borderless_material = 2131230742;
  
  public static final int abc_btn_check_material = 2131230743;
  
  public static final int abc_btn_check_material_anim = 2131230744;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230745;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230746;
  
  public static final int abc_btn_colored_material = 2131230747;
  
  public static final int abc_btn_default_mtrl_shape = 2131230748;
  
  public static final int abc_btn_radio_material = 2131230749;
  
  public static final int abc_btn_radio_material_anim = 2131230750;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230753;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230754;
  
  public static final int abc_cab_background_internal_bg = 2131230755;
  
  public static final int abc_cab_background_top_material = 2131230756;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230757;
  
  public static final int abc_control_background_material = 2131230758;
  
  public static final int abc_dialog_material_background = 2131230759;
  
  public static final int abc_edit_text_material = 2131230760;
  
  public static final int abc_ic_ab_back_material = 2131230761;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230762;
  
  public static final int abc_ic_clear_material = 2131230763;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230764;
  
  public static final int abc_ic_go_search_api_material = 2131230765;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230766;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230767;
  
  public static final int abc_ic_menu_overflow_material = 2131230768;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230769;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230770;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230771;
  
  public static final int abc_ic_search_api_material = 2131230772;
  
  public static final int abc_ic_star_black_16dp = 2131230773;
  
  public static final int abc_ic_star_black_36dp = 2131230774;
  
  public static final int abc_ic_star_black_48dp = 2131230775;
  
  public static final int abc_ic_star_half_black_16dp = 2131230776;
  
  public static final int abc_ic_star_half_black_36dp = 2131230777;
  
  public static final int abc_ic_star_half_black_48dp = 2131230778;
  
  public static final int abc_ic_voice_search_api_material = 2131230779;
  
  public static final int abc_item_background_holo_dark = 2131230780;
  
  public static final int abc_item_background_holo_light = 2131230781;
  
  public static final int abc_list_divider_material = 2131230782;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230783;
  
  public static final int abc_list_focused_holo = 2131230784;
  
  public static final int abc_list_longpressed_holo = 2131230785;
  
  public static final int abc_list_pressed_holo_dark = 2131230786;
  
  public static final int abc_list_pressed_holo_light = 2131230787;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230788;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230789;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230790;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230791;
  
  public static final int abc_list_selector_holo_dark = 2131230792;
  
  public static final int abc_list_selector_holo_light = 2131230793;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230794;
  
  public static final int abc_popup_background_mtrl_mult = 2131230795;
  
  public static final int abc_ratingbar_indicator_material = 2131230796;
  
  public static final int abc_ratingbar_material = 2131230797;
  
  public static final int abc_ratingbar_small_material = 2131230798;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230799;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230800;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230801;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230802;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230803;
  
  public static final int abc_seekbar_thumb_material = 2131230804;
  
  public static final int abc_seekbar_tick_mark_material = 2131230805;
  
  public static final int abc_seekbar_track_material = 2131230806;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230807;
  
  public static final int abc_spinner_textfield_background_material = 2131230808;
  
  public static final int abc_switch_thumb_material = 2131230809;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230810;
  
  public static final int abc_tab_indicator_material = 2131230811;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230812;
  
  public static final int abc_text_cursor_material = 2131230813;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230814;
  
  public static final int abc_text_select_handle_left_mtrl_light = 2131230815;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230816;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230817;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230818;
  
  public static final int abc_text_select_handle_right_mtrl_light = 2131230819;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230820;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230821;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230822;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230823;
  
  public static final int abc_textfield_search_material = 2131230824;
  
  /**
   * After this 2131230825 the next field holds 2131230828, so 2131230826 and 2131230827 belong to
   * no field here. The numbering has gaps, so one identifier must not be computed by adding an
   * offset to another.
   */
  public static final int abc_vector_test = 2131230825;
  
  public static final int avd_hide_password = 2131230828;
  
  public static final int avd_show_password = 2131230829;
  
  /**
   * Another gap: avd_show_password is 2131230829 and this is 2131230842, so twelve values in
   * between have no name in this class.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230842;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230843;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230844;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230845;
  
  public static final int btn_radio_off_mtrl = 2131230846;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230847;
  
  public static final int btn_radio_on_mtrl = 2131230848;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230849;
  
  /**
   * Blank final with no initializer, so it is not a constant expression: it cannot be a switch
   * case label and is not inlined into other classes. The static block gives it 2131230858, just
   * before design_fab_background at 2131230859.
   */
  public static final int design_bottom_navigation_item_background;
  
  public static final int design_fab_background = 2131230859;
  
  public static final int design_ic_visibility = 2131230860;
  
  public static final int design_ic_visibility_off = 2131230861;
  
  /**
   * Also blank; the static block sets 2131230862, filling the slot between
   * design_ic_visibility_off (2131230861) and design_snackbar_background (2131230863).
   */
  public static final int design_password_eye;
  
  public static final int design_snackbar_background = 2131230863;
  
  /**
   * The jump from 2131230863 to 2131231135 shows that this class names only part of the identifier
   * range.
   */
  public static final int ic_clock_black_24dp = 2131231135;
  
  public static final int ic_keyboard_black_24dp = 2131231173;
  
  public static final int ic_mtrl_checked_circle = 2131231179;
  
  public static final int ic_mtrl_chip_checked_black = 2131231180;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231181;
  
  public static final int ic_mtrl_chip_close_circle = 2131231182;
  
  public static final int material_cursor_drawable = 2131231325;
  
  public static final int material_ic_calendar_black_24dp = 2131231326;
  
  public static final int material_ic_clear_black_24dp = 2131231327;
  
  public static final int material_ic_edit_black_24dp = 2131231328;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231329;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231330;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231331;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231332;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231333;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231334;
  
  public static final int mtrl_dialog_background = 2131231365;
  
  /**
   * This field and mtrl_ic_arrow_drop_down are blank finals set to 2131231366 and 2131231367,
   * between mtrl_dialog_background at 2131231365 and mtrl_ic_arrow_drop_up at 2131231368.
   */
  public static final int mtrl_dropdown_arrow;
  
  public static final int mtrl_ic_arrow_drop_down;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231368;
  
  /**
   * Blank final set to 2131231369 in the static block, between mtrl_ic_arrow_drop_up (2131231368)
   * and mtrl_ic_error (2131231370).
   */
  public static final int mtrl_ic_cancel;
  
  public static final int mtrl_ic_error = 2131231370;
  
  public static final int mtrl_popupmenu_background = 2131231371;
  
  public static final int mtrl_popupmenu_background_dark = 2131231372;
  
  public static final int mtrl_tabs_default_indicator = 2131231373;
  
  /**
   * Blank final given 2131231374 at class initialization; the next named value is 2131231377, so
   * 2131231375 and 2131231376 are not used by this class.
   */
  public static final int navigation_empty_icon;
  
  public static final int notification_action_background = 2131231377;
  
  public static final int notification_bg = 2131231378;
  
  public static final int notification_bg_low = 2131231379;
  
  public static final int notification_bg_low_normal = 2131231380;
  
  public static final int notification_bg_low_pressed = 2131231381;
  
  public static final int notification_bg_normal = 2131231382;
  
  public static final int notification_bg_normal_pressed = 2131231383;
  
  public static final int notification_icon_background = 2131231384;
  
  public static final int notification_template_icon_bg = 2131231385;
  
  public static final int notification_template_icon_low_bg = 2131231386;
  
  public static final int notification_tile_bg = 2131231387;
  
  public static final int notify_panel_notification_icon_bg = 2131231388;
  
  /**
   * The closing entries keep the same rules: each value appears once, and after initialization
   * every read of any field here, inline or blank, returns the same number.
   */
  public static final int test_custom_background = 2131231599;
  
  public static final int tooltip_frame_dark = 2131231604;
  
  public static final int tooltip_frame_light = 2131231605;
  
  static {
    // Each blank final must be assigned exactly once by the end of this block, or the class does
    // not compile. A second assignment, or an inline initializer added to one of these six fields,
    // is also a compile error. The stores are independent, so their order here, which differs from
    // the declaration order, has no effect.
    design_password_eye = 2131230862;
    mtrl_ic_cancel = 2131231369;
    design_bottom_navigation_item_background = 2131230858;
    navigation_empty_icon = 2131231374;
    mtrl_dropdown_arrow = 2131231366;
    // The block only stores constants into static fields, so it cannot throw. Class initialization
    // therefore completes, and every blank final holds its value before any other class can read
    // it.
    mtrl_ic_arrow_drop_down = 2131231367;
  }
}
