package com.jalnoria.android;

public final class R {
  private R() {
  }

  public static final class anim {
    private anim() {
    }

    public static int pane_pop_enter = 2130772018;

    public static int pane_pop_exit = 2130772019;

    public static int pane_push_enter = 2130772020;

    public static int pane_push_exit = 2130772021;
  }

  public static final class bool {
    private bool() {
    }

    public static int dual_pane_layout_active = 2131034115;
  }

  public static final class color {
    private color() {
    }

    public static int draggable_divider_handle = 2131099880;
  }

  public static final class dimen {
    private dimen() {
    }

    public static int dual_pane_detail_drag_min_width = 2131165348;

    public static int dual_pane_detail_min_width = 2131165349;

    public static int dual_pane_divider_width = 2131165350;

    public static int dual_pane_list_default_width = 2131165351;

    public static int dual_pane_list_min_width = 2131165352;

    public static int me_headerless_top_gap = 2131166153;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int bg_draggable_divider = 2131230868;

    public static int ic_forget_passcode_warning = 2131231178;

    public static int ic_home_tab_chat_filled = 2131231183;

    public static int ic_home_tab_contact_filled = 2131231184;

    public static int ic_home_tab_me_filled = 2131231185;

    public static int ic_home_tab_search = 2131231186;

    public static int ic_index_activity_chat_default = 2131231187;

    public static int ic_index_activity_contact_default = 2131231188;

    public static int ic_index_activity_me_default = 2131231189;

    public static int ic_launcher_foreground = 2131231198;

    public static int ic_launcher_monochrome = 2131231199;

    public static int migration_ic_alert_circle = 2131231321;

    public static int migration_ic_chevron_right = 2131231323;

    public static int migration_ic_circle_check = 2131231324;

    public static int migration_ic_close = 2131231325;

    public static int migration_ic_device_desktop = 2131231326;

    public static int migration_ic_device_mobile = 2131231327;

    public static int migration_ic_info_circle = 2131231328;

    public static int migration_ic_transfer = 2131231329;

    public static int migration_ic_wifi = 2131231330;
  }

  public static final class id {
    private id() {
    }

    public static int answer_controls = 2131361898;

    public static int answer_slider = 2131361899;

    public static int appCompatTextViewUserName = 2131361902;

    public static int avatar = 2131361928;

    public static int avatar_view = 2131361931;

    public static int btn_close = 2131361955;

    public static int btn_confirm = 2131361956;

    public static int btn_next = 2131361959;

    public static int caller_avatar = 2131361983;

    public static int caller_name = 2131361984;

    public static int cl_about = 2131362010;

    public static int cl_account = 2131362011;

    public static int cl_advanced = 2131362012;

    public static int cl_chat = 2131362021;

    public static int cl_delete_account = 2131362025;

    public static int cl_email = 2131362026;

    public static int cl_help = 2131362034;

    public static int cl_id = 2131362035;

    public static int cl_invite = 2131362038;

    public static int cl_language = 2131362039;

    public static int cl_linked_devices = 2131362042;

    public static int cl_logout = 2131362044;

    public static int cl_notification = 2131362050;

    public static int cl_phone = 2131362051;

    public static int cl_privacy = 2131362052;

    public static int cl_renew_identity_key = 2131362053;

    public static int cl_screen_lock = 2131362057;

    public static int cl_search_chat_history_more = 2131362059;

    public static int cl_search_contacts_more = 2131362060;

    public static int cl_search_groups_more = 2131362061;

    public static int cl_test = 2131362066;

    public static int cl_text_size = 2131362067;

    public static int cl_theme = 2131362068;

    public static int cl_tips = 2131362069;

    public static int cl_title = 2131362070;

    public static int cl_use_proxy = 2131362075;

    public static int cl_view_more = 2131362076;

    public static int cl_voice_changer = 2131362077;

    public static int cl_voice_playback_speed = 2131362079;

    public static int cv_content = 2131362138;

    public static int detail_pane = 2131362155;

    public static int detail_tab_stack = 2131362157;

    public static int divider_list_detail = 2131362170;

    public static int divider_pane = 2131362171;

    public static int edittext_search_input = 2131362201;

