/*
 * Maps 386 string entry names to int identifiers, held as public static final fields of a class
 * whose instances carry no state. Most fields get their value where they are declared, which makes
 * them constant expressions that callers receive as literals. The rest are declared blank and get
 * their value from the static initializer at the bottom, which runs once, before the first read of
 * any of them completes. Across both kinds the values rise strictly with the names' character-code
 * order, with gaps where no name sits, so the two kinds interleave into one sorted run of distinct
 * ints.
 */
package com.quaralia.ui;

/**
 * Declared final, so no subclass can exist, and every member except the constructor is static, so
 * the table is read through the class name. The fields fall into two kinds that behave differently
 * for callers, described where each kind first appears.
 */
public final class R$string {
    /**
     * A field written with an initializer, like this one, is a constant variable in the Java
     * sense. Code elsewhere that names __picker_all_image gets the literal 2131820568 fixed when
     * that code is compiled, and reading it does not start this class's static initializer. A
     * changed value therefore reaches only callers that are compiled again.
     */
    public static final int __picker_all_image=2131820568;
    /**
     * Adjacent names with nothing between them differ by exactly one, as here: __picker_all_image
     * is 2131820568 and __picker_cancel is 2131820569. Because the sequence is strictly ascending,
     * no two names in this table share a value.
     */
    public static final int __picker_cancel=2131820569;
    public static final int __picker_confirm_to_delete=2131820570;
    public static final int __picker_delete=2131820571;
    public static final int __picker_deleted_a_photo=2131820572;
    public static final int __picker_done=2131820573;
    /**
     * The order is by character code: __picker_done (2131820573) comes before
     * __picker_done_with_count (2131820574) because the shorter name is a prefix of the longer
     * one.
     */
    public static final int __picker_done_with_count=2131820574;
    public static final int __picker_image_count=2131820575;
    public static final int __picker_image_index=2131820576;
    public static final int __picker_over_max_count_tips=2131820577;
    public static final int __picker_set_request_options_override=2131820578;
    public static final int __picker_title=2131820579;
    public static final int __picker_undo=2131820580;
    public static final int __picker_yes=2131820581;
    /**
     * The abc_ group starts at 2131820582, right after __picker_yes at 2131820581; names with a
     * leading underscore sort first because '_' has code 95 and 'a' has 97.
     */
    public static final int abc_action_bar_home_description=2131820582;
    public static final int abc_action_bar_up_description=2131820583;
    public static final int abc_action_menu_overflow_description=2131820584;
    public static final int abc_action_mode_done=2131820585;
    public static final int abc_activity_chooser_view_see_all=2131820586;
    /**
     * abc_activity_chooser_view_see_all (2131820586) precedes
     * abc_activitychooserview_choose_application (2131820587) because, at the first position where
     * they differ, '_' (95) is lower than 'c' (99).
     */
    public static final int abc_activitychooserview_choose_application=2131820587;
    public static final int abc_capital_off=2131820588;
    public static final int abc_capital_on=2131820589;
    public static final int abc_menu_alt_shortcut_label=2131820590;
    public static final int abc_menu_ctrl_shortcut_label=2131820591;
    public static final int abc_menu_delete_shortcut_label=2131820592;
    public static final int abc_menu_enter_shortcut_label=2131820593;
    public static final int abc_menu_function_shortcut_label=2131820594;
    public static final int abc_menu_meta_shortcut_label=2131820595;
    public static final int abc_menu_shift_shortcut_label=2131820596;
    public static final int abc_menu_space_shortcut_label=2131820597;
    public static final int abc_menu_sym_shortcut_label=2131820598;
    public static final int abc_prepend_shortcut_label=2131820599;
    public static final int abc_search_hint=2131820600;
    public static final int abc_searchview_description_clear=2131820601;
    public static final int abc_searchview_description_query=2131820602;
    public static final int abc_searchview_description_search=2131820603;
    public static final int abc_searchview_description_submit=2131820604;
    public static final int abc_searchview_description_voice=2131820605;
    public static final int abc_shareactionprovider_share_with=2131820606;
    public static final int abc_shareactionprovider_share_with_application=2131820607;
    public static final int abc_toolbar_collapse_description=2131820608;
    /**
     * A gap opens here: abc_toolbar_collapse_description is 2131820608 and about_skip_browser is
     * 2131820617, so the eight values 2131820609 to 2131820616 belong to no name in this table.
     */
    public static final int about_skip_browser=2131820617;
    public static final int album=2131820660;
    public static final int align_with_qrcode=2131820662;
    public static final int all=2131820663;
    public static final int app_name=2131820671;
    public static final int appbar_scrolling_view_behavior=2131820675;
    /**
     * Blank finals such as arrow get no value here. The static initializer assigns 2131820689,
     * which puts it between appbar_scrolling_view_behavior (2131820675) and attribute
     * (2131820690). Because it is not a constant variable, each read goes through the field at run
     * time, and the first such read runs this class's static initializer.
     */
    public static final int arrow;
    public static final int attribute=2131820690;
    public static final int bottom_sheet_behavior=2131820707;
    public static final int bottomsheet_action_expand_halfway=2131820708;
    public static final int brvah_load_complete=2131820709;
    public static final int brvah_load_end=2131820710;
    public static final int brvah_load_failed=2131820711;
    public static final int brvah_loading=2131820712;
    /**
     * cancel can't serve as a case label in a switch or as an annotation value, since both need a
     * constant expression and a blank final isn't one; its value 2131820727 comes from the static
     * initializer.
     */
    public static final int cancel;
    public static final int character_counter_content_description=2131820765;
    public static final int character_counter_overflowed_content_description=2131820766;
    public static final int character_counter_pattern=2131820767;
    public static final int check_location=2131820769;
    public static final int check_time=2131820774;
    public static final int chip_text=2131820775;
    public static final int clear=2131820808;
    public static final int clear_text_end_icon_content_description=2131820810;
    public static final int close=2131820811;
    public static final int complete=2131820822;
    public static final int compressed_files=2131820823;
    public static final int confirm;
    public static final int contact_offline=2131820880;
    public static final int contact_user_top=2131820901;
    public static final int continu=2131820905;
    public static final int copy;
    public static final int copy_success=2131820907;
    /**
     * create_failed and six of the seven create_gesture names are blank here, while
     * create_gesture_reset has the initializer 2131820916. The static initializer fills the values
     * around it, so the run from 2131820910 to 2131820917 stays consecutive across both kinds.
     */
    public static final int create_failed;
    public static final int create_gesture_confirm_correct;
    public static final int create_gesture_confirm_error;
    public static final int create_gesture_correct;
    public static final int create_gesture_default;
    public static final int create_gesture_less_error;
    public static final int create_gesture_reset=2131820916;
    public static final int create_gesture_title;
    public static final int date_day_before_yesterday=2131820922;
    public static final int date_format=2131820923;
    public static final int date_friday=2131820925;
    public static final int date_mobile=2131820926;
    public static final int date_monday=2131820927;
    public static final int date_saturday=2131820928;
    public static final int date_sunday=2131820929;
    public static final int date_telecom=2131820930;
    public static final int date_thursday=2131820931;
    public static final int date_tuesday=2131820932;
    public static final int date_unicom=2131820933;
    public static final int date_wednesday=2131820934;
    public static final int date_yesterday=2131820935;
    public static final int define_roundedimageview=2131820936;
    /**
     * delete is blank and gets 2131820937 in the static initializer, one above
     * define_roundedimageview (2131820936) and ten below device_total (2131820947).
     */
    public static final int delete;
    public static final int device_total=2131820947;
    public static final int dialog_edit_password=2131820950;
    public static final int dialog_edit_sure=2131820951;
    public static final int dialog_edit_tip=2131820952;
    public static final int documentation=2131820956;
    public static final int doodle;
    public static final int download_complete=2131820958;
    public static final int download_error=2131820961;
    public static final int download_pause=2131820965;
    public static final int download_pending=2131820967;
    public static final int download_progress=2131820970;
    public static final int download_retry=2131820971;
    public static final int download_start=2131820972;
    public static final int download_status=2131820973;
    public static final int download_title=2131820974;
    public static final int download_warn=2131820975;
    public static final int draw_arrows=2131820976;
    public static final int draw_casually=2131820977;
    /**
     * edit at 2131821167 follows draw_casually at 2131820977, a jump of 190, the widest gap in the
     * table.
     */
    public static final int edit=2131821167;
    public static final int edit_pic;
    public static final int enable_shot_screen=2131821183;
    public static final int enable_slid_close=2131821184;
    public static final int enable_verify_restart_app=2131821185;
    public static final int error_details=2131821236;
    public static final int error_icon_content_description=2131821238;
    public static final int error_message=2131821240;
    public static final int exposed_dropdown_menu_content_description=2131821255;
    public static final int fab_transformation_scrim_behavior=2131821256;
    public static final int fab_transformation_sheet_behavior=2131821257;
    /**
     * The file_ names mix both kinds. For example, file_app (2131821281, set in the static
     * initializer) directly precedes file_choose_app (2131821282, set by its initializer), so a
     * field's kind tells nothing about its position.
     */
    public static final int file_app;
    public static final int file_choose_app=2131821282;
    public static final int file_choose_empty;
    public static final int file_clear;
    public static final int file_create_failed;
    public static final int file_folder_create_fail=2131821289;
    public static final int file_local;
    public static final int file_name=2131821292;
    public static final int file_no_sdcard;
    public static final int file_not_found=2131821294;
    public static final int file_open_fail=2131821295;
    public static final int file_phone;
    public static final int file_sdcard;
    public static final int file_selected;
    public static final int file_selected_title;
    public static final int file_sort;
    public static final int file_too_large=2131821304;
    public static final int file_view=2131821305;
    /**
     * The three finger_ names are blank finals assigned 2131821308, 2131821309 and 2131821310,
     * directly before finish at 2131821311, which has its own initializer.
     */
    public static final int finger_error;
    public static final int finger_relogin;
    public static final int finger_success;
    public static final int finish=2131821311;
    public static final int frm_permission_description=2131821317;
    public static final int frm_permission_title=2131821318;
    public static final int frm_pull_down_to_refresh=2131821319;
    public static final int frm_refresh_end=2131821320;
    public static final int frm_refreshing=2131821321;
    public static final int frm_release_to_refresh=2131821322;
    public static final int gesture_changeuser=2131821324;
    /**
     * gesture_changeuser (2131821324) precedes gesture_changge_user (2131821325) because, where
     * the names first differ, 'e' (101) is below 'g' (103).
     */
    public static final int gesture_changge_user;
    public static final int gesture_confirm_changge_user;
    public static final int gesture_correct;
    public static final int gesture_default;
    public static final int gesture_error;
    public static final int gesture_error_relogin;
    public static final int gesture_forget_gesture;
    public static final int gesture_relogin;
    public static final int hide_bottom_view_on_scroll_behavior=2131821338;
    public static final int icon_content_description=2131821352;
    public static final int image_video=2131821356;
    public static final int input_verify_code=2131821364;
    public static final int inspectors=2131821365;
    public static final int insufficient_characters_tip=2131821366;
    public static final int item_view_role_description=2131821371;
    /**
     * keyboard_key1 through keyboard_key5 take the five consecutive values 2131821486 to
     * 2131821490; their digits sort in numeric order only because each is a single character.
     */
    public static final int keyboard_key1=2131821486;
    public static final int keyboard_key2=2131821487;
    public static final int keyboard_key3=2131821488;
    public static final int keyboard_key4=2131821489;
    public static final int keyboard_key5=2131821490;
    public static final int library_roundedimageview_author=2131821492;
    public static final int library_roundedimageview_authorWebsite=2131821493;
    public static final int library_roundedimageview_isOpenSource=2131821494;
    public static final int library_roundedimageview_libraryDescription=2131821495;
    public static final int library_roundedimageview_libraryName=2131821496;
    public static final int library_roundedimageview_libraryVersion=2131821497;
    public static final int library_roundedimageview_libraryWebsite=2131821498;
    public static final int library_roundedimageview_licenseId=2131821499;
    public static final int library_roundedimageview_repositoryLink=2131821500;
    public static final int loading=2131821556;
    public static final int login_expired=2131821569;
    /**
     * mLabelTextSize (2131821598) precedes manage (2131821607) because uppercase 'L' (76) sorts
     * below lowercase 'a' (97); the order is by character code, not case-folded.
     */
    public static final int mLabelTextSize=2131821598;
    public static final int manage=2131821607;
    public static final int material_clock_display_divider=2131821609;
    public static final int material_clock_toggle_content_description=2131821610;
    public static final int material_hour_selection=2131821611;
    public static final int material_hour_suffix=2131821612;
    public static final int material_minute_selection=2131821613;
    public static final int material_minute_suffix=2131821614;
    public static final int material_slider_range_end=2131821615;
    public static final int material_slider_range_start=2131821616;
    public static final int material_timepicker_am=2131821617;
    public static final int material_timepicker_clock_mode_description=2131821618;
    public static final int material_timepicker_hour=2131821619;
    public static final int material_timepicker_minute=2131821620;
    public static final int material_timepicker_pm=2131821621;
    public static final int material_timepicker_select_time=2131821622;
    public static final int material_timepicker_text_input_mode_description=2131821623;
    public static final int message_new=2131821658;
    public static final int message_show=2131821661;
    public static final int more=2131821691;
    public static final int mtrl_badge_numberless_content_description=2131821720;
    public static final int mtrl_chip_close_icon_content_description=2131821721;
    public static final int mtrl_exceed_max_badge_number_content_description=2131821722;
    public static final int mtrl_exceed_max_badge_number_suffix=2131821723;
    public static final int mtrl_picker_a11y_next_month=2131821724;
    public static final int mtrl_picker_a11y_prev_month=2131821725;
    public static final int mtrl_picker_announce_current_selection=2131821726;
    public static final int mtrl_picker_cancel=2131821727;
    public static final int mtrl_picker_confirm=2131821728;
    public static final int mtrl_picker_date_header_selected=2131821729;
    public static final int mtrl_picker_date_header_title=2131821730;
    public static final int mtrl_picker_date_header_unselected=2131821731;
    public static final int mtrl_picker_day_of_week_column_header=2131821732;
    /**
     * mtrl_picker_invalid_format (2131821733) comes before mtrl_picker_invalid_format_example
     * (2131821734) and mtrl_picker_invalid_format_use (2131821735) because it is a prefix of both.
     */
    public static final int mtrl_picker_invalid_format=2131821733;
    public static final int mtrl_picker_invalid_format_example=2131821734;
    public static final int mtrl_picker_invalid_format_use=2131821735;
    public static final int mtrl_picker_invalid_range=2131821736;
    public static final int mtrl_picker_navigate_to_year_description=2131821737;
    public static final int mtrl_picker_out_of_range=2131821738;
    public static final int mtrl_picker_range_header_only_end_selected=2131821739;
    public static final int mtrl_picker_range_header_only_start_selected=2131821740;
    public static final int mtrl_picker_range_header_selected=2131821741;
    public static final int mtrl_picker_range_header_title=2131821742;
    public static final int mtrl_picker_range_header_unselected=2131821743;
    public static final int mtrl_picker_save=2131821744;
    public static final int mtrl_picker_text_input_date_hint=2131821745;
    public static final int mtrl_picker_text_input_date_range_end_hint=2131821746;
    public static final int mtrl_picker_text_input_date_range_start_hint=2131821747;
    public static final int mtrl_picker_text_input_day_abbr=2131821748;
    public static final int mtrl_picker_text_input_month_abbr=2131821749;
    public static final int mtrl_picker_text_input_year_abbr=2131821750;
    public static final int mtrl_picker_toggle_to_calendar_input_mode=2131821751;
    public static final int mtrl_picker_toggle_to_day_selection=2131821752;
    public static final int mtrl_picker_toggle_to_text_input_mode=2131821753;
    public static final int mtrl_picker_toggle_to_year_selection=2131821754;
    public static final int multiple_title=2131821755;
    public static final int myfile_empty;
    public static final int notification_new_message_tip=2131821790;
    public static final int other=2131821892;
    public static final int password_toggle_content_description=2131821901;
    public static final int path_password_eye=2131821902;
    public static final int path_password_eye_mask_strike_through=2131821903;
    public static final int path_password_eye_mask_visible=2131821904;
    public static final int path_password_strike_through=2131821905;
    public static final int permission_audio=2131821910;
    public static final int permission_audio_description=2131821911;
    public static final int permission_camera;
    public static final int permission_camera_description;
    /**
     * permission_contact_description (2131821914) comes before permission_contacts (2131821915)
     * since '_' (95) is below 's' (115).
     */
    public static final int permission_contact_description=2131821914;
    public static final int permission_contacts=2131821915;
    public static final int permission_goset=2131821916;
    public static final int permission_image;
    public static final int permission_image_description=2131821918;
    public static final int permission_location=2131821919;
    public static final int permission_location_description=2131821920;
    public static final int permission_microphone=2131821921;
    public static final int permission_microphone_description;
    /**
     * permission_phone jumps to 2131821933 from permission_microphone_description at 2131821922;
     * the ten values between them belong to no name here.
     */
    public static final int permission_phone=2131821933;
    public static final int permission_phone_description=2131821934;
    public static final int permission_remind_content=2131821936;
    public static final int permission_request=2131821937;
    public static final int permission_sms=2131821938;
    public static final int permission_sms_description=2131821939;
    public static final int permission_storage;
    public static final int permission_storage_description;
    public static final int permission_video_description=2131821942;
    public static final int pick_date=2131821964;
    public static final int pick_file=2131821965;
    public static final int pick_sim;
    public static final int pick_time=2131821967;
    public static final int prompt;
    /**
     * The three pull_to_refresh labels are blank finals set to 2131821986, 2131821987 and
     * 2131821988 in the static initializer, so the first read of any one of them initializes the
     * whole class.
     */
    public static final int pull_to_refresh_pull_label;
    public static final int pull_to_refresh_refreshing_label;
    public static final int pull_to_refresh_release_label;
    public static final int qmui_tool_fixellipsize=2131822009;
    public static final int quash=2131822010;
    public static final int recognize_failed;
    public static final int record_cancel=2131822020;
    public static final int record_click=2131822021;
    public static final int record_end=2131822022;
    public static final int record_video=2131822023;
    public static final int refresh_graphic=2131822026;
    public static final int safe_input_enable=2131822030;
    public static final int safe_keyboard=2131822031;
    public static final int safety_inspection_records=2131822032;
    public static final int save=2131822033;
    public static final int save_successfully;
    /**
     * From scan_camera_error to scan_title the nine names fill 2131822036 to 2131822044 with no
     * gap; five of them are set in the static initializer.
     */
    public static final int scan_camera_error;
    public static final int scan_describe=2131822037;
    public static final int scan_describe_new=2131822038;
    public static final int scan_error;
    public static final int scan_history=2131822040;
    public static final int scan_history_title;
    public static final int scan_mutil;
    public static final int scan_tips;
    public static final int scan_title=2131822044;
    public static final int scankit_confirm=2131822045;
    public static final int scankit_light=2131822046;
    public static final int scankit_light_off=2131822047;
    public static final int scankit_no_code_tip=2131822048;
    public static final int scankit_scan_tip=2131822049;
    public static final int scankit_talkback_back=2131822050;
    public static final int scankit_talkback_photo=2131822051;
    public static final int scankit_title=2131822052;
    public static final int search=2131822053;
    public static final int search_content_type=2131822062;
    public static final int search_hint=2131822064;
    public static final int search_history_text=2131822065;
    public static final int search_limit;
    public static final int search_menu_title=2131822069;
    public static final int search_no_result=2131822072;
    public static final int selected_arrow_mode;
    public static final int selected_graffiti_mode;
    public static final int send;
    public static final int shoot_quit=2131822149;
    public static final int shoot_time_short;
    public static final int shoot_toast_permission;
    public static final int shoot_video_permission_content;
    public static final int single_title=2131822164;
    /**
     * The seventeen srl_ names fill 2131822196 to 2131822212 with no gap, all through
     * initializers.
     */
    public static final int srl_component_falsify=2131822196;
    public static final int srl_content_empty=2131822197;
    public static final int srl_footer_failed=2131822198;
    public static final int srl_footer_finish=2131822199;
    public static final int srl_footer_loading=2131822200;
    public static final int srl_footer_nothing=2131822201;
    public static final int srl_footer_pulling=2131822202;
    public static final int srl_footer_refreshing=2131822203;
    public static final int srl_footer_release=2131822204;
    public static final int srl_header_failed=2131822205;
    public static final int srl_header_finish=2131822206;
    public static final int srl_header_loading=2131822207;
    public static final int srl_header_pulling=2131822208;
    public static final int srl_header_refreshing=2131822209;
    public static final int srl_header_release=2131822210;
    public static final int srl_header_secondary=2131822211;
    public static final int srl_header_update=2131822212;
    /**
     * status_bar_notification_info_overflow at 2131822401 sits 189 above srl_header_update at
     * 2131822212.
     */
    public static final int status_bar_notification_info_overflow=2131822401;
    public static final int status_data_error;
    public static final int status_hide_error=2131822404;
    public static final int status_network_error=2131822405;
    public static final int status_network_error_reload_tip=2131822406;
    public static final int status_page_error=2131822409;
    public static final int status_page_error_reload_tip=2131822410;
    public static final int status_page_refresh=2131822412;
    public static final int status_page_reload=2131822413;
    public static final int status_plugin_error=2131822414;
    public static final int status_request_error=2131822415;
    public static final int status_return_error=2131822416;
    public static final int status_server_error;
    public static final int status_server_error_reload_tip=2131822418;
    public static final int status_server_timeout=2131822419;
    public static final int status_server_timeout_reload_tip=2131822420;
    /**
     * status_sever_error (2131822421) is a separate name from status_server_error (2131822417) and
     * holds its own value; the four status_server_ entries sort ahead of it because 'r' (114) is
     * below 'v' (118).
     */
    public static final int status_sever_error=2131822421;
    public static final int status_show_error=2131822422;
    public static final int status_split_sign=2131822423;
    public static final int submit=2131822424;
    public static final int take_photo=2131822434;
    public static final int toast_data_get_error=2131822441;
    public static final int toast_data_parse_error=2131822442;
    public static final int toast_gps_not_open=2131822443;
    public static final int toast_location_fail=2131822444;
    public static final int toast_no_album=2131822445;
    public static final int toast_no_permission=2131822446;
    public static final int toast_operation_fail=2131822447;
    public static final int toast_out_of_memory=2131822448;
    public static final int toast_pwd_wrong=2131822449;
    public static final int toast_save_fail=2131822450;
    public static final int toast_save_success=2131822451;
    public static final int toast_serverdata_format_error=2131822452;
    public static final int toast_sever_error=2131822453;
    public static final int toast_submit_error=2131822454;
    public static final int ui_417_message=2131822462;
    public static final int ui_417_title=2131822463;
    public static final int unknown=2131822467;
    public static final int unsafe_input_tip=2131822468;
    public static final int update_now=2131822470;
    public static final int video_shoot_time=2131822505;
    public static final int videotape_start=2131822506;
    public static final int warn=2131822509;
    public static final int wrong_verify_code=2131822583;
    /**
     * zip_file_illegal holds the largest value in the table, 2131822587, four above
     * wrong_verify_code at 2131822583.
     */
    public static final int zip_file_illegal=2131822587;

