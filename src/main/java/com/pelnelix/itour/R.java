package com.pelnelix.itour;

public final class R {

    public static final class attr {
        public static final int cameraBearing = 2130771969;
        public static final int cameraTargetLat = 2130771970;
        public static final int cameraTargetLng = 2130771971;
        public static final int cameraTilt = 2130771972;
        public static final int cameraZoom = 2130771973;
        public static final int extraInformation = 2130771982;
        public static final int mapType = 2130771968;
        public static final int uiCompass = 2130771974;
        public static final int uiRotateGestures = 2130771975;
        public static final int uiScrollGestures = 2130771976;
        public static final int uiTiltGestures = 2130771977;
        public static final int uiZoomControls = 2130771978;
        public static final int uiZoomGestures = 2130771979;
        public static final int useViewLifecycle = 2130771980;
        public static final int zOrderOnTop = 2130771981;
    }

    public static final class color {
        public static final int background_color = 2131034124;
        public static final int button_selection_color = 2131034122;
        public static final int common_action_bar_splitter = 2131034121;
        public static final int common_signin_btn_dark_text_default = 2131034112;
        public static final int common_signin_btn_dark_text_disabled = 2131034114;
        public static final int common_signin_btn_dark_text_focused = 2131034115;
        public static final int common_signin_btn_dark_text_pressed = 2131034113;
        public static final int common_signin_btn_default_background = 2131034120;
        public static final int common_signin_btn_light_text_default = 2131034116;
        public static final int common_signin_btn_light_text_disabled = 2131034118;
        public static final int common_signin_btn_light_text_focused = 2131034119;
        public static final int common_signin_btn_light_text_pressed = 2131034117;
        public static final int common_signin_btn_text_dark = 2131034129;
        public static final int common_signin_btn_text_light = 2131034130;
        public static final int panel_color = 2131034127;
        public static final int text_color = 2131034126;
        public static final int theme_color = 2131034125;
        public static final int transparent = 2131034123;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
    }

    public static final class drawable {
        public static final int background = 2130837504;
        public static final int bg = 2130837505;
        public static final int bordered_transparent_background = 2130837507;
        public static final int button_background_statelist = 2130837508;
        public static final int common_signin_btn_icon_dark = 2130837511;
        public static final int common_signin_btn_icon_disabled_dark = 2130837512;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837513;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837514;
        public static final int common_signin_btn_icon_disabled_light = 2130837515;
        public static final int common_signin_btn_icon_focus_dark = 2130837516;
        public static final int common_signin_btn_icon_focus_light = 2130837517;
        public static final int common_signin_btn_icon_light = 2130837518;
        public static final int common_signin_btn_icon_normal_dark = 2130837519;
        public static final int common_signin_btn_icon_normal_light = 2130837520;
        public static final int common_signin_btn_icon_pressed_dark = 2130837521;
        public static final int common_signin_btn_icon_pressed_light = 2130837522;
        public static final int common_signin_btn_text_dark = 2130837523;
        public static final int common_signin_btn_text_disabled_dark = 2130837524;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837525;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837526;
        public static final int common_signin_btn_text_disabled_light = 2130837527;
        public static final int common_signin_btn_text_focus_dark = 2130837528;
        public static final int common_signin_btn_text_focus_light = 2130837529;
        public static final int common_signin_btn_text_light = 2130837530;
        public static final int common_signin_btn_text_normal_dark = 2130837531;
        public static final int common_signin_btn_text_normal_light = 2130837532;
        public static final int common_signin_btn_text_pressed_dark = 2130837533;
        public static final int common_signin_btn_text_pressed_light = 2130837534;
        public static final int container_dropshadow = 2130837535;
        public static final int dropdown_background_statelist = 2130837714;
        public static final int fb_connect = 2130837717;
        public static final int flag = 2130837718;
        public static final int flickr_connect = 2130837719;
        public static final int ic_launcher = 2130837720;
        public static final int icons_background = 2130837722;
        public static final int info_connect = 2130837723;
        public static final int linkedin_connect = 2130837724;
        public static final int location_map = 2130837725;
        public static final int max = 2130837726;
        public static final int min = 2130837728;
        public static final int next = 2130837730;

        public static final int pageindicator = 2130837731;
        public static final int pause_button = 2130837732;
        public static final int pinterest_connect = 2130837733;

        public static final int play_button = 2130837734;
        public static final int prev = 2130837735;
        public static final int tab_focused = 2130837768;
        public static final int tab_indicator = 2130837769;
        public static final int tab_pressed = 2130837770;
        public static final int tab_selected = 2130837771;
        public static final int tab_selected_app = 2130837772;
        public static final int tab_selected_focused_app = 2130837773;
        public static final int tab_selected_focused_holo = 2130837774;
        public static final int tab_selected_holo = 2130837775;
        public static final int tab_selected_pressed_app = 2130837776;
        public static final int tab_selected_pressed_holo = 2130837777;
        public static final int tab_unselected = 2130837778;
        public static final int tab_unselected_app = 2130837779;
        public static final int tab_unselected_focused_app = 2130837780;
        public static final int tab_unselected_focused_holo = 2130837781;
        public static final int tab_unselected_holo = 2130837782;
        public static final int tab_unselected_pressed_app = 2130837783;
        public static final int tab_unselected_pressed_holo = 2130837784;
        public static final int top_bar_background = 2130837785;
        public static final int twitter_connect = 2130837787;
        public static final int web_connect = 2130837789;
        public static final int youtube_connect = 2130837790;
    }