    public static int empty_detail_view = 2131362207;

    public static int et_passcode1 = 2131362221;

    public static int et_passcode2 = 2131362222;

    public static int fragment_container = 2131362313;

    public static int fragment_container_detail = 2131362315;

    public static int group_avatar = 2131362338;

    public static int home_app_bar = 2131362354;

    public static int home_header = 2131362355;

    public static int home_tab_bar = 2131362356;

    public static int home_tab_capsule = 2131362357;

    public static int ib_back = 2131362363;

    public static int index_viewpager = 2131362426;

    public static int iv_about_arrow = 2131362444;

    public static int iv_account_arrow = 2131362445;

    public static int iv_advanced_arrow = 2131362447;

    public static int iv_chat_arrow = 2131362452;

    public static int iv_email_arrow = 2131362463;

    public static int iv_help_arrow = 2131362468;

    public static int iv_id_arrow = 2131362469;

    public static int iv_invite_arrow = 2131362470;

    public static int iv_language_arrow = 2131362471;

    public static int iv_linked_devices_arrow = 2131362472;

    public static int iv_notification_arrow = 2131362475;

    public static int iv_phone_arrow = 2131362476;

    public static int iv_privacy_arrow = 2131362479;

    public static int iv_profile_arrow = 2131362480;

    public static int iv_screen_lock_arrow = 2131362488;

    public static int iv_search_more = 2131362489;

    public static int iv_search_more_arrow = 2131362490;

    public static int iv_test_arrow = 2131362495;

    public static int iv_text_size_arrow = 2131362496;

    public static int iv_theme_arrow = 2131362497;

    public static int iv_tips = 2131362498;

    public static int iv_use_proxy_arrow = 2131362500;

    public static int iv_voice_changer_arrow = 2131362501;

    public static int iv_voice_playback_speed_arrow = 2131362502;

    public static int list_content = 2131362524;

    public static int list_layer = 2131362526;

    public static int list_layer_stack = 2131362527;

    public static int list_pane = 2131362528;

    public static int ll_chat_history = 2131362534;

    public static int ll_contacts = 2131362536;

    public static int ll_delete_account = 2131362538;

    public static int ll_groups = 2131362541;

    public static int ll_header = 2131362542;

    public static int ll_profile = 2131362545;

    public static int ll_recent_chats = 2131362548;

    public static int ll_step1 = 2131362554;

    public static int ll_step2 = 2131362555;

    public static int ll_use_proxy = 2131362559;

    public static int pattern_lock_view = 2131362729;

    public static int recyclerview_chat_history = 2131362803;

    public static int recyclerview_contacts = 2131362804;

    public static int recyclerview_group = 2131362805;

    public static int recyclerview_recent_chats = 2131362806;

    public static int recyclerview_result = 2131362807;

    public static int renew_identity_key_arrow = 2131362815;

    public static int scrollView2 = 2131362862;

    public static int search_input = 2131362873;

    public static int sv_content = 2131362947;

    public static int switch_can_id_search = 2131362955;

    public static int switch_save_to_photos = 2131362957;

    public static int textview_group_name = 2131363015;

    public static int tip_message = 2131363024;

    public static int tv_about = 2131363062;

    public static int tv_account = 2131363064;

    public static int tv_advanced = 2131363067;

    public static int tv_cancel = 2131363073;

    public static int tv_chat = 2131363075;

    public static int tv_chat_history_title = 2131363076;

    public static int tv_contact_title = 2131363083;

    public static int tv_content = 2131363084;

    public static int tv_delete_account_tips = 2131363090;

    public static int tv_detail = 2131363091;

    public static int tv_email = 2131363098;

    public static int tv_error = 2131363102;

    public static int tv_group_title = 2131363111;

    public static int tv_help = 2131363113;

    public static int tv_id = 2131363114;

    public static int tv_id_title = 2131363115;

    public static int tv_info_1 = 2131363117;

    public static int tv_info_2 = 2131363118;

    public static int tv_invite = 2131363119;

    public static int tv_language = 2131363120;

    public static int tv_language_title = 2131363121;

    public static int tv_linked_devices = 2131363123;

    public static int tv_linked_devices_count = 2131363124;

    public static int tv_name = 2131363133;

