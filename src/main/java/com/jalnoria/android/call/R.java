package com.jalnoria.android.call;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int icc_acceptIcon = 2130969297;
        public static int icc_rejectIcon = 2130969298;

        private attr() {
        }
    }

    public static final class color {
        public static int colorPrimary = 2131099762;
        public static int colorPrimaryDark = 2131099764;

        private color() {
        }
    }

    public static final class drawable {
        public static int ant_design_loading_outlined = 2131230841;
        public static int bg_circle_remove_button = 2131230866;
        public static int bg_meeting_invite_bottom_sheet = 2131230871;
        public static int bg_search_input = 2131230873;
        public static int bg_selected_participants_strip = 2131230874;
        public static int call_bottom_invite = 2131230883;
        public static int call_btn_mingcute_exit_line = 2131230884;
        public static int call_btn_tabler_chevron_on = 2131230885;
        public static int call_btn_tabler_chevron_right = 2131230886;
        public static int call_btn_tabler_dots = 2131230887;
        public static int call_btn_volume = 2131230888;
        public static int call_countdown_startwatch = 2131230889;
        public static int call_countdown_stopwatch = 2131230890;
        public static int call_critical_alert = 2131230891;
        public static int call_ic_camera_off = 2131230892;
        public static int call_ic_camera_on = 2131230893;
        public static int call_ic_hangup = 2131230894;
        public static int call_ic_hangup_glyph = 2131230895;
        public static int call_ic_mic_off = 2131230896;
        public static int call_ic_mic_on = 2131230897;
        public static int call_ic_mic_permission_badge = 2131230898;
        public static int call_ic_users = 2131230899;
        public static int call_ic_volume_airpod = 2131230900;
        public static int call_ic_volume_headphones = 2131230901;
        public static int call_ic_volume_speaker = 2131230902;
        public static int call_ic_wifi_x = 2131230903;
        public static int call_icon_microphone_close = 2131230904;
        public static int call_status_notification_loading = 2131230905;
        public static int call_tabler_critical_alert = 2131230906;
        public static int chat_ic_window_zoom_out = 2131230970;
        public static int chat_tabler_camera_rotate = 2131231043;
        public static int close = 2131231062;
        public static int critical_tabler_bulb = 2131231065;
        public static int gg_spinner_alt = 2131231153;
        public static int ic_remove_minus = 2131231214;
        public static int ic_silent = 2131231218;
        public static int microphone_off = 2131231320;
        public static int speaking = 2131231431;
        public static int tabler_aspect_ratio = 2131231452;
        public static int tabler_device_airpods = 2131231453;
        public static int tabler_device_headphones = 2131231454;
        public static int tabler_device_phone = 2131231455;
        public static int tabler_device_speaker = 2131231456;
        public static int tabler_info_circle = 2131231457;
        public static int tabler_invite_delete = 2131231458;
        public static int tabler_mood_smile = 2131231459;
        public static int tabler_star = 2131231462;
        public static int tabler_star_filled = 2131231463;
        public static int tabler_user_plus = 2131231464;

        private drawable() {
        }
    }

    public static final class id {
        public static int avatar_container = 2131361930;
        public static int button_clear = 2131361966;
        public static int button_remove = 2131361973;
        public static int call_loading_process = 2131361981;
        public static int checkbox = 2131362005;
        public static int container_add_members = 2131362110;
        public static int container_initial = 2131362111;
        public static int edittext_search_input = 2131362201;
        public static int iv_close_add = 2131362455;
        public static int iv_close_initial = 2131362456;
        public static int ll_add_member = 2131362530;
        public static int recyclerview_contacts = 2131362804;
        public static int recyclerview_selected_members = 2131362808;
        public static int recyclerview_selected_strip = 2131362809;
        public static int textview_name = 2131363018;
        public static int tv_add_member = 2131363066;
        public static int tv_done = 2131363092;
        public static int tv_invite = 2131363119;
        public static int tv_message = 2131363128;
        public static int tv_no_result = 2131363135;
        public static int tv_title_add = 2131363188;
        public static int tv_title_initial = 2131363189;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_calling_end_reminder = 2131558536;
        public static int item_meeting_invite_contact = 2131558557;
        public static int item_meeting_invite_member = 2131558558;
        public static int item_meeting_invite_selected_participant = 2131558559;
        public static int layout_call_wait_dialog = 2131558563;
        public static int layout_meeting_invite_bottom_sheet = 2131558577;

        private layout() {
        }
    }

    public static final class plurals {
        public static int call_pager_later_people = 2131820547;

        private plurals() {
        }
    }

    public static final class raw {
        public static int critical_alert = 2131886082;
        public static int new_call_hangup = 2131886084;
        public static int new_call_incomming_1v1 = 2131886085;
        public static int new_call_incomming_group = 2131886086;
        public static int new_call_outgoing_1v1 = 2131886087;

        private raw() {
        }
    }

    public static final class string {
        public static int call_1v1_send_message = 2131951751;
        public static int call_action_emoji = 2131951753;
        public static int call_action_end = 2131951754;
        public static int call_action_more = 2131951755;
        public static int call_action_mute = 2131951756;
        public static int call_action_people = 2131951757;
        public static int call_action_speaker = 2131951758;
        public static int call_action_unmute = 2131951759;
        public static int call_action_video = 2131951760;
        public static int call_all_mute_timeout_reminder = 2131951761;
        public static int call_attendees = 2131951762;
        public static int call_audio_device_status_active = 2131951763;
        public static int call_audio_device_status_connecting = 2131951764;
        public static int call_audio_device_status_failed = 2131951765;
        public static int call_barrage_message_close_mic = 2131951766;
        public static int call_barrage_message_countdown_timer = 2131951767;
        public static int call_barrage_message_critical_alert_failed = 2131951768;
        public static int call_barrage_message_critical_alert_limited = 2131951769;
        public static int call_barrage_message_critical_alert_success = 2131951770;
        public static int call_barrage_message_input_tip = 2131951771;
        public static int call_barrage_message_join = 2131951772;
        public static int call_barrage_message_open_mic = 2131951773;
        public static int call_barrage_message_screensharing = 2131951774;
        public static int call_button_group_alert_cancel_text = 2131951775;
        public static int call_button_group_alert_end_text = 2131951776;
        public static int call_button_group_leave_meeting = 2131951777;
        public static int call_callee_action_hangup = 2131951778;
        public static int call_callee_action_noanswer = 2131951779;
        public static int call_callee_action_reject = 2131951780;
        public static int call_camera_permission_deny_content = 2131951781;
        public static int call_camera_permission_deny_title = 2131951782;
        public static int call_chat_header_1v1_another_device = 2131951783;
        public static int call_chat_header_1v1_calling = 2131951784;
        public static int call_chat_header_started_call = 2131951785;
        public static int call_connect_error_ended = 2131951786;
        public static int call_connect_timeout_tip = 2131951787;
        public static int call_connecting_retry_tip = 2131951788;
        public static int call_connecting_title = 2131951789;
        public static int call_critical_alert_confirm_view_button_send = 2131951790;
        public static int call_critical_alert_confirm_view_message_group = 2131951791;
        public static int call_critical_alert_confirm_view_message_group_invitees = 2131951792;
        public static int call_critical_alert_confirm_view_message_instant = 2131951793;
        public static int call_critical_alert_confirm_view_message_invitees = 2131951794;
        public static int call_critical_alert_tooltip = 2131951795;
        public static int call_denoise_mode_enhanced = 2131951796;
        public static int call_denoise_mode_label = 2131951797;
        public static int call_denoise_mode_standard = 2131951798;
        public static int call_disconnected_title = 2131951799;
        public static int call_e2ee_key_error = 2131951800;
        public static int call_enable_camera_not_implemented_error = 2131951801;
        public static int call_end_forall_toast_message = 2131951802;
        public static int call_end_forall_toast_title = 2131951803;
        public static int call_ending_seconds_left = 2131951804;
        public static int call_group_send_message = 2131951805;
        public static int call_instant_call_title = 2131951806;
        public static int call_instant_call_title_default = 2131951807;
        public static int call_invite_add = 2131951809;
        public static int call_invite_done = 2131951810;
        public static int call_invite_fail_tip = 2131951811;
        public static int call_invite_members = 2131951812;
        public static int call_invite_members_title = 2131951813;
        public static int call_invite_search_no_result = 2131951815;
        public static int call_invite_search_placeholder = 2131951816;
        public static int call_invite_send_message = 2131951817;
        public static int call_is_calling_tip = 2131951818;
        public static int call_join_failed_tip = 2131951820;
        public static int call_media_send_issue = 2131951821;
        public static int call_microphone_permission_deny_content = 2131951822;
        public static int call_microphone_permission_deny_title = 2131951823;
        public static int call_mute_participant_failed = 2131951824;
        public static int call_mute_participant_menu_item = 2131951825;
        public static int call_myself_network_poor_tip = 2131951826;
        public static int call_newcall_tip = 2131951827;
        public static int call_no_internet_connection_tip = 2131951828;
        public static int call_notification_hang_up = 2131951832;
        public static int call_notification_in_progress = 2131951834;
        public static int call_other_network_poor_tip = 2131951838;
        public static int call_pager_back_to_first = 2131951839;
        public static int call_params_startcall_exception_tip = 2131951840;
        public static int call_params_url_exception_tip = 2131951841;
        public static int call_permission_button_not_now = 2131951842;
        public static int call_permission_button_setting_cancel = 2131951843;
        public static int call_permission_button_setting_go = 2131951844;
        public static int call_permission_button_settings = 2131951845;
        public static int call_pip_no_permission_tip_title = 2131951846;
        public static int call_pip_not_supported_message = 2131951847;
        public static int call_pip_permission_setting_failed = 2131951848;
        public static int call_pip_permission_tip_content = 2131951849;
        public static int call_proxy_turn_required_tip = 2131951850;
        public static int call_push_stream_limit_tip = 2131951851;
        public static int call_rating_action_cancel = 2131951852;
        public static int call_rating_action_submit = 2131951853;
        public static int call_rating_feedback_sub = 2131951854;
        public static int call_rating_feedback_title = 2131951855;
        public static int call_rating_level_bad = 2131951856;
        public static int call_rating_level_excellent = 2131951857;
        public static int call_rating_level_good = 2131951858;
        public static int call_rating_level_okay = 2131951859;
        public static int call_rating_level_very_bad = 2131951860;
        public static int call_rating_question_audio_0 = 2131951861;
        public static int call_rating_question_audio_1 = 2131951862;
        public static int call_rating_question_audio_2 = 2131951863;
        public static int call_rating_question_audio_3 = 2131951864;
        public static int call_rating_question_audio_4 = 2131951865;
        public static int call_rating_question_audio_5 = 2131951866;
        public static int call_rating_question_audio_6 = 2131951867;
        public static int call_rating_question_category_audio = 2131951868;
        public static int call_rating_question_category_other = 2131951869;
        public static int call_rating_question_category_video = 2131951870;
        public static int call_rating_question_other_0 = 2131951871;
        public static int call_rating_question_other_1 = 2131951872;
        public static int call_rating_question_other_2 = 2131951873;
        public static int call_rating_question_title = 2131951874;
        public static int call_rating_question_video_0 = 2131951875;
        public static int call_rating_question_video_1 = 2131951876;
        public static int call_rating_question_video_2 = 2131951877;
        public static int call_rating_question_video_3 = 2131951878;
        public static int call_rating_question_video_4 = 2131951879;
        public static int call_rating_question_video_5 = 2131951880;
        public static int call_reminder_button_continue = 2131951882;
        public static int call_reminder_button_exit = 2131951883;
        public static int call_room_connect_exception_error = 2131951884;
        public static int call_screen_share_mic_queue = 2131951885;
        public static int call_screen_sharing_placeholder = 2131951886;
        public static int call_screen_sharing_title = 2131951887;
        public static int call_server_connect_exception_error = 2131951888;
        public static int call_server_node_connected = 2131951889;
        public static int call_server_node_disconnected = 2131951890;
        public static int call_server_node_fallback = 2131951891;
        public static int call_server_node_ips_label = 2131951892;
        public static int call_server_node_no_ips = 2131951893;
        public static int call_server_node_page_title = 2131951894;
        public static int call_server_node_primary = 2131951895;
        public static int call_server_node_quic_unavailable = 2131951896;
        public static int call_server_node_refresh = 2131951897;
        public static int call_server_node_select_route = 2131951898;
        public static int call_server_node_select_server = 2131951899;
        public static int call_server_node_switch_forbid_only_self = 2131951900;
        public static int call_server_node_switch_unavailable = 2131951901;
        public static int call_server_node_unknown = 2131951902;
        public static int call_server_node_upstream_empty = 2131951903;
        public static int call_server_node_upstream_hint = 2131951904;
        public static int call_server_node_upstream_title = 2131951905;
        public static int call_service_node_dashboard_title = 2131951906;
        public static int call_single_person_timeout_reminder = 2131951907;
        public static int call_slider_answer = 2131951908;
        public static int call_slider_decline = 2131951909;
        public static int call_slider_hint = 2131951910;
        public static int call_start_failed_tip = 2131951911;
        public static int call_status_calling = 2131951912;
        public static int call_status_encrypted = 2131951913;
        public static int call_toolbar_bottom_critical_alert_text = 2131951914;
        public static int call_toolbar_bottom_invite_text = 2131951915;
        public static int call_toolbar_bottom_switch_text = 2131951916;
        public static int call_toolbar_noise_suppression_text = 2131951917;
        public static int call_topbar_critical_alert_entrance_text1 = 2131951918;
        public static int call_topbar_critical_alert_entrance_text2 = 2131951919;
        public static int call_voice_changer_label = 2131951920;
        public static int call_voice_preset_deeper = 2131951921;
        public static int call_voice_preset_higher = 2131951922;
        public static int call_voice_preset_loli = 2131951923;
        public static int call_voice_preset_monster = 2131951924;
        public static int call_voice_preset_original = 2131951925;
        public static int join_call = 2131952465;
        public static int notification_critical_alert_content_default = 2131952982;
        public static int notification_critical_alert_content_from = 2131952983;
        public static int notification_critical_alert_title_default = 2131952985;
        public static int notification_hint_oem_vivo = 2131953000;
        public static int notification_hint_oem_xiaomi = 2131953001;
        public static int notification_prompt_full_screen = 2131953025;

        private string() {
        }
    }

    public static final class style {
        public static int TransparentActivityTheme = 2132018273;

        private style() {
        }
    }

    public static final class styleable {
        public static int IncomingCallControlsView_icc_acceptIcon = 0;
        public static int IncomingCallControlsView_icc_rejectIcon = 1;
        public static int[] IncomingCallControlsView = {2130969297, 2130969298};

        private styleable() {
        }
    }
}
