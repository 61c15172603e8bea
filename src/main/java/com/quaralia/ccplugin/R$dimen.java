/*
 * Defines a flat table of int constants, one per field, that identify dimension resources by name
 * so other code need not embed raw numbers. Nothing here runs or keeps state at run time, and the
 * fields neither depend on one another nor need any call order. Every value shares the high half
 * 0x7f07, and the declarations run in ascending order of both name and value. A caller reads a
 * field by its name and hands the number to a resource lookup to get the actual measurement.
 */
package com.quaralia.ccplugin;

/**
 * The class is final and declares only static constants, so it carries no instance data, and every
 * field is reached through the class name. Because each field is a public static final int set
 * from a literal, it is a compile-time constant. The Java compiler copies the number into any
 * class that reads it, so a class built against an earlier value keeps that old number until it is
 * rebuilt against this one.
 */
public final class R$dimen {
    /**
     * Each value follows the platform's packed resource ID layout: the top byte is the package ID,
     * the next byte the resource type, and the low 16 bits the entry index. Here 0x7f07000b splits
     * into package 0x7f, type 0x07 and entry 0x000b, which is 11. As a whole int it is 0x7f070000
     * (2131165184) plus 11, or 2131165195. Since every field here shares the 0x7f07 high half,
     * only the low 16 bits tell two constants apart.
     */
    public static final int abc_action_bar_content_inset_material=0x7f07000b;
    /**
     * The values rise strictly from one line to the next, so no two fields hold the same number
     * and any value found here maps back to exactly one name. This one is entry 0x0c (12), one
     * above the previous line. A field added with a value equal to an existing one would break
     * that one-to-one mapping for any code that turns an ID back into a name.
     */
    public static final int abc_action_bar_content_inset_with_nav=0x7f07000c;
    public static final int abc_action_bar_default_height_material=0x7f07000d;
    public static final int abc_action_bar_default_padding_end_material=0x7f07000e;
    public static final int abc_action_bar_default_padding_start_material=0x7f07000f;
    public static final int abc_action_bar_elevation_material=0x7f070010;
    public static final int abc_action_bar_icon_vertical_padding_material=0x7f070011;
    public static final int abc_action_bar_overflow_padding_end_material=0x7f070012;
    public static final int abc_action_bar_overflow_padding_start_material=0x7f070013;
    /**
     * Names that share a long prefix still differ in their final part and get their own IDs: this
     * stacked max height is entry 0x14 (20) and the stacked tab max width is 0x15 (21). Code must
     * name the exact field it wants, because nothing in this class relates one constant to a
     * similar-looking neighbour.
     */
    public static final int abc_action_bar_stacked_max_height=0x7f070014;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f070015;
    public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f070016;
    public static final int abc_action_bar_subtitle_top_margin_material=0x7f070017;
    public static final int abc_action_button_min_height_material=0x7f070018;
    public static final int abc_action_button_min_width_material=0x7f070019;
    /**
     * The plain min width on the line above is entry 0x19 (25) and this overflow variant is 0x1a
     * (26). The numbers depend only on where each name falls in sort order, not on any link
     * between the two meanings, so a variant never shares or derives its value from the base name.
     */
    public static final int abc_action_button_min_width_overflow_material=0x7f07001a;
    public static final int abc_alert_dialog_button_bar_height=0x7f07001b;
    public static final int abc_alert_dialog_button_dimen=0x7f07001c;
    public static final int abc_button_inset_horizontal_material=0x7f07001d;
    public static final int abc_button_inset_vertical_material=0x7f07001e;
    public static final int abc_button_padding_horizontal_material=0x7f07001f;
    public static final int abc_button_padding_vertical_material=0x7f070020;
    public static final int abc_cascading_menus_min_smallest_width=0x7f070021;
    /**
     * The declarations are ordered by character code, not by word meaning:
     * abc_config_prefDialogWidth comes before abc_control_corner_material because "conf" sorts
     * below "cont". Its entry is 0x22 (34), just under the next line's 0x23 (35), so name order
     * and value order agree here as they do throughout the class.
     */
    public static final int abc_config_prefDialogWidth=0x7f070022;
    public static final int abc_control_corner_material=0x7f070023;
    public static final int abc_control_inset_material=0x7f070024;
    public static final int abc_control_padding_material=0x7f070025;
    public static final int abc_dialog_corner_radius_material=0x7f070026;
    public static final int abc_dialog_fixed_height_major=0x7f070027;
    public static final int abc_dialog_fixed_height_minor=0x7f070028;
    public static final int abc_dialog_fixed_width_major=0x7f070029;
    public static final int abc_dialog_fixed_width_minor=0x7f07002a;
    public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f07002b;
    public static final int abc_dialog_list_padding_top_no_title=0x7f07002c;
    public static final int abc_dialog_min_width_major=0x7f07002d;
    public static final int abc_dialog_min_width_minor=0x7f07002e;
    public static final int abc_dialog_padding_material=0x7f07002f;
    public static final int abc_dialog_padding_top_material=0x7f070030;
    public static final int abc_dialog_title_divider_material=0x7f070031;
    /**
     * Names ending in _dark and _light appear as adjacent pairs with consecutive entries, here
     * 0x32 and 0x33 (50 and 51). The class holds no theme logic and no method to choose between
     * them, so picking the right one of a pair is left entirely to the code that reads these
     * constants.
     */
    public static final int abc_disabled_alpha_material_dark=0x7f070032;
    public static final int abc_disabled_alpha_material_light=0x7f070033;
    public static final int abc_dropdownitem_icon_width=0x7f070034;
    public static final int abc_dropdownitem_text_padding_left=0x7f070035;
    public static final int abc_dropdownitem_text_padding_right=0x7f070036;
    public static final int abc_edit_text_inset_bottom_material=0x7f070037;
    public static final int abc_edit_text_inset_horizontal_material=0x7f070038;
    public static final int abc_edit_text_inset_top_material=0x7f070039;
    public static final int abc_floating_window_z=0x7f07003a;
    public static final int abc_list_item_height_large_material=0x7f07003b;
    public static final int abc_list_item_height_material=0x7f07003c;
    public static final int abc_list_item_height_small_material=0x7f07003d;
    public static final int abc_list_item_padding_horizontal_material=0x7f07003e;
    public static final int abc_panel_menu_list_width=0x7f07003f;
    public static final int abc_progress_bar_height_material=0x7f070040;
    public static final int abc_search_view_preferred_height=0x7f070041;
    public static final int abc_search_view_preferred_width=0x7f070042;
    public static final int abc_seekbar_track_background_height_material=0x7f070043;
    public static final int abc_seekbar_track_progress_height_material=0x7f070044;
    public static final int abc_select_dialog_padding_start_material=0x7f070045;
    public static final int abc_switch_padding=0x7f070046;
    public static final int abc_text_size_body_1_material=0x7f070047;
    public static final int abc_text_size_body_2_material=0x7f070048;
    public static final int abc_text_size_button_material=0x7f070049;
    public static final int abc_text_size_caption_material=0x7f07004a;
    public static final int abc_text_size_display_1_material=0x7f07004b;
    public static final int abc_text_size_display_2_material=0x7f07004c;
    public static final int abc_text_size_display_3_material=0x7f07004d;
    public static final int abc_text_size_display_4_material=0x7f07004e;
    public static final int abc_text_size_headline_material=0x7f07004f;
    public static final int abc_text_size_large_material=0x7f070050;
    public static final int abc_text_size_medium_material=0x7f070051;
    public static final int abc_text_size_menu_header_material=0x7f070052;
    public static final int abc_text_size_menu_material=0x7f070053;
    public static final int abc_text_size_small_material=0x7f070054;
    public static final int abc_text_size_subhead_material=0x7f070055;
    public static final int abc_text_size_subtitle_material_toolbar=0x7f070056;
    public static final int abc_text_size_title_material=0x7f070057;
    public static final int abc_text_size_title_material_toolbar=0x7f070058;
    /**
     * The entry index jumps from 0x58 (88) on the line above to 0x5a (90) here, skipping 89, and
     * skips like this recur further down. An ID must never be derived by adding one to a
     * neighbour's value; a computed 0x7f070059 matches no field in this class.
     */
    public static final int action_bar_size=0x7f07005a;
    public static final int appcompat_dialog_background_inset=0x7f070062;
    public static final int cardview_compat_inset_shadow=0x7f07006e;
    public static final int cardview_default_elevation=0x7f07006f;
    public static final int cardview_default_radius=0x7f070070;
    public static final int compat_button_inset_horizontal_material=0x7f070084;
    public static final int compat_button_inset_vertical_material=0x7f070085;
    public static final int compat_button_padding_horizontal_material=0x7f070086;
    public static final int compat_button_padding_vertical_material=0x7f070087;
    public static final int compat_control_corner_material=0x7f070088;
    public static final int compat_notification_large_icon_max_height=0x7f070089;
    public static final int compat_notification_large_icon_max_width=0x7f07008a;
    /**
     * Because these fields are compile-time constants, they can serve as case labels in a Java
     * switch statement. That relies on the same inlining rule: the case value is fixed into the
     * compiled switch, so changing this number without rebuilding the code that switches on it
     * leaves that code comparing against the old value.
     */
    public static final int default_dimension=0x7f07008e;
    public static final int design_appbar_elevation=0x7f07008f;
    public static final int design_bottom_navigation_active_item_max_width=0x7f070090;
    public static final int design_bottom_navigation_active_item_min_width=0x7f070091;
    public static final int design_bottom_navigation_active_text_size=0x7f070092;
    public static final int design_bottom_navigation_elevation=0x7f070093;
    public static final int design_bottom_navigation_height=0x7f070094;
    public static final int design_bottom_navigation_icon_size=0x7f070095;
    public static final int design_bottom_navigation_item_max_width=0x7f070096;
    public static final int design_bottom_navigation_item_min_width=0x7f070097;
    /**
     * Another skip: the line above holds entry 0x97 (151) and this one 0x99 (153). Code that walks
     * a range of these IDs by counting from the first to the last would hit numbers that match
     * none of the declared fields, so iteration should go over the named fields rather than over a
     * numeric span.
     */
    public static final int design_bottom_navigation_margin=0x7f070099;
    public static final int design_bottom_navigation_shadow_height=0x7f07009a;
    public static final int design_bottom_navigation_text_size=0x7f07009b;
    public static final int design_bottom_sheet_elevation=0x7f07009c;
    public static final int design_bottom_sheet_modal_elevation=0x7f07009d;
    public static final int design_bottom_sheet_peek_height_min=0x7f07009e;
    public static final int design_fab_border_width=0x7f07009f;
    public static final int design_fab_elevation=0x7f0700a0;
    public static final int design_fab_image_size=0x7f0700a1;
    public static final int design_fab_size_mini=0x7f0700a2;
    public static final int design_fab_size_normal=0x7f0700a3;
    public static final int design_fab_translation_z_hovered_focused=0x7f0700a4;
    public static final int design_fab_translation_z_pressed=0x7f0700a5;
    public static final int design_navigation_elevation=0x7f0700a6;
    public static final int design_navigation_icon_padding=0x7f0700a7;
    public static final int design_navigation_icon_size=0x7f0700a8;
    public static final int design_navigation_item_horizontal_padding=0x7f0700a9;
    public static final int design_navigation_item_icon_padding=0x7f0700aa;
    public static final int design_navigation_max_width=0x7f0700ab;
    public static final int design_navigation_padding_bottom=0x7f0700ac;
    public static final int design_navigation_separator_vertical_padding=0x7f0700ad;
    public static final int design_snackbar_action_inline_max_width=0x7f0700ae;
    public static final int design_snackbar_action_text_color_alpha=0x7f0700af;
    public static final int design_snackbar_background_corner_radius=0x7f0700b0;
    public static final int design_snackbar_elevation=0x7f0700b1;
    public static final int design_snackbar_extra_spacing_horizontal=0x7f0700b2;
    public static final int design_snackbar_max_width=0x7f0700b3;
    public static final int design_snackbar_min_width=0x7f0700b4;
    public static final int design_snackbar_padding_horizontal=0x7f0700b5;
    public static final int design_snackbar_padding_vertical=0x7f0700b6;
    public static final int design_snackbar_padding_vertical_2lines=0x7f0700b7;
    public static final int design_snackbar_text_size=0x7f0700b8;
    public static final int design_tab_max_width=0x7f0700b9;
    public static final int design_tab_scrollable_min_width=0x7f0700ba;
    public static final int design_tab_text_size=0x7f0700bb;
    public static final int design_tab_text_size_2line=0x7f0700bc;
    public static final int design_textinput_caption_translate_y=0x7f0700bd;
    public static final int disabled_alpha_material_dark=0x7f0700c6;
    public static final int disabled_alpha_material_light=0x7f0700c7;
    /**
     * After the pair at 0xc6 and 0xc7 (198 and 199), the entry index jumps to 0x282, which is 642
     * (512 + 128 + 2), while the ascending order still holds. Any table indexed by entry number
     * would need room for entries up to 1077 even though far fewer are declared, which is why a
     * map keyed by ID fits these values better than a dense array.
     */
    public static final int fastscroll_default_thickness=0x7f070282;
    public static final int fastscroll_margin=0x7f070283;
    public static final int fastscroll_minimum_range=0x7f070284;
    public static final int highlight_alpha_material_colored=0x7f0702ba;
    public static final int highlight_alpha_material_dark=0x7f0702bb;
    public static final int highlight_alpha_material_light=0x7f0702bc;
    public static final int hint_alpha_material_dark=0x7f0702bd;
    public static final int hint_alpha_material_light=0x7f0702be;
    public static final int hint_pressed_alpha_material_dark=0x7f0702bf;
    public static final int hint_pressed_alpha_material_light=0x7f0702c0;
    public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0702c9;
    public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0702ca;
    public static final int item_touch_helper_swipe_escape_velocity=0x7f0702cb;
    /**
     * Entry 0x2eb is 747 (512 + 224 + 11). Names that read like fractions or alpha levels are
     * stored as plain ints just like the size-like names, because the field holds only an
     * identifier. What kind of value the resource holds, and which lookup method reads it, is not
     * visible from the constant itself.
     */
    public static final int material_emphasis_disabled=0x7f0702eb;
    public static final int material_emphasis_high_type=0x7f0702ec;
    public static final int material_emphasis_medium=0x7f0702ed;
    public static final int material_text_view_test_line_height=0x7f0702f8;
    public static final int material_text_view_test_line_height_override=0x7f0702f9;
    public static final int mtrl_alert_dialog_background_inset_bottom=0x7f07030d;
    public static final int mtrl_alert_dialog_background_inset_end=0x7f07030e;
    public static final int mtrl_alert_dialog_background_inset_start=0x7f07030f;
    public static final int mtrl_alert_dialog_background_inset_top=0x7f070310;
    public static final int mtrl_alert_dialog_picker_background_inset=0x7f070311;
    public static final int mtrl_badge_horizontal_edge_offset=0x7f070312;
    public static final int mtrl_badge_long_text_horizontal_padding=0x7f070313;
    public static final int mtrl_badge_radius=0x7f070314;
    public static final int mtrl_badge_text_horizontal_edge_offset=0x7f070315;
    public static final int mtrl_badge_text_size=0x7f070316;
    public static final int mtrl_badge_with_text_radius=0x7f070319;
    /**
     * This mixed-case name sorts before mtrl_bottomappbar_fab_bottom_margin because ordering
     * follows character codes: 'O' is 0x4F and '_' is 0x5F, so "fabO" comes first. Its entry 0x31a
     * (794) is one below the next line's 0x31b (795), keeping name order and value order in step.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode=0x7f07031a;
    public static final int mtrl_bottomappbar_fab_bottom_margin=0x7f07031b;
    public static final int mtrl_bottomappbar_fab_cradle_margin=0x7f07031c;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius=0x7f07031d;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset=0x7f07031e;
    public static final int mtrl_bottomappbar_height=0x7f07031f;
    public static final int mtrl_btn_corner_radius=0x7f070320;
    public static final int mtrl_btn_dialog_btn_min_width=0x7f070321;
    public static final int mtrl_btn_disabled_elevation=0x7f070322;
    public static final int mtrl_btn_disabled_z=0x7f070323;
    public static final int mtrl_btn_elevation=0x7f070324;
    public static final int mtrl_btn_focused_z=0x7f070325;
    public static final int mtrl_btn_hovered_z=0x7f070326;
    public static final int mtrl_btn_icon_btn_padding_left=0x7f070327;
    public static final int mtrl_btn_icon_padding=0x7f070328;
    public static final int mtrl_btn_inset=0x7f070329;
    public static final int mtrl_btn_letter_spacing=0x7f07032a;
    public static final int mtrl_btn_padding_bottom=0x7f07032b;
    public static final int mtrl_btn_padding_left=0x7f07032c;
    public static final int mtrl_btn_padding_right=0x7f07032d;
    public static final int mtrl_btn_padding_top=0x7f07032e;
    public static final int mtrl_btn_pressed_z=0x7f07032f;
    /**
     * The entry index steps from 0x32f (815) on the line above to 0x331 (817) here, skipping 816.
     * Reordering these declarations in the source would not alter any value, since each number is
     * an explicit literal. The sort order is therefore a reading aid and not a rule the language
     * enforces.
     */
    public static final int mtrl_btn_stroke_size=0x7f070331;
    public static final int mtrl_btn_text_btn_icon_padding=0x7f070332;
    public static final int mtrl_btn_text_btn_padding_left=0x7f070333;
    public static final int mtrl_btn_text_btn_padding_right=0x7f070334;
    public static final int mtrl_btn_text_size=0x7f070335;
    public static final int mtrl_btn_z=0x7f070336;
    public static final int mtrl_calendar_action_height=0x7f070338;
    public static final int mtrl_calendar_action_padding=0x7f070339;
    public static final int mtrl_calendar_bottom_padding=0x7f07033a;
    public static final int mtrl_calendar_content_padding=0x7f07033b;
    public static final int mtrl_calendar_day_corner=0x7f07033c;
    public static final int mtrl_calendar_day_height=0x7f07033d;
    public static final int mtrl_calendar_day_horizontal_padding=0x7f07033e;
    public static final int mtrl_calendar_day_today_stroke=0x7f07033f;
    public static final int mtrl_calendar_day_vertical_padding=0x7f070340;
    public static final int mtrl_calendar_day_width=0x7f070341;
    /**
     * "days_of_week_height" follows "day_width" because '_' (0x5F) sorts below 's' (0x73), so the
     * shared stem "day" groups the underscore names before "days". The entry here is 0x342, which
     * is 834 (768 + 66).
     */
    public static final int mtrl_calendar_days_of_week_height=0x7f070342;
    public static final int mtrl_calendar_dialog_background_inset=0x7f070343;
    public static final int mtrl_calendar_header_content_padding=0x7f070344;
    public static final int mtrl_calendar_header_content_padding_fullscreen=0x7f070345;
    public static final int mtrl_calendar_header_divider_thickness=0x7f070346;
    public static final int mtrl_calendar_header_height=0x7f070347;
    public static final int mtrl_calendar_header_height_fullscreen=0x7f070348;
    public static final int mtrl_calendar_header_selection_line_height=0x7f070349;
    public static final int mtrl_calendar_header_text_padding=0x7f07034a;
    public static final int mtrl_calendar_header_toggle_margin_bottom=0x7f07034b;
    public static final int mtrl_calendar_header_toggle_margin_top=0x7f07034c;
    public static final int mtrl_calendar_landscape_header_width=0x7f07034d;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis=0x7f07034e;
    public static final int mtrl_calendar_month_horizontal_padding=0x7f07034f;
    public static final int mtrl_calendar_month_vertical_padding=0x7f070350;
    public static final int mtrl_calendar_navigation_bottom_padding=0x7f070351;
    public static final int mtrl_calendar_navigation_height=0x7f070352;
    public static final int mtrl_calendar_navigation_top_padding=0x7f070353;
    public static final int mtrl_calendar_pre_l_text_clip_padding=0x7f070354;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen=0x7f070355;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom=0x7f070356;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen=0x7f070357;
    public static final int mtrl_calendar_selection_text_baseline_to_top=0x7f070358;
    public static final int mtrl_calendar_text_input_padding_top=0x7f070359;
    public static final int mtrl_calendar_title_baseline_to_top=0x7f07035a;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen=0x7f07035b;
    public static final int mtrl_calendar_year_corner=0x7f07035c;
    public static final int mtrl_calendar_year_height=0x7f07035d;
    public static final int mtrl_calendar_year_horizontal_padding=0x7f07035e;
    public static final int mtrl_calendar_year_vertical_padding=0x7f07035f;
    public static final int mtrl_calendar_year_width=0x7f070360;
    public static final int mtrl_card_checked_icon_margin=0x7f070361;
    public static final int mtrl_card_checked_icon_size=0x7f070362;
    public static final int mtrl_card_corner_radius=0x7f070363;
    public static final int mtrl_card_dragged_z=0x7f070364;
    public static final int mtrl_card_elevation=0x7f070365;
    public static final int mtrl_card_spacing=0x7f070366;
    public static final int mtrl_chip_pressed_translation_z=0x7f070367;
    public static final int mtrl_chip_text_size=0x7f070368;
    /**
     * The entry jumps from 0x368 (872) on the line above to 0x36a (874) here. The IDs of the
     * fields on either side of a skip are still only one apart in sort order, so neighbouring
     * names cannot be assumed to have neighbouring values.
     */
    public static final int mtrl_exposed_dropdown_menu_popup_elevation=0x7f07036a;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset=0x7f07036b;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding=0x7f07036c;
    public static final int mtrl_extended_fab_bottom_padding=0x7f07036d;
    public static final int mtrl_extended_fab_corner_radius=0x7f07036e;
    public static final int mtrl_extended_fab_disabled_elevation=0x7f07036f;
    public static final int mtrl_extended_fab_disabled_translation_z=0x7f070370;
    public static final int mtrl_extended_fab_elevation=0x7f070371;
    public static final int mtrl_extended_fab_end_padding=0x7f070372;
    public static final int mtrl_extended_fab_end_padding_icon=0x7f070373;
    public static final int mtrl_extended_fab_icon_size=0x7f070374;
    public static final int mtrl_extended_fab_icon_text_spacing=0x7f070375;
    public static final int mtrl_extended_fab_min_height=0x7f070376;
    public static final int mtrl_extended_fab_min_width=0x7f070377;
    public static final int mtrl_extended_fab_start_padding=0x7f070378;
    public static final int mtrl_extended_fab_start_padding_icon=0x7f070379;
    public static final int mtrl_extended_fab_top_padding=0x7f07037a;
    public static final int mtrl_extended_fab_translation_z_base=0x7f07037b;
    public static final int mtrl_extended_fab_translation_z_hovered_focused=0x7f07037c;
    public static final int mtrl_extended_fab_translation_z_pressed=0x7f07037d;
    public static final int mtrl_fab_elevation=0x7f07037e;
    public static final int mtrl_fab_min_touch_target=0x7f07037f;
    public static final int mtrl_fab_translation_z_hovered_focused=0x7f070380;
    public static final int mtrl_fab_translation_z_pressed=0x7f070381;
    public static final int mtrl_high_ripple_default_alpha=0x7f070382;
    public static final int mtrl_high_ripple_focused_alpha=0x7f070383;
    public static final int mtrl_high_ripple_hovered_alpha=0x7f070384;
    public static final int mtrl_high_ripple_pressed_alpha=0x7f070385;
    public static final int mtrl_large_touch_target=0x7f070386;
    public static final int mtrl_low_ripple_default_alpha=0x7f070387;
    public static final int mtrl_low_ripple_focused_alpha=0x7f070388;
    public static final int mtrl_low_ripple_hovered_alpha=0x7f070389;
    public static final int mtrl_low_ripple_pressed_alpha=0x7f07038a;
    public static final int mtrl_min_touch_target_size=0x7f07038b;
    public static final int mtrl_navigation_elevation=0x7f07038c;
    public static final int mtrl_navigation_item_horizontal_padding=0x7f07038d;
    public static final int mtrl_navigation_item_icon_padding=0x7f07038e;
    public static final int mtrl_navigation_item_icon_size=0x7f07038f;
    public static final int mtrl_navigation_item_shape_horizontal_margin=0x7f070390;
    public static final int mtrl_navigation_item_shape_vertical_margin=0x7f070391;
    /**
     * Here the index jumps by 15, from 0x391 (913) on the line above to 0x3a0 (928). Code that
     * stores one of these IDs, for example in saved state, keeps only the number. If the value in
     * this class changes and the code is rebuilt, a number saved under the old build no longer
     * matches this field.
     */
    public static final int mtrl_shape_corner_size_large_component=0x7f0703a0;
    public static final int mtrl_shape_corner_size_medium_component=0x7f0703a1;
    public static final int mtrl_shape_corner_size_small_component=0x7f0703a2;
    public static final int mtrl_snackbar_action_text_color_alpha=0x7f0703ad;
    public static final int mtrl_snackbar_background_corner_radius=0x7f0703ae;
    public static final int mtrl_snackbar_background_overlay_color_alpha=0x7f0703af;
    public static final int mtrl_snackbar_margin=0x7f0703b0;
    /**
     * The line above holds 0x3b0 (944) and this one 0x3b3 (947), skipping two entries. As with the
     * other skips, the named field is the only way to reach this value; 0x7f0703b1 and 0x7f0703b2
     * are not declared in this class.
     */
    public static final int mtrl_switch_thumb_elevation=0x7f0703b3;
    public static final int mtrl_textinput_box_corner_radius_medium=0x7f0703b4;
    public static final int mtrl_textinput_box_corner_radius_small=0x7f0703b5;
    public static final int mtrl_textinput_box_label_cutout_padding=0x7f0703b6;
    public static final int mtrl_textinput_box_stroke_width_default=0x7f0703b7;
    public static final int mtrl_textinput_box_stroke_width_focused=0x7f0703b8;
    public static final int mtrl_textinput_end_icon_margin_start=0x7f0703ba;
    public static final int mtrl_textinput_outline_box_expanded_padding=0x7f0703bb;
    public static final int mtrl_textinput_start_icon_margin_end=0x7f0703bc;
    public static final int mtrl_toolbar_default_height=0x7f0703bd;
    /**
     * The entry jumps from 0x3bd (957) to 0x3c4 (964). Every value in this block still begins with
     * 0x7f07, so code that checks the high 16 bits before using one of these IDs accepts all of
     * them, whatever their low half.
     */
    public static final int notification_action_icon_size=0x7f0703c4;
    public static final int notification_action_text_size=0x7f0703c5;
    public static final int notification_big_circle_margin=0x7f0703c6;
    public static final int notification_content_margin_start=0x7f0703c7;
    public static final int notification_large_icon_height=0x7f0703c8;
    public static final int notification_large_icon_width=0x7f0703c9;
    public static final int notification_main_column_padding_top=0x7f0703ca;
    public static final int notification_media_narrow_margin=0x7f0703cb;
    public static final int notification_right_icon_size=0x7f0703cc;
    public static final int notification_right_side_padding_top=0x7f0703cd;
    public static final int notification_small_icon_background_padding=0x7f0703ce;
    public static final int notification_small_icon_size_as_large=0x7f0703cf;
    public static final int notification_subtext_size=0x7f0703d0;
    public static final int notification_top_pad=0x7f0703d1;
    public static final int notification_top_pad_large_text=0x7f0703d2;
    /**
     * The index jumps from 0x3d2 (978) on the line above to 0x411, which is 1041 (1024 + 17). The
     * test_ prefix is part of the field name only; the field is declared and stored exactly like
     * every other constant in this class.
     */
    public static final int test_mtrl_calendar_day_cornerSize=0x7f070411;
    public static final int tooltip_corner_radius=0x7f07042e;
    public static final int tooltip_horizontal_padding=0x7f07042f;
    public static final int tooltip_margin=0x7f070430;
    public static final int tooltip_precise_anchor_extra_offset=0x7f070431;
    public static final int tooltip_precise_anchor_threshold=0x7f070432;
    public static final int tooltip_vertical_padding=0x7f070433;
    public static final int tooltip_y_offset_non_touch=0x7f070434;
    /**
     * This is the highest value in the class: entry 0x435 is 1077 (1024 + 48 + 5), and the whole
     * ID 0x7f070435 is 2131166261 in decimal. The top bit of every value here is clear, so all IDs
     * are positive ints, and comparing them as signed ints gives the same order as their hex form.
     */
    public static final int tooltip_y_offset_touch=0x7f070435;
}