    public static int tv_notification = 2131363136;

    public static int tv_passcode_tips1 = 2131363140;

    public static int tv_phone = 2131363141;

    public static int tv_privacy_setting = 2131363143;

    public static int tv_profile = 2131363144;

    public static int tv_proxy_status = 2131363145;

    public static int tv_recent_chats_title = 2131363154;

    public static int tv_renew_key_tips = 2131363156;

    public static int tv_save_to_photos = 2131363157;

    public static int tv_screen_lock = 2131363159;

    public static int tv_security_tips = 2131363160;

    public static int tv_submit_by_app = 2131363172;

    public static int tv_submit_by_es = 2131363173;

    public static int tv_subtitle = 2131363174;

    public static int tv_test = 2131363176;

    public static int tv_text_size = 2131363177;

    public static int tv_text_size_title = 2131363178;

    public static int tv_theme = 2131363179;

    public static int tv_theme_title = 2131363180;

    public static int tv_time = 2131363181;

    public static int tv_tips = 2131363186;

    public static int tv_title = 2131363187;

    public static int tv_use_proxy_tips = 2131363197;

    public static int tv_view_more = 2131363199;

    public static int tv_voice_changer_desc = 2131363200;

    public static int tv_voice_changer_label = 2131363201;

    public static int tv_voice_changer_value = 2131363202;

    public static int tv_voice_playback_speed_desc = 2131363203;

    public static int tv_voice_playback_speed_label = 2131363204;

    public static int tv_voice_playback_speed_value = 2131363205;

    public static int user_signature = 2131363220;

    public static int v_content = 2131363223;

    public static int view_separator = 2131363250;

    public static int window_zoom_out = 2131363267;
  }

  public static final class layout {
    private layout() {
    }

    public static int activity_account = 2131558428;

    public static int activity_chat_settings = 2131558430;

    public static int activity_fragment_container = 2131558435;

    public static int activity_index = 2131558438;

    public static int activity_notification_settings = 2131558440;

    public static int activity_privacy_setting = 2131558441;

    public static int activity_search = 2131558444;

    public static int activity_search_more = 2131558447;

    public static int activity_set_passcode = 2131558448;

    public static int activity_set_pattern = 2131558449;

    public static int call_activity_incoming_call = 2131558455;

    public static int layout_item_search_group = 2131558575;

    public static int layout_search_more = 2131558579;

    public static int layout_submit_log_dialog = 2131558580;

    public static int me_fragment = 2131558611;

    public static int search_item_contact = 2131558699;

    public static int test_custom_view_dialog = 2131558705;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher = 2131755017;

    public static int ic_launcher_round = 2131755018;
  }

  public static final class string {
    private string() {
    }

    public static int db_key_unavailable_message = 2131952182;

    public static int db_key_unavailable_retry = 2131952183;

    public static int db_key_unavailable_title = 2131952184;

    public static int db_recovery_in_progress = 2131952185;

    public static int db_recovery_please_wait = 2131952186;

    public static int db_recovery_resync_message = 2131952187;

    public static int db_recovery_unrecoverable_message = 2131952188;

    public static int dual_pane_band = 2131952197;

    public static int dual_pane_divider_drag_hint = 2131952198;

    public static int dual_pane_list_expand_hint = 2131952199;

    public static int language_restart = 2131952468;

    public static int language_restart_cancel = 2131952469;

    public static int language_restart_required = 2131952470;

    public static int language_restart_tips = 2131952471;

    public static int legacy_migration_download = 2131952473;

    public static int legacy_migration_handoff_cta = 2131952475;

    public static int legacy_migration_handoff_peer_occupied = 2131952476;

    public static int legacy_migration_later = 2131952477;

    public static int legacy_migration_open_failed = 2131952478;

    public static int legacy_migration_title = 2131952479;

    public static int legacy_migration_why = 2131952480;

    public static int link_login_device_generic = 2131952484;

    public static int link_login_different_account_note = 2131952485;

    public static int link_login_failed = 2131952486;

    public static int link_login_legacy_desktop_note = 2131952487;

    public static int link_login_pin_expired = 2131952488;

    public static int link_login_same_account_note = 2131952489;