    static {
        // Runs once, when the class is initialized, for example at the first read of any blank
        // field above. It must assign each blank final exactly once, so a blank field with no line
        // here, or one assigned twice, fails to compile. No field is read between the assignments,
        // so their order doesn't change the result.
        arrow=2131820689;
        cancel=2131820727;
        confirm=2131820825;
        copy=2131820906;
        create_failed=2131820910;
        create_gesture_confirm_correct=2131820911;
        create_gesture_confirm_error=2131820912;
        create_gesture_correct=2131820913;
        create_gesture_default=2131820914;
        create_gesture_less_error=2131820915;
        create_gesture_title=2131820917;
        delete=2131820937;
        doodle=2131820957;
        edit_pic=2131821168;
        file_app=2131821281;
        file_choose_empty=2131821283;
        file_clear=2131821284;
        file_create_failed=2131821286;
        file_local=2131821291;
        file_no_sdcard=2131821293;
        file_phone=2131821297;
        file_sdcard=2131821299;
        file_selected=2131821300;
        file_selected_title=2131821301;
        file_sort=2131821303;
        finger_error=2131821308;
        finger_relogin=2131821309;
        finger_success=2131821310;
        gesture_changge_user=2131821325;
        gesture_confirm_changge_user=2131821327;
        gesture_correct=2131821328;
        gesture_default=2131821329;
        gesture_error=2131821330;
        gesture_error_relogin=2131821331;
        gesture_forget_gesture=2131821332;
        gesture_relogin=2131821333;
        myfile_empty=2131821761;
        permission_camera=2131821912;
        permission_camera_description=2131821913;
        permission_image=2131821917;
        permission_microphone_description=2131821922;
        permission_storage=2131821940;
        permission_storage_description=2131821941;
        pick_sim=2131821966;
        prompt=2131821983;
        pull_to_refresh_pull_label=2131821986;
        pull_to_refresh_refreshing_label=2131821987;
        pull_to_refresh_release_label=2131821988;
        recognize_failed=2131822019;
        save_successfully=2131822035;
        scan_camera_error=2131822036;
        scan_error=2131822039;
        scan_history_title=2131822041;
        scan_mutil=2131822042;
        scan_tips=2131822043;
        search_limit=2131822068;
        selected_arrow_mode=2131822078;
        selected_graffiti_mode=2131822079;
        send=2131822080;
        shoot_time_short=2131822150;
        shoot_toast_permission=2131822151;
        shoot_video_permission_content=2131822152;
        status_data_error=2131822403;
        // The assignments follow the declaration order of the blank fields, so the last one,
        // status_server_error, gets the largest of these values, 2131822417.
        status_server_error=2131822417;
    }
    
    /**
     * Public and empty apart from the call to Object's constructor; since the class is final and
     * holds only static fields, an instance made here exposes nothing that the class name doesn't.
     */
    public R$string() {
        super();
    }
}
