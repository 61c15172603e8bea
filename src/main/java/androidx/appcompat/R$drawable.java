/*
 * Holds int constants that name drawable resources in the Android R convention, for handing to
 * drawable lookups such as ContextCompat.getDrawable or to view setters that take a resource id.
 * As with R$dimen, there are only static final fields and no behaviour, so callers read values
 * directly and no call order applies. Values rise strictly down the class, which keeps each one
 * distinct. They group into four runs of consecutive numbers, and the whole range lies above every
 * value in R$dimen.
 */
package androidx.appcompat;

/**
 * Final and stateless: every field is static, so an instance built with the implicit public
 * constructor would hold nothing.
 */
public final class R$drawable {
  /**
   * Literal initializers make each field a compile-time constant that javac inlines into the
   * classes reading it, so editing a number here leaves already-built callers using the old one
   * until they are rebuilt. The first run climbs by one from 2131230740 to 2131230825, 86
   * constants in all.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
  
  public static final int abc_action_bar_item_background_material = 2131230741;
  
  public static final int abc_btn_borderless_material = 2131230742;
  
  public static final int abc_btn_check_material = 2131230743;
  
  public static final int abc_btn_check_material_anim = 2131230744;
  
  /**
   * Suffixes such as _000 and _015 belong to separate fields with adjacent ids, 2131230745 and
   * 2131230746; the suffix is only part of the name and does not yield the id, so arithmetic on it
   * cannot locate a field.
   */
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
   * End of the first run, at 2131230825; the next field is 2131230842, a gap of 17, so stepping
   * one id past a run's end does not reach the next field in this class.
   */
  public static final int abc_vector_test = 2131230825;
  
  /**
   * Eight constants, 2131230842 to 2131230849, pair each checkbox or radio state with an animation
   * name, and each animation has its own id distinct from the states it joins.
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
   * Twelve notification constants run from 2131231377 to 2131231388, one apart, with bg variants
   * such as low, normal and pressed each given a separate id.
   */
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
   * Last run of two, 2131231604 and 2131231605, dark then light. The light id is the highest value
   * in both classes. A new field must take a number not already used here or in R$dimen, because
   * resource lookups go by the number alone.
   */
  public static final int tooltip_frame_dark = 2131231604;
  
  public static final int tooltip_frame_light = 2131231605;
}