    public static int link_login_sign_in = 2131952490;

    public static int link_login_sign_in_and_sync = 2131952491;

    public static int link_login_size_label = 2131952492;

    public static int link_login_sync_off_note = 2131952493;

    public static int link_login_sync_switch = 2131952494;

    public static int link_login_title = 2131952495;

    public static int link_login_unavailable_note = 2131952496;

    public static int link_login_unreachable_note = 2131952497;

    public static int link_login_waiting_note = 2131952498;

    public static int linked_devices_last_active = 2131952504;

    public static int linked_devices_link_new_subtitle = 2131952505;

    public static int linked_devices_link_new_title = 2131952506;

    public static int linked_devices_linked_at = 2131952507;

    public static int linked_devices_list_update_failed = 2131952508;

    public static int linked_devices_title = 2131952509;

    public static int linked_devices_unlink_action = 2131952510;

    public static int linked_devices_unlink_cancel = 2131952511;

    public static int linked_devices_unlink_confirm_body = 2131952512;

    public static int linked_devices_unlink_confirm_title = 2131952513;

    public static int linked_devices_unlink_failed = 2131952514;

    public static int linked_devices_unnamed = 2131952515;

    public static int me_text_size = 2131952704;

    public static int me_text_size_default = 2131952705;

    public static int me_text_size_lage = 2131952706;

    public static int migration_app_name_legacy = 2131952738;

    public static int migration_app_name_new = 2131952739;

    public static int migration_common_cancel = 2131952740;

    public static int migration_handoff_auth_desc = 2131952741;

    public static int migration_handoff_auth_failed = 2131952742;

    public static int migration_handoff_auth_title = 2131952743;

    public static int migration_handoff_done_sign_in_again = 2131952744;

    public static int migration_handoff_entry_body = 2131952745;

    public static int migration_handoff_entry_primary = 2131952746;

    public static int migration_handoff_entry_secondary = 2131952747;

    public static int migration_handoff_entry_title = 2131952748;

    public static int migration_handoff_send_target = 2131952749;

    public static int migration_handoff_target_not_empty = 2131952750;

    public static int migration_m1_body = 2131952751;

    public static int migration_m1_go = 2131952752;

    public static int migration_m1_keep = 2131952753;

    public static int migration_m1_title = 2131952754;

    public static int migration_m2_body_cross = 2131952755;

    public static int migration_m2_body_same_device = 2131952756;

    public static int migration_m2_go = 2131952757;

    public static int migration_m2_keep = 2131952758;

    public static int migration_m2_title = 2131952759;

    public static int migration_m3_body = 2131952760;

    public static int migration_m3_body_new_device = 2131952761;

    public static int migration_m3_body_peer = 2131952762;

    public static int migration_m3_go = 2131952763;

    public static int migration_m3_got_it = 2131952764;

    public static int migration_m3_title = 2131952765;

    public static int migration_p1_cancel = 2131952766;

    public static int migration_p1_finishing_hint = 2131952767;

    public static int migration_p1_finishing_title = 2131952768;

    public static int migration_p1_preparing_hint = 2131952769;

    public static int migration_p1_preparing_title = 2131952770;

    public static int migration_p1_transferring_hint = 2131952771;

    public static int migration_p1_transferring_hint_same_device = 2131952772;

    public static int migration_p1_transferring_title = 2131952773;

    public static int migration_p1_verifying_title = 2131952774;

    public static int migration_p2_continue_sign_in = 2131952775;

    public static int migration_p2_done = 2131952776;

    public static int migration_p2_done_title = 2131952777;

    public static int migration_p2_new_app_body = 2131952778;

    public static int migration_p2_ok = 2131952779;

    public static int migration_p2_old_app_body = 2131952780;

    public static int migration_p2_old_app_title = 2131952781;

    public static int migration_p2_receiver_body = 2131952782;

    public static int migration_p2_retry_sign_in = 2131952783;

    public static int migration_p2_sender_transferred_body = 2131952784;

    public static int migration_p2_sign_in_failed_body = 2131952785;

    public static int migration_p2_sign_in_failed_body_short = 2131952786;

    public static int migration_p2_sign_in_failed_title = 2131952787;

