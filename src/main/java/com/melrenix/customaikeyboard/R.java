package com.melrenix.customaikeyboard;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int rotate_refresh = 2130772000;
        public static int rotate_stop = 2130772001;

        private anim() {
        }
    }

    public static final class color {
        public static int HomeButtonTextColor = 2131034112;
        public static int black = 2131034146;
        public static int button_color = 2131034157;
        public static int cardBackground = 2131034160;
        public static int cardButtonColor = 2131034161;
        public static int cardIconsColor = 2131034162;
        public static int cardTextColor = 2131034163;
        public static int colorPrimary = 2131034169;
        public static int colorPrimaryDark = 2131034170;
        public static int colorPrimaryLight = 2131034171;
        public static int dark_blue = 2131034183;
        public static int dark_green = 2131034184;
        public static int deleteButton = 2131034185;
        public static int drag_card_color = 2131034228;
        public static int editButton = 2131034229;
        public static int flash_scrren_color = 2131034232;
        public static int font_color = 2131034233;
        public static int homeButtonBorder = 2131034238;
        public static int homeButtonColor = 2131034239;
        public static int homeButtonIconColor = 2131034240;
        public static int homebg = 2131034241;
        public static int homebgborder = 2131034242;
        public static int ic_launcher_background = 2131034243;
        public static int iconblue = 2131034244;
        public static int iconsColor = 2131034245;
        public static int keyCardButton = 2131034246;
        public static int keybg = 2131034247;
        public static int keyboard_back = 2131034248;
        public static int keyboard_btn_color = 2131034249;
        public static int keyboard_btn_icon = 2131034250;
        public static int keyboard_output_text = 2131034251;
        public static int purchase_card_bg = 2131034728;
        public static int saveButton = 2131034732;
        public static int subscription_plan = 2131034737;
        public static int subscription_text = 2131034738;
        public static int title_home = 2131034748;
        public static int white = 2131034751;

        private color() {
        }
    }

    public static final class drawable {
        public static int baseline_add_24 = 2131165274;
        public static int baseline_arrow_drop_down_24 = 2131165275;
        public static int baseline_arrow_drop_up_24 = 2131165276;
        public static int baseline_autorenew_24_ = 2131165277;
        public static int baseline_backspace_24_remove = 2131165278;
        public static int baseline_change_circle_24 = 2131165279;
        public static int baseline_content_copy_24 = 2131165280;
        public static int baseline_delete_24 = 2131165281;
        public static int baseline_delete_24_home = 2131165282;
        public static int baseline_delete_24_key = 2131165283;
        public static int baseline_drag_handle_24 = 2131165284;
        public static int baseline_drag_indicator_24 = 2131165285;
        public static int baseline_edit_24 = 2131165286;
        public static int baseline_edit_24_home = 2131165287;
        public static int baseline_grain_24 = 2131165288;
        public static int baseline_history_24 = 2131165289;
        public static int baseline_info_24 = 2131165290;
        public static int baseline_keyboard_24 = 2131165291;
        public static int baseline_keyboard_24_card = 2131165292;
        public static int baseline_keyboard_24_change = 2131165293;
        public static int baseline_keyboard_hide_24_down = 2131165294;
        public static int baseline_redo_24 = 2131165295;
        public static int baseline_save_24 = 2131165296;
        public static int baseline_settings_24 = 2131165297;
        public static int baseline_signal_wifi_off_24 = 2131165298;
        public static int baseline_space_bar_24 = 2131165299;
        public static int baseline_undo_24 = 2131165300;
        public static int baseline_workspace_premium_24 = 2131165301;
        public static int burron_effect = 2131165310;
        public static int burron_effect2 = 2131165311;
        public static int burron_effect_border = 2131165312;
        public static int button_border = 2131165313;
        public static int button_border_1 = 2131165314;
        public static int button_border_3 = 2131165315;
        public static int button_border_4 = 2131165316;
        public static int button_border_5 = 2131165317;
        public static int button_effect_card = 2131165318;
        public static int card_border = 2131165319;
        public static int card_button_border = 2131165320;
        public static int chooseopt = 2131165321;
        public static int clogo = 2131165322;
        public static int clogo1 = 2131165323;
        public static int custom_button_border = 2131165343;
        public static int custombackground = 2131165344;
        public static int dragndrop = 2131165350;
        public static int enable1 = 2131165351;
        public static int home_button = 2131165354;
        public static int home_button_border = 2131165355;
        public static int ic_launcher_background = 2131165358;
        public static int ic_launcher_foreground = 2131165359;
        public static int instructionscreatekey = 2131165367;
        public static int instructionstoenable = 2131165368;
        public static int key_border = 2131165369;
        public static int keyboard_bg = 2131165370;
        public static int keyboard_key_btn = 2131165371;
        public static int keyinfo = 2131165372;

        private drawable() {
        }
    }

    public static final class font {
        public static int inter = 2131230720;

        private font() {
        }
    }

    public static final class id {
        public static int aboutid = 2131296270;
        public static int aboutid_ = 2131296271;
        public static int actionid = 2131296326;
        public static int adView = 2131296329;
        public static int adlinearid = 2131296333;
        public static int btnid = 2131296366;
        public static int btnrefreshid = 2131296367;
        public static int constraintLayout = 2131296397;
        public static int copyresponse = 2131296404;
        public static int corrdinatorid = 2131296405;
        public static int deleteid = 2131296418;
        public static int downid = 2131296434;
        public static int dragdropid = 2131296443;
        public static int end = 2131296451;
        public static int fab3 = 2131296458;
        public static int fabid = 2131296459;
        public static int historyid = 2131296483;
        public static int historyid_ = 2131296484;
        public static int idchange = 2131296492;
        public static int iddelete = 2131296493;
        public static int idhide = 2131296494;
        public static int idredo = 2131296495;
        public static int idremove = 2131296496;
        public static int idspace = 2131296497;
        public static int idundo = 2131296498;
        public static int infoid = 2131296506;
        public static int infoid_ = 2131296507;
        public static int itemid1 = 2131296516;
        public static int ivcolorid = 2131296517;
        public static int ivediid = 2131296518;
        public static int ivid = 2131296519;
        public static int iviv = 2131296520;
        public static int linearLayout4 = 2131296532;
        public static int llcontent = 2131296535;
        public static int llid = 2131296536;
        public static int mainrecyclerview = 2131296537;
        public static int pid = 2131296629;
        public static int premiumid = 2131296633;
        public static int premiumid_ = 2131296634;
        public static int privacyid = 2131296635;
        public static int recyclerid = 2131296641;
        public static int recyclerview_id = 2131296642;
        public static int recyclerviewid = 2131296643;
        public static int saveid = 2131296653;
        public static int start = 2131296702;
        public static int titleid = 2131296751;
        public static int toolbar = 2131296753;
        public static int tvdesid = 2131296765;
        public static int tvfeatureid = 2131296766;
        public static int tvid = 2131296767;
        public static int tvnameid = 2131296768;
        public static int tvrequest = 2131296769;
        public static int tvrequest1 = 2131296770;
        public static int tvrequestcopy = 2131296771;
        public static int tvresponse = 2131296772;
        public static int tvresponsetxt = 2131296773;
        public static int tvstatusid = 2131296774;
        public static int tvtitleid = 2131296775;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about_page = 2131492892;
        public static int activity_create_key = 2131492893;
        public static int activity_flash_screen = 2131492894;
        public static int activity_howto_setup = 2131492895;
        public static int activity_main = 2131492896;
        public static int activity_premium_page = 2131492897;
        public static int activity_request_history = 2131492898;
        public static int button_card = 2131492902;
        public static int button_card2 = 2131492903;
        public static int check_internet_dialog = 2131492904;
        public static int customize_card = 2131492906;
        public static int history_card = 2131492922;
        public static int history_layout = 2131492923;
        public static int home_card = 2131492924;
        public static int keylayout3 = 2131492925;
        public static int new_button_key = 2131492972;
        public static int purchase_selection = 2131492979;

        private layout() {
        }
    }

    public static final class menu {
        public static int home_menu = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int default_web_client_id = 2131820600;
        public static int gcm_defaultSenderId = 2131820608;
        public static int google_api_key = 2131820609;
        public static int google_app_id = 2131820610;
        public static int google_crash_reporting_api_key = 2131820611;
        public static int google_storage_bucket = 2131820612;
        public static int privacy = 2131820712;
        public static int project_id = 2131820713;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_CustomKeyboardAI = 2131886170;
        public static int Theme_CustomKeyboardAI = 2131886575;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int keylayout3_xml_constraintlayout_scene = 2132017155;
        public static int method = 2132017156;

        private xml() {
        }
    }
}
