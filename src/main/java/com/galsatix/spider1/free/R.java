package com.galsatix.spider1.free;

/**
 * Class R
 * */
public final class R {
    private R() {}

    /**
     * Class bool
     * */
    public static final class bool {
        /**
         * boolean ga_autoActivityTracking
         * */
        public static int ga_autoActivityTracking=0x7f050005;
        /**
         * boolean ga_debug
         * */
        public static int ga_debug=0x7f050006;
        /**
         * boolean ga_reportUncaughtExceptions
         * */
        public static int ga_reportUncaughtExceptions=0x7f050007;
        private bool() {}

    }

    /**
     * Class color
     * */
    public static final class color {
        /**
         * Color gnt_ad_green
         * */
        public static int gnt_ad_green=0x7f060089;
        /**
         * Color gnt_black
         * */
        public static int gnt_black=0x7f06008a;
        /**
         * Color gnt_blue
         * */
        public static int gnt_blue=0x7f06008b;
        /**
         * Color gnt_gray
         * */
        public static int gnt_gray=0x7f06008c;
        /**
         * Color gnt_green
         * */
        public static int gnt_green=0x7f06008d;
        /**
         * Color gnt_outline
         * */
        public static int gnt_outline=0x7f06008e;
        /**
         * Color gnt_red
         * */
        public static int gnt_red=0x7f06008f;
        /**
         * Color gnt_test_background_color
         * */
        public static int gnt_test_background_color=0x7f060090;
        /**
         * Color gnt_test_background_color_2
         * */
        public static int gnt_test_background_color_2=0x7f060091;
        /**
         * Color gnt_white
         * */
        public static int gnt_white=0x7f060092;
        private color() {}

    }

    /**
     * Class dimen
     * */
    public static final class dimen {
        /**
         * Dimension gnt_ad_indicator_bar_height
         * */
        public static int gnt_ad_indicator_bar_height=0x7f0700c3;
        /**
         * Dimension gnt_ad_indicator_bottom_margin
         * */
        public static int gnt_ad_indicator_bottom_margin=0x7f0700c4;
        /**
         * Dimension gnt_ad_indicator_height
         * */
        public static int gnt_ad_indicator_height=0x7f0700c5;
        /**
         * Dimension gnt_ad_indicator_text_size
         * */
        public static int gnt_ad_indicator_text_size=0x7f0700c6;
        /**
         * Dimension gnt_ad_indicator_top_margin
         * */
        public static int gnt_ad_indicator_top_margin=0x7f0700c7;
        /**
         * Dimension gnt_ad_indicator_width
         * */
        public static int gnt_ad_indicator_width=0x7f0700c8;
        /**
         * Dimension gnt_default_margin
         * */
        public static int gnt_default_margin=0x7f0700c9;
        /**
         * Dimension gnt_media_view_weight
         * */
        public static int gnt_media_view_weight=0x7f0700ca;
        /**
         * Dimension gnt_medium_cta_button_height
         * */
        public static int gnt_medium_cta_button_height=0x7f0700cb;
        /**
         * Dimension gnt_medium_template_bottom_weight
         * */
        public static int gnt_medium_template_bottom_weight=0x7f0700cc;
        /**
         * Dimension gnt_medium_template_top_weight
         * */
        public static int gnt_medium_template_top_weight=0x7f0700cd;
        /**
         * Dimension gnt_no_margin
         * */
        public static int gnt_no_margin=0x7f0700ce;
        /**
         * Dimension gnt_no_size
         * */
        public static int gnt_no_size=0x7f0700cf;
        /**
         * Dimension gnt_small_cta_button_height
         * */
        public static int gnt_small_cta_button_height=0x7f0700d0;
        /**
         * Dimension gnt_text_row_weight
         * */
        public static int gnt_text_row_weight=0x7f0700d1;
        /**
         * Dimension gnt_text_size_large
         * */
        public static int gnt_text_size_large=0x7f0700d2;
        /**
         * Dimension gnt_text_size_small
         * */
        public static int gnt_text_size_small=0x7f0700d3;
        private dimen() {}

    }

    /**
     * Class drawable
     * */
    public static final class drawable {
        /**
         * Drawable bg_place
         * */
        public static int bg_place=0x7f0800e3;
        /**
         * Drawable fff
         * */
        public static int fff=0x7f080104;
        /**
         * Drawable gnt_outline_shape
         * */
        public static int gnt_outline_shape=0x7f080105;
        /**
         * Drawable gnt_rounded_corners_shape
         * */
        public static int gnt_rounded_corners_shape=0x7f080106;
        /**
         * Drawable ic_launcher
         * */
        public static int ic_launcher=0x7f08010b;
        /**
         * Drawable ic_leanback
         * */
        public static int ic_leanback=0x7f08010c;
        private drawable() {}

    }