    public static int migration_p2_signing_in_body = 2131952788;

    public static int migration_p2_signing_in_title = 2131952789;

    public static int migration_p2p_notification_action_cancel = 2131952790;

    public static int migration_p2p_notification_text_pairing_timeout = 2131952791;

    public static int migration_p2p_notification_text_restored = 2131952792;

    public static int migration_p2p_notification_text_running = 2131952793;

    public static int migration_p2p_notification_text_unconfirmed = 2131952794;

    public static int migration_p2p_notification_text_uploaded = 2131952795;

    public static int migration_p2p_notification_title_failure = 2131952796;

    public static int migration_p2p_notification_title_running = 2131952797;

    public static int migration_p2p_notification_title_success = 2131952798;

    public static int migration_p2p_notification_title_unconfirmed = 2131952799;

    public static int migration_p2p_receive_legacy_open_failed = 2131952800;

    public static int migration_p2p_receive_relaunch_legacy = 2131952801;

    public static int migration_p2p_receive_scan_not_export_code = 2131952802;

    public static int migration_p2p_send_scan_button = 2131952803;

    public static int migration_p2p_send_scan_first = 2131952804;

    public static int migration_p2p_send_scan_no_key = 2131952805;

    public static int migration_p2p_send_scan_not_p2p = 2131952806;

    public static int migration_p2p_send_scanner_unavailable = 2131952807;

    public static int migration_p2p_send_scanning = 2131952808;

    public static int migration_p2p_send_transfer_in_flight = 2131952809;

    public static int migration_p3_back = 2131952810;

    public static int migration_p3_blocked_title = 2131952811;

    public static int migration_p3_drop_attachments = 2131952812;

    public static int migration_p3_failed_title = 2131952813;

    public static int migration_p3_manage_storage = 2131952814;

    public static int migration_p3_other_login = 2131952815;

    public static int migration_p3_reason_conn = 2131952816;

    public static int migration_p3_reason_desktop_not_connected = 2131952817;

    public static int migration_p3_reason_device = 2131952818;

    public static int migration_p3_reason_expired = 2131952819;

    public static int migration_p3_reason_fg = 2131952820;

    public static int migration_p3_reason_handoff_disabled = 2131952821;

    public static int migration_p3_reason_integrity = 2131952822;

    public static int migration_p3_reason_label = 2131952823;

    public static int migration_p3_reason_no_account = 2131952824;

    public static int migration_p3_reason_pair_token = 2131952825;

    public static int migration_p3_reason_peer_timeout = 2131952826;

    public static int migration_p3_reason_read = 2131952827;

    public static int migration_p3_reason_source = 2131952828;

    public static int migration_p3_reason_space = 2131952829;

    public static int migration_p3_reason_storage_full = 2131952830;

    public static int migration_p3_reason_switch = 2131952831;

    public static int migration_p3_reason_target_not_empty = 2131952832;

    public static int migration_p3_reason_unknown = 2131952833;

    public static int migration_p3_reason_update_desktop = 2131952834;

    public static int migration_p3_recheck = 2131952835;

    public static int migration_p3_recovering = 2131952836;

    public static int migration_p3_rescan = 2131952837;

    public static int migration_p3_retry = 2131952838;

    public static int migration_p3_space_reason_label = 2131952839;

    public static int migration_p3_space_title = 2131952840;

    public static int migration_p4_cancel_too_late = 2131952841;

    public static int migration_p4_checking = 2131952842;

    public static int migration_p4_close = 2131952843;

    public static int migration_p4_idle_body = 2131952844;

    public static int migration_p4_start_over = 2131952845;

    public static int migration_p4_unconfirmed_title = 2131952846;

    public static int migration_p4_unreachable_body = 2131952847;

    public static int migration_p4_waiting_body = 2131952848;

    public static int migration_r1_body = 2131952849;

    public static int migration_r1_from_desktop = 2131952850;

    public static int migration_r1_from_phone = 2131952851;

    public static int migration_r1_skip = 2131952852;

    public static int migration_r1_title = 2131952853;

    public static int migration_r2_desktop_cancelled = 2131952854;

    public static int migration_r2_desktop_confirm_hint = 2131952855;

    public static int migration_r2_desktop_confirm_title = 2131952856;

