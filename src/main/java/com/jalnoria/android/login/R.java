package com.jalnoria.android.login;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int psw_background_color = 2130969789;

    public static int psw_border_color = 2130969790;

    public static int psw_border_radius = 2130969791;

    public static int psw_border_selected_color = 2130969792;

    public static int psw_border_width = 2130969793;

    public static int psw_box_count = 2130969794;

    public static int psw_cursor_color = 2130969795;

    public static int psw_cursor_height = 2130969796;

    public static int psw_cursor_width = 2130969797;

    public static int psw_item_margin = 2130969798;

    public static int psw_show_cursor = 2130969799;

    public static int psw_text_color = 2130969800;

    private attr() {
    }
  }

  public static final class color {
    public static int login_red_one = 2131099962;

    private color() {
    }
  }

  public static final class dimen {
    public static int login_dp_0 = 2131165408;

    public static int login_hint_size = 2131165409;

    public static int login_title_size = 2131165410;

    public static int screen_lock_options_bottom_margin = 2131166384;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int login_account_border = 2131231231;

    public static int login_account_error_border = 2131231232;

    public static int login_arrow_left = 2131231233;

    public static int login_ic_more_vert = 2131231234;

    public static int login_logo_no_padding = 2131231235;

    public static int login_logo_with_name = 2131231236;

    private drawable() {
    }
  }

  public static final class id {
    public static int account = 2131361846;

    public static int btn_done = 2131361957;

    public static int btn_next = 2131361959;

    public static int btn_submit = 2131361961;

    public static int chat_profile_settings_scroll_view = 2131362003;

    public static int cl_account = 2131362011;

    public static int cl_avatar = 2131362018;

    public static int cl_log_in = 2131362043;

    public static int cl_phone = 2131362051;

    public static int cl_title = 2131362070;

    public static int emailCodeView = 2131362204;

    public static int emailNotReceived = 2131362205;

    public static int errorHint = 2131362217;

    public static int et_name = 2131362220;

    public static int et_passcode1 = 2131362221;

    public static int et_signature = 2131362223;

    public static int fragment_container = 2131362313;

    public static int fragment_log_in = 2131362325;

    public static int fragment_sign_up = 2131362326;

    public static int ib_back = 2131362363;

    public static int ib_login_menu = 2131362364;

    public static int inputZone = 2131362429;

    public static int iv_avatar = 2131362450;

    public static int iv_logo = 2131362473;

    public static int iv_refresh = 2131362484;

    public static int ll_options = 2131362544;

    public static int loginHint = 2131362563;

    public static int loginIcon = 2131362564;

    public static int loginTitle = 2131362565;

    public static int pageClose = 2131362717;

    public static int pattern_lock_view = 2131362729;

    public static int resendEmail = 2131362817;

    public static int rv_country = 2131362838;

    public static int search_input = 2131362873;

    public static int sign_up = 2131362896;

    public static int tv_code = 2131363079;

    public static int tv_error_tips = 2131363103;

    public static int tv_forget_passcode = 2131363107;

    public static int tv_have_account = 2131363112;

    public static int tv_log_in = 2131363125;

    public static int tv_name = 2131363133;

    public static int tv_new_user = 2131363134;

    public static int tv_phone_code = 2131363142;

    public static int tv_sign_up = 2131363168;

    public static int tv_skip = 2131363169;

    public static int tv_switch_mode = 2131363175;

    public static int tv_title = 2131363187;

    public static int v_separator = 2131363229;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_bind_account = 2131558429;

    public static int activity_contact_profile_setting = 2131558431;

    public static int activity_country_picker = 2131558432;

    public static int activity_fragment_container = 2131558435;

    public static int activity_screen_lock = 2131558443;

    public static int activity_verify_code = 2131558451;

    public static int fragment_log_in = 2131558550;

    public static int fragment_sign_up = 2131558551;

    public static int layout_item_country_code = 2131558571;

    public static int login_activity_login = 2131558585;

    private layout() {
    }
  }

  public static final class raw {
    public static int names = 2131886083;

    private raw() {
    }
  }

  public static final class string {
    public static int app_name = 2131951703;

    public static int login_bind_email = 2131952516;

    public static int login_bind_phone_number = 2131952517;

    public static int login_change_email = 2131952518;

    public static int login_change_phone_number = 2131952519;

    public static int login_different_dialog_cancel_text = 2131952520;

    public static int login_different_dialog_content = 2131952521;

    public static int login_different_dialog_ok_text = 2131952522;

    public static int login_different_dialog_title = 2131952523;

    public static int login_email_already_linked = 2131952524;

    public static int login_email_already_linked_tips = 2131952525;

    public static int login_email_code_not_receive = 2131952526;

    public static int login_email_code_resend = 2131952527;

    public static int login_email_or_phone_hint = 2131952528;

    public static int login_error_invalid_account = 2131952529;

    public static int login_error_not_exist = 2131952530;

    public static int login_error_too_many_attempts = 2131952531;

    public static int login_error_verification_failed = 2131952532;

    public static int login_have_an_account = 2131952533;

    public static int login_import_backup_confirm = 2131952534;

    public static int login_import_backup_decline = 2131952535;

    public static int login_import_backup_message = 2131952536;

    public static int login_import_backup_title = 2131952537;

    public static int login_in = 2131952538;

    public static int login_new_email = 2131952539;

    public static int login_new_phone_number = 2131952540;

    public static int login_new_user = 2131952541;

    public static int login_next = 2131952542;

    public static int login_otp_sent = 2131952543;

    public static int login_otp_sent_to = 2131952544;

    public static int login_phone_number_already_linked = 2131952545;

    public static int login_phone_number_already_linked_tips = 2131952546;

    public static int login_renew_failed = 2131952547;

    public static int login_restore_sign_in_again = 2131952548;

    public static int login_select_country_code = 2131952549;

    public static int login_sign_to_chative = 2131952550;

    public static int login_sign_up = 2131952551;

    public static int login_skip = 2131952552;

    public static int login_start_to_chat = 2131952553;

    public static int login_use_proxy = 2131952554;

    public static int profile_avatar_reselect = 2131953095;

    public static int register_intro_next = 2131953198;

    public static int register_intro_page1_body = 2131953199;

    public static int register_intro_page1_title = 2131953200;

    public static int register_intro_page2_body = 2131953201;

    public static int register_intro_page2_title = 2131953202;

    public static int register_intro_skip = 2131953203;

    public static int settings_draw_pattern = 2131953258;

    public static int settings_enter_passcode = 2131953259;

    public static int settings_forget_passcode_dialog_logout = 2131953260;

    public static int settings_forget_passcode_dialog_tips = 2131953261;

    public static int settings_forget_passcode_or_pattern = 2131953262;

    public static int settings_passcode_attempts_delay = 2131953270;

    public static int settings_passcode_error_tips = 2131953274;

    public static int settings_passcode_submit = 2131953277;

    public static int settings_pattern_error_tips = 2131953285;

    public static int settings_pattern_min_dots_hint = 2131953287;

    public static int settings_service_unavailable_countdown = 2131953297;

    public static int settings_switch_to_passcode = 2131953301;

    public static int settings_switch_to_pattern = 2131953302;

    public static int settings_too_many_attempts_warning = 2131953303;

    private string() {
    }
  }

  public static final class styleable {
    public static int[] VerificationCodeEditText = new int[] {
      2130969789,
      2130969790,
      2130969791,
      2130969792,
      2130969793,
      2130969794,
      2130969795,
      2130969796,
      2130969797,
      2130969798,
      2130969799,
      2130969800
    };

    public static int VerificationCodeEditText_psw_background_color = 0;

    public static int VerificationCodeEditText_psw_border_color = 1;

    public static int VerificationCodeEditText_psw_border_radius = 2;

    public static int VerificationCodeEditText_psw_border_selected_color = 3;

    public static int VerificationCodeEditText_psw_border_width = 4;

    public static int VerificationCodeEditText_psw_box_count = 5;

    public static int VerificationCodeEditText_psw_cursor_color = 6;

    public static int VerificationCodeEditText_psw_cursor_height = 7;

    public static int VerificationCodeEditText_psw_cursor_width = 8;

    public static int VerificationCodeEditText_psw_item_margin = 9;

    public static int VerificationCodeEditText_psw_show_cursor = 10;

    public static int VerificationCodeEditText_psw_text_color = 11;

    private styleable() {
    }
  }
}
