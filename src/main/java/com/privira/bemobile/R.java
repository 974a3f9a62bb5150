package com.privira.bemobile;

public final class R {

    private R() {
    }

    public static final class array {
        public static int country_codes = 2130837504;

        private array() {
        }
    }

    public static final class color {
        public static int contents_text = 2131034161;
        public static int encode_view = 2131034166;
        public static int possible_result_points = 2131034188;
        public static int result_minor_text = 2131034197;
        public static int result_points = 2131034198;
        public static int result_text = 2131034199;
        public static int result_view = 2131034200;
        public static int status_text = 2131034207;
        public static int transparent = 2131034216;
        public static int viewfinder_laser = 2131034217;
        public static int viewfinder_mask = 2131034218;

        private color() {
        }
    }

    public static final class dimen {
        public static int half_padding = 2131099732;
        public static int standard_padding = 2131099755;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int dummy_my_location_button = 2131165287;
        public static int dummy_mylocation_button_shadow = 2131165288;
        public static int fcm_push_icon = 2131165289;

        public static int ic_action_next_item = 2131165292;
        public static int ic_action_previous_item = 2131165293;
        public static int ic_action_remove    = 2131165294;
        public static int ic_camera_alt_white_48dp  = 2131165295;
        public static int ic_flash_auto_white_24dp  = 2131165296;
        public static int ic_flash_off_white_24dp   = 2131165297;
        public static int ic_flash_on_white_24dp    = 2131165298;
        public static int ic_switch_camera_white_24dp  = 2131165299;
        public static int icon = 2131165300;
        public static int icon_transparent = 2131165301;
        public static int launcher_icon = 2131165302;
        public static int screen = 2131165315;
        public static int share_via_barcode = 2131165316;
        public static int shopper_icon = 2131165317;

        private drawable() {
        }
    }

    public static final class id {
        public static int back_button = 2131230787;
        public static int barcode_image_view = 2131230788;
        public static int bookmark_title = 2131230791;
        public static int bookmark_url = 2131230792;
        public static int bottom_toolbar = 2131230794;
        public static int change_camera_button = 2131230800;
        public static int clear_button = 2131230803;
        public static int color_view = 2131230807;
        public static int contents_supplement_text_view = 2131230810;
        public static int contents_text_view = 2131230811;
        public static int decode = 2131230815;
        public static int decode_failed = 2131230816;
        public static int decode_succeeded = 2131230817;
        public static int done_button = 2131230822;
        public static int draw_button = 2131230823;
        public static int drawing_view = 2131230824;
        public static int flash_button = 2131230833;
        public static int format_text_view = 2131230836;
        public static int help_contents = 2131230838;
        public static int history_detail = 2131230839;
        public static int history_title = 2131230840;
        public static int imageView1 = 2131230849;
        public static int image_view = 2131230850;
        public static int launch_product_query = 2131230853;
        public static int menu_history_clear_text = 2131230861;
        public static int menu_history_send = 2131230862;
        public static int meta_text_view = 2131230864;
        public static int meta_text_view_label = 2131230865;
        public static int notif_date = 2131230871;
        public static int notif_message = 2131230872;
        public static int notif_title = 2131230873;
        public static int page_number_view = 2131230877;
        public static int preview_view = 2131230879;
        public static int query_button = 2131230882;
        public static int query_text_view = 2131230883;
        public static int quit = 2131230884;
        public static int relative_layout = 2131230886;
        public static int restart_preview = 2131230887;
        public static int result_button_view = 2131230888;
        public static int result_list_view = 2131230889;
        public static int result_view = 2131230890;
        public static int retake_button = 2131230891;
        public static int return_scan_result = 2131230892;
        public static int share_app_button = 2131230912;
        public static int share_bookmark_button = 2131230913;
        public static int share_clipboard_button = 2131230914;
        public static int share_contact_button = 2131230915;
        public static int share_text_view = 2131230916;
        public static int shopper_button = 2131230917;
        public static int shot_button = 2131230919;
        public static int snippet_view = 2131230923;
        public static int status_view = 2131230932;
        public static int time_text_view = 2131230950;
        public static int top_toolbar = 2131230956;
        public static int type_text_view = 2131230957;
        public static int use_button = 2131230961;
        public static int viewfinder_view = 2131230962;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_camera_take_picture = 2131361820;
        public static int bookmark_picker_list_item = 2131361821;
        public static int capture = 2131361822;
        public static int dummy_infowindow = 2131361824;
        public static int encode = 2131361825;
        public static int help = 2131361826;
        public static int history_list_item = 2131361827;
        public static int push_layout = 2131361843;
        public static int search_book_contents = 2131361844;
        public static int search_book_contents_header = 2131361845;
        public static int search_book_contents_list_item = 2131361846;
        public static int share = 2131361850;