    public static int migration_r2_desktop_connect_hint = 2131952857;

    public static int migration_r2_desktop_connect_title = 2131952858;

    public static int migration_r2_finishing_restart = 2131952859;

    public static int migration_r2_locked = 2131952860;

    public static int migration_r2_network = 2131952861;

    public static int migration_r2_qr_copy = 2131952862;

    public static int migration_r2_qr_refreshed = 2131952863;

    public static int migration_r2_scan_body = 2131952864;

    public static int migration_r2_scan_title = 2131952865;

    public static int migration_s1_attachments_note = 2131952866;

    public static int migration_s1_calculating = 2131952867;

    public static int migration_s1_current_account = 2131952868;

    public static int migration_s1_include_attachments = 2131952869;

    public static int migration_s1_size_label = 2131952870;

    public static int migration_s1_start = 2131952871;

    public static int migration_s1_target = 2131952872;

    public static int migration_warm_up_body = 2131952873;

    public static int migration_warm_up_title = 2131952874;

    public static int proxy_address_empty = 2131953096;

    public static int proxy_address_hint = 2131953097;

    public static int proxy_address_label = 2131953098;

    public static int proxy_call_in_progress_hint = 2131953099;

    public static int proxy_call_restricted_toast = 2131953100;

    public static int proxy_check_fail_pin = 2131953101;

    public static int proxy_check_fail_timeout = 2131953102;

    public static int proxy_check_fail_unknown = 2131953103;

    public static int proxy_check_fail_unreachable = 2131953104;

    public static int proxy_check_fail_verify = 2131953105;

    public static int proxy_e2e_checking = 2131953106;

    public static int proxy_e2e_failed = 2131953107;

    public static int proxy_e2e_ok = 2131953108;

    public static int proxy_invalid_address = 2131953109;

    public static int proxy_learn_more = 2131953110;

    public static int proxy_no_turn_warning = 2131953111;

    public static int proxy_passphrase_cancel = 2131953112;

    public static int proxy_passphrase_confirm = 2131953113;

    public static int proxy_passphrase_desc = 2131953114;

    public static int proxy_passphrase_hint = 2131953115;

    public static int proxy_passphrase_title = 2131953116;

    public static int proxy_passphrase_wrong = 2131953117;

    public static int proxy_passphrase_wrong_toast = 2131953118;

    public static int proxy_protect_call = 2131953119;

    public static int proxy_protect_call_desc = 2131953120;

    public static int proxy_protect_call_enable_proxy_first = 2131953121;

    public static int proxy_recheck = 2131953122;

    public static int proxy_save = 2131953123;

    public static int proxy_save_first = 2131953124;

    public static int proxy_saved = 2131953125;

    public static int proxy_scan = 2131953126;

    public static int proxy_settings_title = 2131953127;

    public static int proxy_share = 2131953128;

    public static int proxy_status_available = 2131953129;

    public static int proxy_status_checking = 2131953130;

    public static int proxy_status_off = 2131953131;

    public static int proxy_status_on = 2131953132;

    public static int proxy_status_unavailable = 2131953133;

    public static int proxy_unsupported_version = 2131953134;

    public static int proxy_use_proxy = 2131953135;

    public static int proxy_use_proxy_desc = 2131953136;

    public static int proxy_use_proxy_setting_desc = 2131953137;

    public static int search_more_contacts = 2131953217;

    public static int search_more_groups = 2131953218;

    public static int search_more_messages = 2131953219;

    public static int search_no_results_found = 2131953220;

    public static int search_result_inclued = 2131953221;

    public static int search_view_more = 2131953225;

    public static int settings_about = 2131953232;

    public static int settings_bind_account_choice_message = 2131953234;

    public static int settings_bind_account_choice_title = 2131953235;

    public static int settings_bind_account_prompt_bind = 2131953236;

    public static int settings_bind_account_prompt_message = 2131953237;

    public static int settings_bind_account_prompt_not_now = 2131953238;

    public static int settings_bind_account_prompt_title = 2131953239;

    public static int settings_build_time = 2131953240;

    public static int settings_build_version = 2131953241;

    public static int settings_check_new_version = 2131953242;