    /**
     * Class id
     * */
    public static final class id {
        /**
         * id SCROLLER_ID
         * */
        public static int SCROLLER_ID=0x7f0a0007;
        /**
         * id ad_notification_view
         * */
        public static int ad_notification_view=0x7f0a0048;
        /**
         * id background
         * */
        public static int background=0x7f0a0099;
        /**
         * id background1
         * */
        public static int background1=0x7f0a009a;
        /**
         * id background2
         * */
        public static int background2=0x7f0a009b;
        /**
         * id body
         * */
        public static int body=0x7f0a00a5;
        /**
         * id cta
         * */
        public static int cta=0x7f0a00ce;
        /**
         * id icon
         * */
        public static int icon=0x7f0a0126;
        /**
         * id nativeMain
         * */
        public static int nativeMain=0x7f0a017e;
        /**
         * id native_ad_view
         * */
        public static int native_ad_view=0x7f0a017f;
        /**
         * id primary
         * */
        public static int primary=0x7f0a01a6;
        /**
         * id rating_bar
         * */
        public static int rating_bar=0x7f0a01aa;
        /**
         * id secondary
         * */
        public static int secondary=0x7f0a01cd;
        /**
         * id surfaceView
         * */
        public static int surfaceView=0x7f0a01f6;
        /**
         * id topNaL
         * */
        public static int topNaL=0x7f0a0222;
        /**
         * id webView1
         * */
        public static int webView1=0x7f0a0239;
        private id() {}

    }

    /**
     * Class layout
     * */
    public static final class layout {
        /**
         * Layout main
         * */
        public static int main=0x7f0d0041;
        /**
         * Layout native_ads2
         * */
        public static int native_ads2=0x7f0d0081;
        /**
         * Layout webview
         * */
        public static int webview=0x7f0d00a5;
        private layout() {}

    }

    /**
     * Class string
     * */
    public static final class string {
        /**
         * String HelpTitle
         * */
        public static int HelpTitle=0x7f110000;
        /**
         * String achievement_curious
         * */
        public static int achievement_curious=0x7f11001c;
        /**
         * String achievement_double_trouble
         * */
        public static int achievement_double_trouble=0x7f11001d;
        /**
         * String achievement_easy_task
         * */
        public static int achievement_easy_task=0x7f11001e;
        /**
         * String achievement_flashing_cards
         * */
        public static int achievement_flashing_cards=0x7f11001f;
        /**
         * String achievement_quadra_win
         * */
        public static int achievement_quadra_win=0x7f110020;
        /**
         * String achievement_spider_king
         * */
        public static int achievement_spider_king=0x7f110021;
        /**
         * String app_id
         * */
        public static int app_id=0x7f110059;
        /**
         * String app_name
         * */
        public static int app_name=0x7f11005a;
        /**
         * String com_google_firebase_crashlytics_mapping_file_id
         * */
        public static int com_google_firebase_crashlytics_mapping_file_id=0x7f11006e;
        /**
         * String default_web_client_id
         * */
        public static int default_web_client_id=0x7f110082;
        /**
         * String ga_trackingId
         * */
        public static int ga_trackingId=0x7f11008a;
        /**
         * String gamehelper_app_misconfigured
         * */
        public static int gamehelper_app_misconfigured=0x7f11008b;
        /**
         * String gamehelper_license_failed
         * */
        public static int gamehelper_license_failed=0x7f11008c;
        /**
         * String gamehelper_sign_in_failed
         * */
        public static int gamehelper_sign_in_failed=0x7f11008d;
        /**
         * String gamehelper_unknown_error
         * */
        public static int gamehelper_unknown_error=0x7f11008e;
        /**
         * String gcm_defaultSenderId
         * */
        public static int gcm_defaultSenderId=0x7f11008f;
        /**
         * String google_api_key
         * */
        public static int google_api_key=0x7f110090;
        /**
         * String google_app_id
         * */
        public static int google_app_id=0x7f110091;
        /**
         * String google_crash_reporting_api_key
         * */
        public static int google_crash_reporting_api_key=0x7f110092;
        /**
         * String google_storage_bucket
         * */
        public static int google_storage_bucket=0x7f110093;
        /**
         * String leaderboard_best_score__one_suit
         * */
        public static int leaderboard_best_score__one_suit=0x7f110098;
        /**
         * String leaderboard_best_score__three_suits
         * */
        public static int leaderboard_best_score__three_suits=0x7f110099;
        /**
         * String leaderboard_best_score__two_suits
         * */
        public static int leaderboard_best_score__two_suits=0x7f11009a;
        /**
         * String leaderboard_best_time__four_suits
         * */
        public static int leaderboard_best_time__four_suits=0x7f11009b;
        /**
         * String leaderboard_best_time__one_suit
         * */
        public static int leaderboard_best_time__one_suit=0x7f11009c;
        /**
         * String leaderboard_best_time__two_suits
         * */
        public static int leaderboard_best_time__two_suits=0x7f11009d;
        /**
         * String leaderboard_number_of_wins__one_suit
         * */
        public static int leaderboard_number_of_wins__one_suit=0x7f11009e;
        /**
         * String leaderboard_number_of_wins__three_suits
         * */
        public static int leaderboard_number_of_wins__three_suits=0x7f11009f;
        /**
         * String leaderboard_number_of_wins__two_suits
         * */
        public static int leaderboard_number_of_wins__two_suits=0x7f1100a0;
        /**
         * String plus_generic_error
         * */
        public static int plus_generic_error=0x7f1100fa;
        /**
         * String progress_message
         * */
        public static int progress_message=0x7f1100fb;
        /**
         * String project_id
         * */
        public static int project_id=0x7f1100fc;
        private string() {}

    }

}