    public static final class id {
        public static final int ITWayPointDetailFragment = 2131099654;
        public static final int dummy = 2131099655;
        public static final int imageView1 = 2131099656;
        public static final int editText1 = 2131099658;
        public static final int editText2 = 2131099657;

        public static final int container = 2131099659;
        public static final int listView = 2131099660;
        public static final int mapfragment = 2131099661;
        public static final int textView = 2131099662;
        public static final int txtTitle = 2131099663;
        public static final int imgSplash = 2131099664;
        public static final int txtDescription = 2131099665;
        public static final int socialContainer = 2131099666;

        public static final int relativeLayout = 2131099667;
        public static final int btnPlayPause = 2131099668;
        public static final int seekBar = 2131099669;

        public static final int none = 2131099648;
        public static final int normal = 2131099649;
        public static final int satellite = 2131099650;
        public static final int terrain = 2131099651;
        public static final int hybrid = 2131099652;
        public static final int pager = 2131099653;

        public static final int realtabcontent = 16842752;
        public static final int txtAudioTitle = 2131099671;
        public static final int txtTimer = 2131099670;
        public static final int imgVw = 2131099672;
        public static final int txtSubtitle = 2131099673;
        public static final int linearLayout = 2131099674;
        public static final int txtAnnotation = 2131099675;
        public static final int btnPrev = 2131099676;
        public static final int btnNext = 2131099677;
        public static final int txtAudioIndex = 2131099678;
        public static final int scrollView = 2131099679;
        public static final int webDescription = 2131099680;
        public static final int action_map = 2131099681;
    }

    public static final class layout {
        public static final int activity_itmain = 2130903040;
        public static final int activity_itwaypoint = 2130903041;
        public static final int dummy = 2130903042;

        public static final int list_item_layout = 2130903043;
        public static final int list_layout = 2130903044;
        public static final int map_layout = 2130903045;
        public static final int tab_layout = 2130903046;
        public static final int tabs_layout = 2130903047;
        public static final int tour_layout = 2130903048;
        public static final int waypoint_cell = 2130903049;
        public static final int waypoint_detail = 2130903050;
    }

    public static final class menu {
        public static final int dummy = 2131427328;
        public static final int itlist_ = 2131427329;
        public static final int itmain = 2131427330;
        public static final int itmain_ = 2131427331;

        public static final int itmap_ = 2131427332;
        public static final int itway_point_detail = 2131427333;
    }

    public static final class raw {
        public static final int dummy = 2130968606;
    }

    public static final class string {
        public static final int action_settings = 2131165215;
        public static final int app_name = 2131165205;
        public static final int auth_client_needs_enabling_title = 2131165200;
        public static final int auth_client_needs_installation_title = 2131165201;
        public static final int auth_client_needs_update_title = 2131165202;
        public static final int auth_client_play_services_err_notification_msg = 2131165203;
        public static final int auth_client_requested_by_msg = 2131165204;
        public static final int auth_client_using_bad_version_title = 2131165199;
        public static final int com_crashlytics_android_build_id = 2131165206;
        public static final int common_google_play_services_enable_button = 2131165190;
        public static final int common_google_play_services_enable_text = 2131165189;
        public static final int common_google_play_services_enable_title = 2131165188;
        public static final int common_google_play_services_install_button = 2131165187;
        public static final int common_google_play_services_install_text_phone = 2131165185;
        public static final int common_google_play_services_install_text_tablet = 2131165186;
        public static final int common_google_play_services_install_title = 2131165184;
        public static final int common_google_play_services_unknown_issue = 2131165193;
        public static final int common_google_play_services_unsupported_text = 2131165195;
        public static final int common_google_play_services_unsupported_title = 2131165194;
        public static final int common_google_play_services_update_button = 2131165196;
        public static final int common_google_play_services_update_text = 2131165192;
        public static final int common_google_play_services_update_title = 2131165191;
        public static final int common_signin_button_text = 2131165197;
        public static final int common_signin_button_text_long = 2131165198;
        public static final int crash_dialog_comment_prompt = 2131165213;
        public static final int crash_dialog_ok_toast = 2131165214;
        public static final int crash_dialog_text = 2131165212;
        public static final int crash_dialog_title = 2131165211;
        public static final int crash_notif_text = 2131165210;
        public static final int crash_notif_ticker_text = 2131165208;
        public static final int crash_notif_title = 2131165209;
        public static final int crash_toast_text = 2131165207;
        public static final int hello_world = 2131165220;
        public static final int subtitle = 2131165225;
        public static final int title = 2131165224;
        public static final int title_activity_itlist__fragment = 2131165222;
        public static final int title_activity_itmain__fragment = 2131165219;
        public static final int title_activity_itmap__fragment = 2131165221;
        public static final int title_activity_itway_point_detail = 2131165223;
        public static final int title_section1 = 2131165216;
        public static final int title_section2 = 2131165217;
        public static final int title_section3 = 2131165218;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int MyActionBar = 2131230722;
        public static final int MyDropDownNav = 2131230723;
    }

    public static final class styleable {

        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;

        public static final int MyCustomView_android_text = 1;
        public static final int MyCustomView_android_textColor = 0;
        public static final int MyCustomView_extraInformation = 2;

        public static final int[] MapAttrs = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
                2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
        public static final int[] MyCustomView = {16842904, 16843087, 2130771982};
    }
}