    public static int settings_contact_ID = 2131953243;

    public static int settings_contact_ID_SWITCH = 2131953244;

    public static int settings_contact_ID_button_save = 2131953245;

    public static int settings_contact_ID_input_hint = 2131953246;

    public static int settings_contact_ID_status_failed = 2131953247;

    public static int settings_contact_ID_status_success = 2131953248;

    public static int settings_contact_ID_status_uid_exists = 2131953249;

    public static int settings_contact_ID_status_uid_invalid_1 = 2131953250;

    public static int settings_contact_ID_status_uid_invalid_2 = 2131953251;

    public static int settings_contact_ID_status_uid_length_invalid = 2131953252;

    public static int settings_contact_ID_status_uid_limited = 2131953253;

    public static int settings_contact_ID_title = 2131953254;

    public static int settings_contact_ID_valid_tip = 2131953255;

    public static int settings_dialog_cancel = 2131953256;

    public static int settings_dialog_update = 2131953257;

    public static int settings_handle_log_fail = 2131953263;

    public static int settings_handle_log_success = 2131953264;

    public static int settings_new_key_time_format = 2131953265;

    public static int settings_new_key_time_info = 2131953266;

    public static int settings_new_key_times_limit_tips = 2131953267;

    public static int settings_new_key_tips = 2131953268;

    public static int settings_obtain_desktop_version = 2131953269;

    public static int settings_passcode_confirm = 2131953271;

    public static int settings_passcode_confirm_again = 2131953272;

    public static int settings_passcode_disabled_title = 2131953273;

    public static int settings_passcode_error_tips = 2131953274;

    public static int settings_passcode_forget_tips = 2131953275;

    public static int settings_passcode_lock = 2131953276;

    public static int settings_passcode_success_title = 2131953278;

    public static int settings_passcode_tips = 2131953279;

    public static int settings_pattern_confirm_subtitle = 2131953280;

    public static int settings_pattern_confirm_title = 2131953281;

    public static int settings_pattern_disabled_title = 2131953282;

    public static int settings_pattern_draw_subtitle = 2131953283;

    public static int settings_pattern_draw_title = 2131953284;

    public static int settings_pattern_lock = 2131953286;

    public static int settings_pattern_not_match = 2131953288;

    public static int settings_pattern_show_path = 2131953289;

    public static int settings_pattern_show_path_desc = 2131953290;

    public static int settings_pattern_success_title = 2131953291;

    public static int settings_pattern_too_short = 2131953292;

    public static int settings_screen_lock = 2131953293;

    public static int settings_screen_lock_timeout = 2131953294;

    public static int settings_screen_lock_timeout_instant = 2131953295;

    public static int settings_screen_lock_tips = 2131953296;

    public static int settings_submit_debug_log = 2131953298;

    public static int settings_submit_debug_log_by_app = 2131953299;

    public static int settings_submit_debug_log_by_es = 2131953300;

    public static int settings_version = 2131953304;

    public static int settings_version_is_latest = 2131953305;

    public static int share_file_access_error = 2131953306;

    public static int status_upgrade_button_cancle = 2131953316;

    public static int status_upgrade_button_install = 2131953317;

    public static int status_upgrade_download_success = 2131953318;

    public static int status_upgrade_downloading = 2131953319;

    public static int status_upgrade_downolad_failed = 2131953320;

    public static int status_upgrade_filename_error = 2131953321;

    public static int status_upgrade_install_failed = 2131953322;

    public static int status_upgrade_param_exception = 2131953323;

    public static int status_upgrade_title = 2131953324;

    public static int status_upgrade_verify_failed = 2131953325;

    public static int test_button_label = 2131953331;

    public static int test_dialog_close = 2131953332;

    public static int test_dialog_content = 2131953333;

    public static int test_dialog_title = 2131953334;

    public static int upgrade_notification_complete = 2131953353;

    public static int upgrade_notification_downloading = 2131953354;

    public static int upgrade_notification_failed = 2131953355;

    public static int upgrade_notification_verifying = 2131953356;
  }

  public static final class xml {
    private xml() {
    }

    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;

    public static int network_security_config = 2132148231;

    public static int provider_paths = 2132148232;
  }
}
