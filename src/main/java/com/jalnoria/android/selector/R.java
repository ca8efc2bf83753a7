package com.jalnoria.android.selector;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int ps_anim_album_dismiss = 2130772022;
        public static int ps_anim_album_show = 2130772023;
        public static int ps_anim_alpha_enter = 2130772024;
        public static int ps_anim_alpha_exit = 2130772025;
        public static int ps_anim_anticipate_interpolator = 2130772026;
        public static int ps_anim_enter = 2130772027;
        public static int ps_anim_exit = 2130772028;
        public static int ps_anim_fade_in = 2130772029;
        public static int ps_anim_fade_out = 2130772030;
        public static int ps_anim_fall_enter = 2130772031;
        public static int ps_anim_layout_fall_enter = 2130772032;
        public static int ps_anim_modal_in = 2130772033;
        public static int ps_anim_modal_out = 2130772034;
        public static int ps_anim_overshoot_interpolator = 2130772035;


    }

    public static final class attr {
        private attr() {
        }

        public static int assetName = 2130968651;
        public static int panEnabled = 2130969725;
        public static int psBottomNormal = 2130969786;
        public static int psCorners = 2130969787;
        public static int psTopNormal = 2130969788;
        public static int quickScaleEnabled = 2130969807;
        public static int src = 2130969952;
        public static int stroke_Width = 2130970046;
        public static int tileBackgroundColor = 2130970229;
        public static int zoomEnabled = 2130970368;


    }

    public static final class color {
        private color() {
        }

        public static int ps_color_0077F6 = 2131100821;
        public static int ps_color_20 = 2131100822;
        public static int ps_color_20c064 = 2131100823;
        public static int ps_color_33 = 2131100824;
        public static int ps_color_394a3e = 2131100825;
        public static int ps_color_4d = 2131100826;
        public static int ps_color_4e4d4e = 2131100827;
        public static int ps_color_529BeA = 2131100828;
        public static int ps_color_53575e = 2131100829;
        public static int ps_color_66 = 2131100830;
        public static int ps_color_70 = 2131100831;
        public static int ps_color_80 = 2131100832;
        public static int ps_color_8D57FC = 2131100833;
        public static int ps_color_99_black = 2131100834;
        public static int ps_color_9b = 2131100835;
        public static int ps_color_E4E4E4 = 2131100836;
        public static int ps_color_a83 = 2131100837;
        public static int ps_color_aab2bd = 2131100838;
        public static int ps_color_ba3 = 2131100839;
        public static int ps_color_bd = 2131100840;
        public static int ps_color_bfe85d = 2131100841;
        public static int ps_color_black = 2131100842;
        public static int ps_color_blue = 2131100843;
        public static int ps_color_e = 2131100844;
        public static int ps_color_e0ff6100 = 2131100845;
        public static int ps_color_eb = 2131100846;
        public static int ps_color_ec = 2131100847;
        public static int ps_color_f0 = 2131100848;
        public static int ps_color_f2 = 2131100849;
        public static int ps_color_fa = 2131100850;
        public static int ps_color_fa632d = 2131100851;
        public static int ps_color_ff572e = 2131100852;
        public static int ps_color_ffd042 = 2131100853;
        public static int ps_color_ffe85d = 2131100854;
        public static int ps_color_grey = 2131100855;
        public static int ps_color_grey_3e = 2131100856;
        public static int ps_color_half_grey = 2131100857;
        public static int ps_color_half_white = 2131100858;
        public static int ps_color_light_grey = 2131100859;
        public static int ps_color_transparent = 2131100860;
        public static int ps_color_transparent_e0db = 2131100861;
        public static int ps_color_transparent_white = 2131100862;
        public static int ps_color_white = 2131100863;


    }

    public static final class drawable {
        private drawable() {
        }

        public static int ps_anim_progress = 2131231384;
        public static int ps_audio_placeholder = 2131231385;
        public static int ps_btn_left_bottom_selector = 2131231386;
        public static int ps_btn_left_normal = 2131231387;
        public static int ps_btn_left_select = 2131231388;
        public static int ps_btn_right_bottom_selector = 2131231389;
        public static int ps_btn_right_normal = 2131231390;
        public static int ps_btn_right_select = 2131231391;
        public static int ps_cancel_default_bg = 2131231392;
        public static int ps_checkbox_selector = 2131231393;
        public static int ps_dialog_loading_bg = 2131231394;
        public static int ps_dialog_shadow = 2131231395;
        public static int ps_gif_tag = 2131231396;
        public static int ps_ic_audio_placeholder = 2131231397;
        public static int ps_ic_back = 2131231398;
        public static int ps_ic_camera = 2131231399;
        public static int ps_ic_default_arrow = 2131231400;
        public static int ps_ic_delete = 2131231401;
        public static int ps_ic_editor = 2131231402;
        public static int ps_ic_no_data = 2131231403;
        public static int ps_ic_placeholder = 2131231404;
        public static int ps_ic_progress = 2131231405;
        public static int ps_ic_shadow_bg = 2131231406;
        public static int ps_ic_trans_1px = 2131231407;
        public static int ps_ic_video = 2131231408;
        public static int ps_ic_video_play = 2131231409;
        public static int ps_image_placeholder = 2131231410;
        public static int ps_num_oval = 2131231411;
        public static int ps_orange_oval = 2131231412;
        public static int ps_original_checkbox = 2131231413;
        public static int ps_original_wechat_normal = 2131231414;
        public static int ps_original_wechat_selected = 2131231415;
        public static int ps_popup_item_bg = 2131231416;
        public static int ps_preview_gallery_bg = 2131231417;
        public static int ps_preview_gallery_frame = 2131231418;
        public static int ps_share = 2131231419;
        public static int ps_transparent_space = 2131231420;
        public static int ps_view_normal = 2131231421;
        public static int ps_view_press = 2131231422;


    }

    public static final class id {
        private id() {
        }

        public static int bottom_line = 2131361943;
        public static int bottom_nar_bar = 2131361944;
        public static int btnCheck = 2131361950;
        public static int btnOk = 2131361951;
        public static int cb_original = 2131361992;
        public static int first_image = 2131362294;
        public static int folder_list = 2131362309;
        public static int fragment_container = 2131362313;
        public static int ivEditor = 2131362439;
        public static int ivImage = 2131362440;
        public static int ivPicture = 2131362441;
        public static int ivPlay = 2131362442;
        public static int iv_play_video = 2131362478;
        public static int loading = 2131362560;
        public static int magical = 2131362571;
        public static int preview_image = 2131362750;
        public static int progress = 2131362752;
        public static int ps_bottom_close = 2131362761;
        public static int ps_complete_select = 2131362762;
        public static int ps_iv_arrow = 2131362763;
        public static int ps_iv_delete = 2131362764;
        public static int ps_iv_left_back = 2131362765;
        public static int ps_iv_share = 2131362766;
        public static int ps_partial_access_bar = 2131362767;
        public static int ps_partial_access_manage = 2131362768;
        public static int ps_partial_access_tips = 2131362769;
        public static int ps_rl_album_bg = 2131362770;
        public static int ps_rl_album_click = 2131362771;
        public static int ps_tv_cancel = 2131362772;
        public static int ps_tv_complete = 2131362773;
        public static int ps_tv_editor = 2131362774;
        public static int ps_tv_photo = 2131362775;
        public static int ps_tv_preview = 2131362776;
        public static int ps_tv_select_num = 2131362777;
        public static int ps_tv_selected = 2131362778;
        public static int ps_tv_selected_word = 2131362779;
        public static int ps_tv_title = 2131362780;
        public static int ps_tv_video = 2131362781;
        public static int recycler = 2131362798;
        public static int rl_title_bar = 2131362827;
        public static int rootView = 2131362830;
        public static int rootViewBg = 2131362831;
        public static int round_group = 2131362833;
        public static int select_click_area = 2131362883;
        public static int support_container = 2131362944;
        public static int title_bar = 2131363027;
        public static int title_bar_line = 2131363028;
        public static int top_line = 2131363041;
        public static int tvCamera = 2131363056;
        public static int tvCheck = 2131363057;
        public static int tv_content = 2131363084;
        public static int tv_current_data_time = 2131363087;
        public static int tv_data_empty = 2131363088;
        public static int tv_duration = 2131363094;
        public static int tv_folder_name = 2131363106;
        public static int tv_media_tag = 2131363126;
        public static int tv_select_tag = 2131363161;
        public static int video_line = 2131363236;
        public static int viewBorder = 2131363241;


    }

    public static final class layout {
        private layout() {
        }

        public static int ps_activity_container = 2131558680;
        public static int ps_album_folder_item = 2131558681;
        public static int ps_alert_dialog = 2131558682;
        public static int ps_bottom_nav_bar = 2131558683;
        public static int ps_complete_selected_layout = 2131558684;
        public static int ps_dialog_camera_selected = 2131558685;
        public static int ps_empty = 2131558686;
        public static int ps_fragment_preview = 2131558687;
        public static int ps_fragment_selector = 2131558688;
        public static int ps_item_grid_camera = 2131558689;
        public static int ps_item_grid_image = 2131558690;
        public static int ps_item_grid_video = 2131558691;
        public static int ps_partial_access_bar = 2131558692;
        public static int ps_preview_gallery_item = 2131558693;
        public static int ps_preview_image = 2131558694;
        public static int ps_preview_video = 2131558695;
        public static int ps_remind_dialog = 2131558696;
        public static int ps_title_bar = 2131558697;
        public static int ps_window_folder = 2131558698;


    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int chat_video_message_play_button = 2131755016;


    }

    public static final class raw {
        private raw() {
        }

        public static int ps_click_music = 2131886088;


    }

    public static final class string {
        private string() {
        }

        public static int ps_all_audio = 2131953138;
        public static int ps_audio = 2131953139;
        public static int ps_audio_empty = 2131953140;
        public static int ps_camera = 2131953141;
        public static int ps_camera_roll = 2131953142;
        public static int ps_camera_roll_num = 2131953143;
        public static int ps_cancel = 2131953144;
        public static int ps_completed = 2131953145;
        public static int ps_confirm = 2131953146;
        public static int ps_current_month = 2131953147;
        public static int ps_current_week = 2131953148;
        public static int ps_default_original_image = 2131953149;
        public static int ps_duration_placeholder = 2131953150;
        public static int ps_editor = 2131953151;
        public static int ps_empty = 2131953152;
        public static int ps_gif_tag = 2131953153;
        public static int ps_jurisdiction = 2131953154;
        public static int ps_know = 2131953155;
        public static int ps_long_chart = 2131953156;
        public static int ps_message_audio_max_num = 2131953157;
        public static int ps_message_max_num = 2131953158;
        public static int ps_message_video_max_num = 2131953159;
        public static int ps_min_audio_num = 2131953160;
        public static int ps_min_img_num = 2131953161;
        public static int ps_min_video_num = 2131953162;
        public static int ps_original_image = 2131953163;
        public static int ps_partial_access_empty = 2131953164;
        public static int ps_partial_access_manage = 2131953165;
        public static int ps_partial_access_select_more = 2131953166;
        public static int ps_partial_access_settings = 2131953167;
        public static int ps_partial_access_tips = 2131953168;
        public static int ps_photograph = 2131953169;
        public static int ps_please = 2131953170;
        public static int ps_please_select = 2131953171;
        public static int ps_preview = 2131953172;
        public static int ps_preview_image_num = 2131953173;
        public static int ps_preview_num = 2131953174;
        public static int ps_prompt = 2131953175;
        public static int ps_prompt_audio_content = 2131953176;
        public static int ps_prompt_image_content = 2131953177;
        public static int ps_prompt_video_content = 2131953178;
        public static int ps_record_video = 2131953179;
        public static int ps_rule = 2131953180;
        public static int ps_save_audio_error = 2131953181;
        public static int ps_save_image_error = 2131953182;
        public static int ps_save_success = 2131953183;
        public static int ps_save_video_error = 2131953184;
        public static int ps_select = 2131953185;
        public static int ps_select_audio_max_second = 2131953186;
        public static int ps_select_audio_min_second = 2131953187;
        public static int ps_select_max_size = 2131953188;
        public static int ps_select_min_size = 2131953189;
        public static int ps_select_no_support = 2131953190;
        public static int ps_select_video_max_second = 2131953191;
        public static int ps_select_video_min_second = 2131953192;
        public static int ps_take_picture = 2131953193;
        public static int ps_tape = 2131953194;
        public static int ps_webp_tag = 2131953195;


    }

    public static final class style {
        private style() {
        }

        public static int Base_Theme_NoActionBar = 2132017280;
        public static int PictureThemeDialogWindowStyle = 2132017540;
        public static int PictureThemeWindowStyle = 2132017541;
        public static int Picture_Theme_AlertDialog = 2132017536;
        public static int Picture_Theme_Dialog = 2132017537;
        public static int Picture_Theme_Dialog_AudioStyle = 2132017538;
        public static int Picture_Theme_Translucent = 2132017539;


    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] PictureLongScaleImageView = {2130968651, 2130969725, 2130969807, 2130969952, 2130970229, 2130970368};
        public static int PictureLongScaleImageView_assetName = 0;
        public static int PictureLongScaleImageView_panEnabled = 1;
        public static int PictureLongScaleImageView_quickScaleEnabled = 2;
        public static int PictureLongScaleImageView_src = 3;
        public static int PictureLongScaleImageView_tileBackgroundColor = 4;
        public static int PictureLongScaleImageView_zoomEnabled = 5;
        public static int[] PictureMediumBoldTextView = {2130970046};
        public static int PictureMediumBoldTextView_stroke_Width = 0;
        public static int[] PictureRoundCornerRelativeLayout = {2130969786, 2130969787, 2130969788};
        public static int PictureRoundCornerRelativeLayout_psBottomNormal = 0;
        public static int PictureRoundCornerRelativeLayout_psCorners = 1;
        public static int PictureRoundCornerRelativeLayout_psTopNormal = 2;

    }

    public static final class xml {
        private xml() {
        }

        public static int ps_file_paths = 2132148233;


    }
}