        private layout() {
        }
    }

    public static final class menu {
        public static int capture = 2131427328;
        public static int encode = 2131427329;
        public static int history = 2131427330;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int fcm_push_icon = 2131492864;
        public static int ic_launcher = 2131492865;
        public static int ic_launcher_background = 2131492866;
        public static int ic_launcher_foreground = 2131492867;
        public static int icon = 2131492868;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int beep = 2131558400;

        private raw() {
        }
    }

    public static final class string {
        public static int activity_name = 2131623975;
        public static int app_name = 2131623976;
        public static int app_picker_name = 2131623977;
        public static int bookmark_picker_name = 2131623978;
        public static int button_add_calendar = 2131623979;
        public static int button_add_contact = 2131623980;
        public static int button_back = 2131623981;
        public static int button_book_search = 2131623982;
        public static int button_cancel = 2131623983;
        public static int button_custom_product_search = 2131623984;
        public static int button_dial = 2131623985;
        public static int button_done = 2131623986;
        public static int button_email = 2131623987;
        public static int button_get_directions = 2131623988;
        public static int button_google_shopper = 2131623989;
        public static int button_mms = 2131623990;
        public static int button_ok = 2131623991;
        public static int button_open_browser = 2131623992;
        public static int button_product_search = 2131623993;
        public static int button_search_book_contents = 2131623994;
        public static int button_share_app = 2131623995;
        public static int button_share_bookmark = 2131623996;
        public static int button_share_by_email = 2131623997;
        public static int button_share_by_sms = 2131623998;
        public static int button_share_clipboard = 2131623999;
        public static int button_share_contact = 2131624000;
        public static int button_show_map = 2131624001;
        public static int button_sms = 2131624002;
        public static int button_web_search = 2131624003;
        public static int button_wifi = 2131624004;
        public static int com_crashlytics_android_build_id = 2131624005;
        public static int contents_contact = 2131624024;
        public static int contents_email = 2131624025;
        public static int contents_location = 2131624026;
        public static int contents_phone = 2131624027;
        public static int contents_sms = 2131624028;
        public static int contents_text = 2131624029;
        public static int default_notification_channel_description = 2131624030;
        public static int default_notification_channel_id = 2131624031;
        public static int default_web_client_id = 2131624032;
        public static int firebase_database_url = 2131624034;
        public static int gcm_defaultSenderId = 2131624035;
        public static int google_api_key = 2131624036;
        public static int google_app_id = 2131624037;
        public static int google_crash_reporting_api_key = 2131624038;
        public static int google_storage_bucket = 2131624039;
        public static int hello = 2131624040;
        public static int history_clear_one_history_text = 2131624041;
        public static int history_clear_text = 2131624042;
        public static int history_email_title = 2131624043;
        public static int history_empty = 2131624044;
        public static int history_empty_detail = 2131624045;
        public static int history_send = 2131624046;
        public static int history_title = 2131624047;
        public static int launcher_name = 2131624048;
        public static int menu_encode_mecard = 2131624049;
        public static int menu_encode_vcard = 2131624050;
        public static int menu_help = 2131624051;
        public static int menu_history = 2131624052;
        public static int menu_share = 2131624054;
        public static int msg_bulk_mode_scanned = 2131624055;
        public static int msg_camera_framework_bug = 2131624056;
        public static int msg_default_format = 2131624057;
        public static int msg_default_meta = 2131624058;
        public static int msg_default_mms_subject = 2131624059;
        public static int msg_default_status = 2131624060;
        public static int msg_default_time = 2131624061;
        public static int msg_default_type = 2131624062;
        public static int msg_encode_contents_failed = 2131624063;
        public static int msg_google_books = 2131624064;
        public static int msg_google_product = 2131624065;
        public static int msg_google_shopper_missing = 2131624066;
        public static int msg_install_google_shopper = 2131624067;
        public static int msg_intent_failed = 2131624068;
        public static int msg_redirect = 2131624069;
        public static int msg_sbc_book_not_searchable = 2131624070;
        public static int msg_sbc_failed = 2131624071;
        public static int msg_sbc_no_page_returned = 2131624072;
        public static int msg_sbc_page = 2131624073;
        public static int msg_sbc_results = 2131624074;
        public static int msg_sbc_searching_book = 2131624075;
        public static int msg_sbc_snippet_unavailable = 2131624076;
        public static int msg_sbc_unknown_page = 2131624077;
        public static int msg_share_explanation = 2131624078;
        public static int msg_share_subject_line = 2131624079;
        public static int msg_share_text = 2131624080;
        public static int msg_sure = 2131624081;
        public static int msg_unmount_usb = 2131624082;
        public static int pgm_api_key_error = 2131624083;
        public static int pgm_can_not_get_location = 2131624084;
        public static int pgm_google_close_button = 2131624085;
        public static int pgm_google_play_developer_error = 2131624086;
        public static int pgm_google_play_error = 2131624087;
        public static int pgm_google_play_internal_error = 2131624088;
        public static int pgm_google_play_invalid_account = 2131624089;
        public static int pgm_google_play_license_check_failed = 2131624090;
        public static int pgm_google_play_network_error = 2131624091;
        public static int pgm_google_play_service_disabled = 2131624092;
        public static int pgm_google_play_service_invalid = 2131624093;
        public static int pgm_google_play_service_missing = 2131624094;
        public static int pgm_google_play_service_update_required = 2131624095;
        public static int pgm_google_play_sign_in_required = 2131624096;
        public static int pgm_location_rejected_by_user = 2131624097;
        public static int pgm_no_location_providers = 2131624098;
        public static int pgm_no_location_service_is_disabled = 2131624099;
        public static int preferences_actions_title = 2131624100;
        public static int preferences_auto_focus_title = 2131624101;
        public static int preferences_bulk_mode_summary = 2131624102;
        public static int preferences_bulk_mode_title = 2131624103;
        public static int preferences_copy_to_clipboard_title = 2131624104;
        public static int preferences_custom_product_search_summary = 2131624105;
        public static int preferences_custom_product_search_title = 2131624106;
        public static int preferences_decode_1D_title = 2131624107;
        public static int preferences_decode_Data_Matrix_title = 2131624108;
        public static int preferences_decode_QR_title = 2131624109;
        public static int preferences_device_bug_workarounds_title = 2131624110;
        public static int preferences_disable_continuous_focus_summary = 2131624111;
        public static int preferences_disable_continuous_focus_title = 2131624112;
        public static int preferences_disable_exposure_title = 2131624113;
        public static int preferences_front_light_summary = 2131624114;
        public static int preferences_front_light_title = 2131624115;
        public static int preferences_general_title = 2131624116;
        public static int preferences_name = 2131624117;
        public static int preferences_play_beep_title = 2131624118;
        public static int preferences_remember_duplicates_summary = 2131624119;
        public static int preferences_remember_duplicates_title = 2131624120;
        public static int preferences_result_title = 2131624121;
        public static int preferences_scanning_title = 2131624122;
        public static int preferences_search_country = 2131624123;
        public static int preferences_supplemental_summary = 2131624124;
        public static int preferences_supplemental_title = 2131624125;
        public static int preferences_try_bsplus = 2131624126;
        public static int preferences_try_bsplus_summary = 2131624127;
        public static int preferences_vibrate_title = 2131624128;
        public static int project_id = 2131624129;
        public static int result_address_book = 2131624130;
        public static int result_calendar = 2131624131;
        public static int result_email_address = 2131624132;
        public static int result_geo = 2131624133;
        public static int result_isbn = 2131624134;
        public static int result_product = 2131624135;
        public static int result_sms = 2131624136;
        public static int result_tel = 2131624137;
        public static int result_text = 2131624138;
        public static int result_uri = 2131624139;
        public static int result_wifi = 2131624140;
        public static int sbc_name = 2131624141;
        public static int share_name = 2131624143;
        public static int wifi_changing_network = 2131624145;
        public static int wifi_ssid_label = 2131624146;
        public static int wifi_type_label = 2131624147;

        private string() {
        }
    }

    public static final class style {
        public static int NotificationText = 2131689632;
        public static int NotificationTitle = 2131689633;

        private style() {
        }
    }

    public static final class xml {
        public static int cachepaths = 2131820544;

        public static int config = 2131820545;
        public static int filepaths = 2131820546;

        public static int preferences = 2131820547;
        public static int provider_paths = 2131820548;

        private xml() {
        }
    }

}
