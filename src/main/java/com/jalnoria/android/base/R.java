package com.jalnoria.android.base;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int animateKeyboardChanges = 0x7f04003d;
    public static int boxColor = 0x7f040099;
    public static int boxSize = 0x7f04009e;
    public static int canDirectInput = 0x7f0400b6;
    public static int codeLength = 0x7f04010c;
    public static int jalnoria_buttonSize = 0x7f0401cb;
    public static int jalnoria_buttonVariant = 0x7f0401cc;
    public static int jalnoria_forceDark = 0x7f0401cd;
    public static int jalnoria_inputSize = 0x7f0401ce;
    public static int jalnoria_inputStyle = 0x7f0401cf;
    public static int dsi_autoFocus = 0x7f0401f3;
    public static int dsi_clearMode = 0x7f0401f4;
    public static int dsi_containerColor = 0x7f0401f5;
    public static int dsi_contentPaddingStart = 0x7f0401f6;
    public static int dsi_height = 0x7f0401f7;
    public static int dsi_hint = 0x7f0401f8;
    public static int dsi_imeAction = 0x7f0401f9;
    public static int dsi_keyboardType = 0x7f0401fa;
    public static int dsi_maxLength = 0x7f0401fb;
    public static int dsi_maxLines = 0x7f0401fc;
    public static int dsi_minHeight = 0x7f0401fd;
    public static int dsi_surface = 0x7f0401fe;
    public static int hideInput = 0x7f0402bd;
    public static int spacing = 0x7f04054b;
    public static int verifyTitle = 0x7f0406d8;
  }

  public static final class color {
    private color() {}

    public static int Yellow_500 = 0x7f060000;
    public static int bg = 0x7f060024;
    public static int bg1 = 0x7f060032;
    public static int bg1_night = 0x7f060033;
    public static int bg2 = 0x7f060034;
    public static int bg2_light = 0x7f060035;
    public static int bg2_night = 0x7f060036;
    public static int bg3 = 0x7f060037;
    public static int bg3_night = 0x7f060038;
    public static int bg4 = 0x7f060039;
    public static int bg5 = 0x7f06003a;
    public static int bg_blue = 0x7f060025;
    public static int bg_confidential = 0x7f060026;
    public static int bg_confidential_area = 0x7f060027;
    public static int bg_disable = 0x7f060028;
    public static int bg_elevated = 0x7f060029;
    public static int bg_modal = 0x7f06003b;
    public static int bg_popup = 0x7f06002a;
    public static int bg_popup_night = 0x7f06002b;
    public static int bg_primary_clicked = 0x7f06002c;
    public static int bg_secondary = 0x7f06002d;
    public static int bg_secondary_clicked = 0x7f06002e;
    public static int bg_sky = 0x7f06002f;
    public static int bg_space = 0x7f060030;
    public static int bg_tooltip = 0x7f060031;
    public static int bgpage_primary = 0x7f06003c;
    public static int bgpage_secondary = 0x7f06003d;
    public static int black = 0x7f06003e;
    public static int blue_10 = 0x7f06003f;
    public static int blue_200 = 0x7f060040;
    public static int blue_300 = 0x7f060041;
    public static int blue_400 = 0x7f060042;
    public static int border = 0x7f060043;
    public static int bottom_tab_bg = 0x7f060044;
    public static int bottom_tab_divider = 0x7f060045;
    public static int caution = 0x7f060054;
    public static int chat_full_input_bg = 0x7f060057;
    public static int divider = 0x7f0600e7;
    public static int error = 0x7f0600e9;
    public static int error_10 = 0x7f0600ea;
    public static int error_20 = 0x7f0600eb;
    public static int event_available = 0x7f0600ee;
    public static int event_not_available = 0x7f0600ef;
    public static int gray_10 = 0x7f0600fa;
    public static int gray_100 = 0x7f0600fb;
    public static int gray_200 = 0x7f0600fc;
    public static int gray_250 = 0x7f0600fd;
    public static int gray_300 = 0x7f0600fe;
    public static int gray_400 = 0x7f0600ff;
    public static int gray_50 = 0x7f060100;
    public static int gray_500 = 0x7f060101;
    public static int gray_600 = 0x7f060102;
    public static int gray_700 = 0x7f060103;
    public static int gray_800 = 0x7f060104;
    public static int gray_900 = 0x7f060105;
    public static int green_600 = 0x7f060106;
    public static int ic_launcher_background = 0x7f060109;
    public static int icon = 0x7f06010a;
    public static int line = 0x7f060134;
    public static int log_info_light_blue = 0x7f060137;
    public static int log_warn_orange = 0x7f060138;
    public static int login_logo_color = 0x7f060139;
    public static int number_of_missing_missing_muted = 0x7f060488;
    public static int primary = 0x7f06048a;
    public static int red_500 = 0x7f0604c2;
    public static int success = 0x7f0604cc;
    public static int success_10 = 0x7f0604cd;
    public static int success_20 = 0x7f0604ce;
    public static int t_black = 0x7f0604d5;
    public static int t_caution = 0x7f0604d6;
    public static int t_disable = 0x7f0604d7;
    public static int t_error = 0x7f0604d8;
    public static int t_error_night = 0x7f0604d9;
    public static int t_info = 0x7f0604da;
    public static int t_info_night = 0x7f0604db;
    public static int t_primary = 0x7f0604dc;
    public static int t_primary_night = 0x7f0604dd;
    public static int t_secondary = 0x7f0604de;
    public static int t_secondary_night = 0x7f0604df;
    public static int t_success = 0x7f0604e0;
    public static int t_third = 0x7f0604e1;
    public static int t_warning = 0x7f0604e2;
    public static int t_white = 0x7f0604e3;
    public static int transparent = 0x7f0604e6;
    public static int warning = 0x7f06050f;
    public static int white = 0x7f060510;
    public static int yellow_50 = 0x7f060511;
  }

  public static final class dimen {
    private dimen() {}

    public static int bottom_sheet_max_width = 0x7f070052;
    public static int chat_sidebar_text_size_normal_default = 0x7f07005d;
    public static int detail_close_button_content_inset = 0x7f07009e;
    public static int detail_close_button_elevation = 0x7f07009f;
    public static int detail_close_button_margin = 0x7f0700a0;
    public static int detail_close_button_size = 0x7f0700a1;
  }

  public static final class drawable {
    private drawable() {}

    public static int base_bg_bottom_sheet = 0x7f08007c;
    public static int base_bg_bottom_sheet_drag_handle = 0x7f08007d;
    public static int base_bg_bottom_sheet_page = 0x7f08007e;
    public static int base_bg_settings_group = 0x7f08007f;
    public static int base_divider_settings_row = 0x7f080080;
    public static int base_ic_avatar_default = 0x7f080081;
    public static int base_ic_check = 0x7f080082;
    public static int base_ic_checkbox_check = 0x7f080083;
    public static int base_ic_checkmark = 0x7f080084;
    public static int base_ic_chevron_right = 0x7f080085;
    public static int base_ic_clear_filled = 0x7f080086;
    public static int base_ic_close = 0x7f080087;
    public static int base_ic_group = 0x7f080088;
    public static int base_ic_instant_call = 0x7f080089;
    public static int base_ic_notification_small = 0x7f08008a;
    public static int base_ic_refresh = 0x7f08008b;
    public static int base_ic_search = 0x7f08008c;
    public static int base_tabler_help = 0x7f08008d;
    public static int base_tabler_lock = 0x7f08008e;
    public static int base_tabler_message_circle = 0x7f08008f;
    public static int base_tabler_paperclip = 0x7f080090;
    public static int base_tabler_phone = 0x7f080091;
    public static int chative_ic_back = 0x7f080152;
    public static int ic_confidential_tip = 0x7f0801c5;
    public static int migration_ic_alert_triangle = 0x7f08025a;
    public static int uikit_input_cursor_edit = 0x7f080302;
    public static int uikit_verify_code_bg = 0x7f080303;
  }

  public static final class id {
    private id() {}

    public static int content_container = 0x7f0a0145;
    public static int danger = 0x7f0a015d;
    public static int detail_shell_container = 0x7f0a016c;
    public static int done = 0x7f0a017c;
    public static int drag_handle = 0x7f0a018c;
    public static int email = 0x7f0a019b;
    public static int et_verify_code_1 = 0x7f0a01b0;
    public static int et_verify_code_2 = 0x7f0a01b1;
    public static int et_verify_code_3 = 0x7f0a01b2;
    public static int et_verify_code_4 = 0x7f0a01b3;
    public static int et_verify_code_5 = 0x7f0a01b4;
    public static int et_verify_code_6 = 0x7f0a01b5;
    public static int form = 0x7f0a0207;
    public static int imageview_icon = 0x7f0a026f;
    public static int imageview_right = 0x7f0a0272;
    public static int keyboard_guideline = 0x7f0a02ca;
    public static int large = 0x7f0a02cc;
    public static int linearlayout_conatiner = 0x7f0a02da;
    public static int medium = 0x7f0a032c;
    public static int menu_title = 0x7f0a0331;
    public static int navigation_bar_guideline = 0x7f0a035a;
    public static int next = 0x7f0a0368;
    public static int number = 0x7f0a0371;
    public static int page = 0x7f0a039c;
    public static int parent_end_guideline = 0x7f0a03a2;
    public static int parent_start_guideline = 0x7f0a03a4;
    public static int password = 0x7f0a03a5;
    public static int phone = 0x7f0a03af;
    public static int popup = 0x7f0a03b6;
    public static int primary = 0x7f0a03bf;
    public static int root = 0x7f0a040c;
    public static int search = 0x7f0a0432;
    public static int secondary = 0x7f0a043f;
    public static int send = 0x7f0a0448;
    public static int small = 0x7f0a0457;
    public static int status_bar_guideline = 0x7f0a0478;
    public static int success = 0x7f0a047e;
    public static int text = 0x7f0a04a2;
    public static int textview_label = 0x7f0a04c8;
    public static int tv_content = 0x7f0a050c;
    public static int unspecified = 0x7f0a058e;
    public static int whenNotEmpty = 0x7f0a05c0;
    public static int whileEditing = 0x7f0a05c2;
    public static int xl = 0x7f0a05d1;
  }

  public static final class layout {
    private layout() {}

    public static int base_bottom_sheet_container = 0x7f0d0034;
    public static int base_layout_chative_popup_view = 0x7f0d0035;
    public static int base_layout_chative_popup_view_item = 0x7f0d0036;
    public static int chat_loading_header = 0x7f0d0077;
    public static int layout_system_ui_guidelines = 0x7f0d00b5;
    public static int uikit_verify_code = 0x7f0d013c;
  }

  public static final class string {
    private string() {}

    public static int DateUtils_days = 0x7f130005;
    public static int DateUtils_days_short = 0x7f130006;
    public static int DateUtils_hours = 0x7f130007;
    public static int DateUtils_hours_short = 0x7f130008;
    public static int DateUtils_millis = 0x7f130009;
    public static int DateUtils_millis_short = 0x7f13000a;
    public static int DateUtils_minutes = 0x7f13000b;
    public static int DateUtils_minutes_short = 0x7f13000c;
    public static int DateUtils_seconds = 0x7f13000d;
    public static int DateUtils_seconds_short = 0x7f13000e;
    public static int DateUtils_today = 0x7f13000f;
    public static int DateUtils_yesterday = 0x7f130010;
    public static int base_bottom_sheet_drag_handle = 0x7f130075;
    public static int base_clear_text = 0x7f130076;
    public static int base_close = 0x7f130077;
    public static int base_link_open_failed = 0x7f130078;
    public static int chat_favorites = 0x7f130165;
    public static int chat_history = 0x7f13016b;
    public static int chat_message_attachment = 0x7f13018c;
    public static int chat_message_audio = 0x7f13018d;
    public static int chat_message_chat_history = 0x7f13018e;
    public static int chat_message_confidential_message = 0x7f13018f;
    public static int chat_message_contact_card = 0x7f130191;
    public static int chat_message_gif = 0x7f130197;
    public static int chat_message_image = 0x7f130198;
    public static int chat_message_unsupported = 0x7f1301a2;
    public static int chat_message_video = 0x7f1301a3;
    public static int confidential_preview_tip = 0x7f1301f4;
    public static int e2ee_learn_more = 0x7f130253;
    public static int e2ee_sheet_body = 0x7f130254;
    public static int e2ee_sheet_caveat = 0x7f130255;
    public static int e2ee_sheet_got_it = 0x7f130256;
    public static int e2ee_sheet_item_call = 0x7f130257;
    public static int e2ee_sheet_item_file = 0x7f130258;
    public static int e2ee_sheet_item_message = 0x7f130259;
    public static int e2ee_sheet_title = 0x7f13025a;
    public static int language_chinese = 0x7f130352;
    public static int language_english = 0x7f130353;
    public static int link_safety_cancel = 0x7f130374;
    public static int link_safety_confirm_message = 0x7f130375;
    public static int link_safety_open_anyway = 0x7f130376;
    public static int link_safety_warning_title = 0x7f130377;
    public static int net_risk_warning_ignore = 0x7f130538;
    public static int net_risk_warning_message = 0x7f130539;
    public static int net_risk_warning_quit = 0x7f13053a;
    public static int net_risk_warning_title = 0x7f13053b;
    public static int notification_channel_call = 0x7f13054d;
    public static int notification_channel_critical_alert = 0x7f13054e;
    public static int notification_channel_group_message = 0x7f13054f;
    public static int notification_channel_message = 0x7f130550;
    public static int notification_channel_other_alerts = 0x7f130551;
    public static int notification_channel_running_in_background = 0x7f130552;
    public static int preview_bottom_dialog_content = 0x7f1305be;
    public static int preview_bottom_dialog_title = 0x7f1305bf;
    public static int preview_dialog_cancel = 0x7f1305c0;
    public static int preview_dialog_confirm = 0x7f1305c1;
    public static int preview_fullscreen_dialog_content = 0x7f1305c2;
    public static int preview_fullscreen_dialog_title = 0x7f1305c3;
    public static int preview_message_dialog_content = 0x7f1305c4;
    public static int preview_message_dialog_title = 0x7f1305c5;
    public static int preview_wait_dialog_message = 0x7f1305c6;
    public static int search_default_hint = 0x7f13063e;
    public static int settings_accepted_local_commit_failed = 0x7f130651;
    public static int widget_chat_heder_loading = 0x7f1306db;
  }

  public static final class style {
    private style() {}

    public static int CustomBottomSheetDialogTheme = 0x7f140131;
    public static int CustomBottomSheetStyle = 0x7f140132;
    public static int Text_Headline1 = 0x7f1402ef;
    public static int Text_Headline1_H40 = 0x7f1402f0;
    public static int Text_Headline2 = 0x7f1402f1;
    public static int Text_Headline2_H34 = 0x7f1402f2;
    public static int Text_Headline3 = 0x7f1402f3;
    public static int Text_Headline3_H28 = 0x7f1402f4;
    public static int Text_Headline4 = 0x7f1402f5;
    public static int Text_Headline4_H28 = 0x7f1402f6;
    public static int Text_Subtitle = 0x7f1402f7;
    public static int Text_Subtitle1 = 0x7f1402f8;
    public static int Text_Subtitle1Bold = 0x7f1402fa;
    public static int Text_Subtitle1_H24 = 0x7f1402f9;
    public static int Text_SubtitleBold = 0x7f1402fb;
    public static int Theme_Chative = 0x7f140312;
    public static int Theme_Chative_UCrop = 0x7f140313;
  }

  public static final class styleable {
    private styleable() {}

    public static int DetailCloseButtonView_android_clickable = 1;
    public static int DetailCloseButtonView_android_focusable = 0;
    public static int JalnoriaButtonView_android_clickable = 1;
    public static int JalnoriaButtonView_android_focusable = 0;
    public static int JalnoriaButtonView_android_text = 2;
    public static int JalnoriaButtonView_jalnoria_buttonSize = 3;
    public static int JalnoriaButtonView_jalnoria_buttonVariant = 4;
    public static int JalnoriaClearableInputView_android_textSize = 0;
    public static int JalnoriaClearableInputView_jalnoria_inputSize = 1;
    public static int JalnoriaClearableInputView_jalnoria_inputStyle = 2;
    public static int JalnoriaClearableInputView_dsi_autoFocus = 3;
    public static int JalnoriaClearableInputView_dsi_clearMode = 4;
    public static int JalnoriaClearableInputView_dsi_containerColor = 5;
    public static int JalnoriaClearableInputView_dsi_contentPaddingStart = 6;
    public static int JalnoriaClearableInputView_dsi_height = 7;
    public static int JalnoriaClearableInputView_dsi_hint = 8;
    public static int JalnoriaClearableInputView_dsi_imeAction = 9;
    public static int JalnoriaClearableInputView_dsi_keyboardType = 10;
    public static int JalnoriaClearableInputView_dsi_maxLength = 11;
    public static int JalnoriaClearableInputView_dsi_maxLines = 12;
    public static int JalnoriaClearableInputView_dsi_minHeight = 13;
    public static int JalnoriaClearableInputView_dsi_surface = 14;
    public static int JalnoriaComposeView_android_enabled = 0;
    public static int JalnoriaComposeView_jalnoria_forceDark = 1;
    public static int JalnoriaSwitchView_android_text = 0;
    public static int JalnoriaToggleView_android_checked = 2;
    public static int JalnoriaToggleView_android_clickable = 1;
    public static int JalnoriaToggleView_android_focusable = 0;
    public static int InsetAwareConstraintLayout_animateKeyboardChanges = 0;
    public static int VerificationCodeView_boxColor = 0;
    public static int VerificationCodeView_boxSize = 1;
    public static int VerificationCodeView_codeLength = 2;
    public static int VerificationCodeView_spacing = 3;
    public static int uikit_verify_code_canDirectInput = 0;
    public static int uikit_verify_code_hideInput = 1;
    public static int uikit_verify_code_verifyTitle = 2;
    public static int[] DetailCloseButtonView = new int[] {0x010100da, 0x010100e5};
    public static int[] JalnoriaButtonView = new int[] {0x010100da, 0x010100e5, 0x0101014f, 0x7f0401cb, 0x7f0401cc};
    public static int[] JalnoriaClearableInputView = new int[] {0x01010095, 0x7f0401ce, 0x7f0401cf, 0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6, 0x7f0401f7, 0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fb, 0x7f0401fc, 0x7f0401fd, 0x7f0401fe};
    public static int[] JalnoriaComposeView = new int[] {0x0101000e, 0x7f0401cd};
    public static int[] JalnoriaSwitchView = new int[] {0x0101014f};
    public static int[] JalnoriaToggleView = new int[] {0x010100da, 0x010100e5, 0x01010106};
    public static int[] InsetAwareConstraintLayout = new int[] {0x7f04003d};
    public static int[] VerificationCodeView = new int[] {0x7f040099, 0x7f04009e, 0x7f04010c, 0x7f04054b};
    public static int[] uikit_verify_code = new int[] {0x7f0400b6, 0x7f0402bd, 0x7f0406d8};
  }
}
