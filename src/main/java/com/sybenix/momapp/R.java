package com.sybenix.momapp;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * 底边线高度
     */
    public static int bottomLineHeight = 2130968680;

    /**
     * 底边线正常状态颜色
     */
    public static int bottomLineNormalColor = 2130968681;

    /**
     * 底边线选中状态颜色
     */
    public static int bottomLineSelectedColor = 2130968682;

    /**
     * 光标颜色
     */
    public static int cursorColor = 2130968862;

    /**
     * 光标闪烁一次动画的时长
     */
    public static int cursorDuration = 2130968863;

    /**
     * 光标宽度
     */
    public static int cursorWidth = 2130968864;

    /**
     * 输入位数
     */
    public static int figures = 2130968966;

    /**
     * 输入框正常状态背景
     */
    public static int normalBackgroundColor = 2130969290;

    /**
     * 输入框选中状态背景
     */
    public static int selectedBackgroundColor = 2130969393;

    /**
     * 刮刮图顯示Drawable
     */
    public static int scratchDrawable = 2130969380;

    /**
     * 刮除宽度
     */
    public static int scratchWidth = 2130969381;

    /**
     * 折叠线
     */
    public static int spinnerBottomLint = 2130969422;

    /**
     * 展开的背景
     */
    public static int spinnerDropDown = 2130969423;

    /**
     * 折叠的背景
     */
    public static int spinnerShowDown = 2130969425;

    /**
     * 默认显示的文字
     */
    public static int spinnerTextHint = 2130969427;

    /**
     * 默认显示的文字颜色
     */
    public static int spinnerTextHintColor = 2130969428;

    /**
     * 輸入框間距
     */
    public static int verCodeMargin = 2130969626;

    private attr() {}
  }

  public static final class color {
    public static int black = 2131099682;

    public static int black54 = 2131099683;

    public static int blackTrans = 2131099684;

    public static int captchaEditBackground = 2131099695;

    public static int captchaPhoneColor = 2131099696;

    public static int colorAccent = 2131099702;

    public static int colorBackground = 2131099703;

    public static int colorBackgroundSD = 2131099704;

    public static int colorBannerUserLine = 2131099705;

    public static int colorBolderGray = 2131099706;

    public static int colorButtonBackground = 2131099707;

    public static int colorButtonBackground2 = 2131099708;

    public static int colorButtonTrans = 2131099709;

    public static int colorControl = 2131099710;

    public static int colorDate = 2131099711;

    public static int colorDialogBg = 2131099712;

    public static int colorEditBackgroundTint = 2131099713;

    public static int colorEditCursor = 2131099714;

    public static int colorEditCursor2 = 2131099715;

    public static int colorGameButtonDisable = 2131099716;

    public static int colorGameButtonEnabled = 2131099717;

    public static int colorGameText = 2131099718;

    public static int colorHeaderBG = 2131099719;

    public static int colorHomeLine = 2131099720;

    public static int colorIGTitleBg = 2131099721;

    public static int colorLine = 2131099722;

    public static int colorListDivider = 2131099723;

    public static int colorLoginBackground1 = 2131099724;

    public static int colorLoginBackground2 = 2131099725;

    public static int colorLoginBtnOff = 2131099726;

    public static int colorLoginBtnOn = 2131099727;

    public static int colorNotifyBG = 2131099728;

    public static int colorPrimary = 2131099729;

    public static int colorPrimaryDark = 2131099730;

    public static int colorPrimaryDialog = 2131099731;

    public static int colorPrimaryLine = 2131099732;

    public static int colorPrimaryTrans = 2131099733;

    public static int colorRecommendLine = 2131099734;

    public static int colorScratchBtn = 2131099735;

    public static int colorSearchBackground = 2131099736;

    public static int colorSearchBar = 2131099737;

    public static int colorSearchText = 2131099738;

    public static int colorSpinnerArrow = 2131099739;

    public static int colorSpinnerDefault = 2131099740;

    public static int colorStar = 2131099741;

    public static int colorTableLine = 2131099742;

    public static int colorTableText = 2131099743;

    public static int colorTextDark = 2131099744;

    public static int colorTextDarkBG = 2131099745;

    public static int colorTextFrame = 2131099746;

    public static int colorTextGray = 2131099747;

    public static int colorTextHint = 2131099748;

    public static int colorTextLightBG = 2131099749;

    public static int colorTextNull = 2131099750;

    public static int colorTitleSubText = 2131099751;

    public static int colorTitleText = 2131099752;

    public static int colorToastBackground = 2131099753;

    public static int colorTransBlack = 2131099754;

    public static int colorVerifyPasswordbg = 2131099755;

    public static int colorVoucherDark = 2131099756;

    public static int colorVoucherlight = 2131099757;

    public static int dialogBackground = 2131099807;

    public static int disableButtonBg = 2131099812;

    public static int disableTextBtn = 2131099813;

    public static int enableButtonBg = 2131099814;

    public static int errorMessage = 2131099815;

    public static int recycleItemBottomLine = 2131099924;

    public static int red = 2131099925;

    public static int registerStatus = 2131099926;

    public static int scannerTheme = 2131099929;

    public static int searchBackground = 2131099930;

    public static int searchHintText = 2131099931;

    public static int tableText = 2131099942;

    public static int transparent = 2131099947;

    public static int white = 2131099948;

    public static int white_trans = 2131099949;

    private color() {}
  }

  public static final class dimen {
    public static int activity_horizontal_margin = 2131165266;

    public static int activity_vertical_margin = 2131165267;

    public static int fab_margin = 2131165331;

    public static int nav_header_height = 2131165652;

    public static int nav_header_vertical_spacing = 2131165653;

    public static int radius_bottom = 2131165669;

    public static int scan_margin = 2131165670;

    public static int text_size_08 = 2131165688;

    public static int text_size_10 = 2131165689;

    public static int text_size_12 = 2131165690;

    public static int text_size_14 = 2131165691;

    public static int text_size_16 = 2131165692;

    public static int text_size_18 = 2131165693;

    public static int text_size_20 = 2131165694;

    public static int text_size_22 = 2131165695;

    public static int text_size_24 = 2131165696;

    public static int text_size_26 = 2131165697;

    public static int text_size_28 = 2131165698;

    public static int text_size_40 = 2131165699;

    private dimen() {}
  }

  public static final class drawable {
    public static int ad_check_box = 2131230805;

    public static int background_shape = 2131230808;

    public static int background_shape_donation = 2131230809;

    public static int badge_bg = 2131230810;

    public static int bg_spinner = 2131230811;

    public static int black_cursor = 2131230812;

    public static int brand_background_frame = 2131230813;

    public static int brand_background_frame_selected = 2131230814;

    public static int brownbutton = 2131230815;

    public static int button_blue_dial_shape = 2131230824;

    public static int button_login_off = 2131230825;

    public static int button_login_on = 2131230826;

    public static int button_mec_shape = 2131230827;

    public static int button_shape = 2131230828;

    public static int button_shape2 = 2131230829;

    public static int button_shape_dialog = 2131230830;

    public static int button_shape_dialog2 = 2131230831;

    public static int button_shape_trans = 2131230832;

    public static int button_shape_trans2 = 2131230833;

    public static int button_stroke_shape = 2131230834;

    public static int button_stroke_shape2 = 2131230835;

    public static int button_stroke_shape_code = 2131230836;

    public static int button_stroke_shape_dialog = 2131230837;

    public static int button_stroke_shape_dialog2 = 2131230838;

    public static int button_stroke_shape_new = 2131230839;

    public static int button_stroke_shape_new2 = 2131230840;

    public static int button_stroke_top_shape = 2131230841;

    public static int button_top_shape = 2131230842;

    public static int buttonbg = 2131230843;

    public static int buttonbg2 = 2131230844;

    public static int buttondisable = 2131230845;

    public static int buy_point_tile = 2131230846;

    public static int cash_coupon_detail_pattern = 2131230847;

    public static int cash_coupon_pattern = 2131230848;

    public static int coupon_stroke_shape = 2131230868;

    public static int coupon_tile = 2131230869;

    public static int cursor_color = 2131230870;

    public static int cursor_color2 = 2131230871;

    public static int default_dot = 2131230872;

    public static int dialog_round = 2131230878;

    public static int dialog_shape = 2131230879;

    public static int dialog_shape2 = 2131230880;

    public static int discount_coupon_detail_pattern = 2131230881;

    public static int discount_coupon_pattern_copy = 2131230882;

    public static int discount_coupon_pattern_copy2 = 2131230883;

    public static int donate_tile = 2131230884;

    public static int edenred_background_frame = 2131230885;

    public static int edit_frame = 2131230886;

    public static int editext_shape = 2131230887;

    public static int editinfotile = 2131230888;

    public static int exchangepointtile = 2131230889;

    public static int expiredcircle01 = 2131230890;

    public static int expiredcircle02 = 2131230891;

    public static int expiredcircle03 = 2131230892;

    public static int frame_bg = 2131230895;

    public static int grey_circle = 2131230898;

    public static int home_background = 2131230899;

    public static int home_bg = 2131230900;

    public static int ic_accountbg = 2131230901;

    public static int ic_ad_checked = 2131230902;

    public static int ic_ad_uncheck = 2131230903;

    public static int ic_arrow_down = 2131230904;

    public static int ic_back = 2131230905;

    public static int ic_bank_logo = 2131230906;

    public static int ic_br01_nike = 2131230907;

    public static int ic_br02_adidas = 2131230908;

    public static int ic_br03_puma = 2131230909;

    public static int ic_br04_nb = 2131230910;

    public static int ic_br05_converse = 2131230911;

    public static int ic_br06_newera = 2131230912;

    public static int ic_br07_reebok = 2131230913;

    public static int ic_br08_skechers = 2131230914;

    public static int ic_br09_mizuno = 2131230915;

    public static int ic_br10_asics = 2131230916;

    public static int ic_br11_fila = 2131230917;

    public static int ic_br12_nba = 2131230918;

    public static int ic_br13_mitchellness = 2131230919;

    public static int ic_br14_wilson = 2131230920;

    public static int ic_br15_spalding = 2131230921;

    public static int ic_br16_underarmour = 2131230922;

    public static int ic_br17_hoka = 2131230923;

    public static int ic_br18_native = 2131230924;

    public static int ic_br19_lacoste = 2131230925;

    public static int ic_br20_kwiss = 2131230926;

    public static int ic_br21_keds = 2131230927;

    public static int ic_br22_mueller = 2131230928;

    public static int ic_br23_speedo = 2131230929;

    public static int ic_br24_northface = 2131230930;

    public static int ic_br25_snowpeak = 2131230931;

    public static int ic_br26_palladium = 2131230932;

    public static int ic_br27_timberland = 2131230933;

    public static int ic_br28_merrell = 2131230934;

    public static int ic_br29_chums = 2131230935;

    public static int ic_br30_billabong = 2131230936;

    public static int ic_br31_ngo = 2131230937;

    public static int ic_br32_millet = 2131230938;

    public static int ic_br33_lafuma = 2131230939;

    public static int ic_br34_salomon = 2131230940;

    public static int ic_br35_fjallraven = 2131230941;

    public static int ic_br36_coleman = 2131230942;

    public static int ic_br37_arcteryx = 2131230943;

    public static int ic_br38_teva = 2131230944;

    public static int ic_br39_keen = 2131230945;

    public static int ic_br40_mckinley = 2131230946;

    public static int ic_br41_protouch = 2131230947;

    public static int ic_br42_energetics = 2131230948;

    public static int ic_br43_intersport = 2131230949;

    public static int ic_cardbg = 2131230956;

    public static int ic_check = 2131230957;

    public static int ic_check_l = 2131230958;

    public static int ic_checked_btn = 2131230959;

    public static int ic_checkon = 2131230960;

    public static int ic_clear = 2131230961;

    public static int ic_clear1 = 2131230962;

    public static int ic_clock = 2131230963;

    public static int ic_copy = 2131230965;

    public static int ic_couponbg = 2131230966;

    public static int ic_delete = 2131230967;

    public static int ic_detail_button = 2131230968;

    public static int ic_dot = 2131230969;

    public static int ic_drop_down = 2131230970;

    public static int ic_edit = 2131230971;

    public static int ic_error = 2131230972;

    public static int ic_ex01_swim = 2131230973;

    public static int ic_ex02_dive = 2131230974;

    public static int ic_ex03_run = 2131230975;

    public static int ic_ex04_jog = 2131230976;

    public static int ic_ex05_triathlon = 2131230977;

    public static int ic_ex06_bike = 2131230978;

    public static int ic_ex07_badminton = 2131230979;

    public static int ic_ex08_baseball = 2131230980;

    public static int ic_ex09_basketbll = 2131230981;

    public static int ic_ex10_soccer = 2131230982;

    public static int ic_ex11_squash = 2131230983;

    public static int ic_ex12_pingpong = 2131230984;

    public static int ic_ex13_tennis = 2131230985;

    public static int ic_ex14_golf = 2131230986;

    public static int ic_ex15_ski = 2131230987;

    public static int ic_ex16_hike = 2131230988;

    public static int ic_ex17_camp = 2131230989;

    public static int ic_ex18_climb = 2131230990;

    public static int ic_ex19_boxing = 2131230991;

    public static int ic_ex20_yoga = 2131230992;

    public static int ic_ex21_cardio = 2131230993;

    public static int ic_ex22_core = 2131230994;

    public static int ic_ex23_surfing = 2131230995;

    public static int ic_ex24_skate = 2131230996;

    public static int ic_ex25_trailrunning = 2131230997;

    public static int ic_fb_logo = 2131230998;

    public static int ic_game = 2131230999;

    public static int ic_gameon = 2131231000;

    public static int ic_homewhite = 2131231001;

    public static int ic_ig_logo = 2131231002;

    public static int ic_ig_logobg = 2131231003;

    public static int ic_imgcoupon = 2131231004;

    public static int ic_imgpoint = 2131231005;

    public static int ic_imgpoint_bg = 2131231006;

    public static int ic_imgpoint_l = 2131231007;

    public static int ic_line_logo = 2131231009;

    public static int ic_loading = 2131231010;

    public static int ic_loadingbg = 2131231011;

    public static int ic_lock = 2131231012;

    public static int ic_logo_circlepng = 2131231013;

    public static int ic_member = 2131231014;

    public static int ic_memberon = 2131231015;

    public static int ic_menu = 2131231016;

    public static int ic_menu_benefit = 2131231017;

    public static int ic_menu_feedback = 2131231018;

    public static int ic_menu_privacy = 2131231019;

    public static int ic_menu_store = 2131231020;

    public static int ic_multipic = 2131231025;

    public static int ic_neworange_btn = 2131231026;

    public static int ic_notification = 2131231027;

    public static int ic_notify = 2131231028;

    public static int ic_notify1 = 2131231029;

    public static int ic_onlineshop = 2131231030;

    public static int ic_onlineshopon = 2131231031;

    public static int ic_order = 2131231032;

    public static int ic_password_hidden = 2131231033;

    public static int ic_password_visible = 2131231034;

    public static int ic_phone = 2131231035;

    public static int ic_phone_blue = 2131231036;

    public static int ic_phone_logo = 2131231037;

    public static int ic_phone_white = 2131231038;

    public static int ic_qrcode_scanner = 2131231039;

    public static int ic_qrcode_scanner_black = 2131231040;

    public static int ic_query_all = 2131231041;

    public static int ic_refresh = 2131231042;

    public static int ic_scanner = 2131231043;

    public static int ic_scratch = 2131231044;

    public static int ic_search = 2131231045;

    public static int ic_search2 = 2131231046;

    public static int ic_select_on = 2131231047;

    public static int ic_settings = 2131231048;

    public static int ic_star_off = 2131231049;

    public static int ic_star_on = 2131231050;

    public static int ic_store = 2131231051;

    public static int ic_store_logo = 2131231052;

    public static int ic_storeon = 2131231053;

    public static int ic_toggle_off = 2131231054;

    public static int ic_toggle_on = 2131231055;

    public static int ic_unchecked_btn = 2131231056;

    public static int ic_vip_bg1 = 2131231057;

    public static int ic_vip_bg2 = 2131231058;

    public static int ic_vip_bg3 = 2131231059;

    public static int ic_visa_front = 2131231060;

    public static int ic_visibilityoff = 2131231061;

    public static int ic_youtube_logo = 2131231062;

    public static int iccheckl = 2131231063;

    public static int icinfo = 2131231064;

    public static int icqrcodescanner = 2131231065;

    public static int icsignincircle = 2131231066;

    public static int image_bg = 2131231067;

    public static int imgscratchpattern = 2131231068;

    public static int ineffective_coupon_pattern = 2131231069;

    public static int infoadd = 2131231070;

    public static int layer_white_bg = 2131231071;

    public static int list_item_off = 2131231072;

    public static int list_item_on = 2131231073;

    public static int loading = 2131231074;

    public static int login_background = 2131231075;

    public static int loginlogo = 2131231076;

    public static int lucky_draw_tile = 2131231077;

    public static int momentum_logo = 2131231090;

    public static int ordertile = 2131231115;

    public static int padding_bg = 2131231116;

    public static int padding_shadow_bg = 2131231117;

    public static int password_mec_toggle_drawable = 2131231118;

    public static int password_mec_toggle_drawable_hidden = 2131231119;

    public static int password_toggle_drawable = 2131231120;

    public static int password_toggle_drawable_hidden = 2131231121;

    public static int payment_frame = 2131231122;

    public static int point_bg = 2131231123;

    public static int point_transfer_tile = 2131231124;

    public static int product_coupon_detail_pattern = 2131231125;

    public static int product_coupon_detail_pattern_copy2 = 2131231126;

    public static int product_coupon_pattern_copy = 2131231127;

    public static int product_vocher = 2131231128;

    public static int progress_bar = 2131231129;

    public static int progress_layer1 = 2131231130;

    public static int progress_layer2 = 2131231131;

    public static int progress_layer3 = 2131231132;

    public static int progress_layer_donation = 2131231133;

    public static int progress_shape1 = 2131231134;

    public static int progress_shape2 = 2131231135;

    public static int progress_shape3 = 2131231136;

    public static int progress_shape_donation = 2131231137;

    public static int redeem_coupon_pattern = 2131231138;

    public static int redeem_tile = 2131231139;

    public static int redeem_tile2 = 2131231140;

    public static int redeem_voucher_copy = 2131231141;

    public static int scrollbar_vertical_thumb = 2131231142;

    public static int search_shape = 2131231143;

    public static int searchtile = 2131231144;

    public static int selected_dot = 2131231145;

    public static int selected_dot2 = 2131231146;

    public static int shadow = 2131231147;

    public static int shape_game_round_gray = 2131231148;

    public static int shape_rectangle_gray = 2131231149;

    public static int shape_rectangle_pwd = 2131231150;

    public static int signinlogo = 2131231151;

    public static int spinner_arrow = 2131231152;

    public static int spinner_arrow_d = 2131231153;

    public static int spinner_back = 2131231154;

    public static int splash_screen_background = 2131231155;

    public static int square_frame = 2131231156;

    public static int store_frame = 2131231157;

    public static int switch_false_thumb = 2131231158;

    public static int switch_false_track = 2131231159;

    public static int switch_thumb = 2131231160;

    public static int switch_track = 2131231161;

    public static int switch_true_thumb = 2131231162;

    public static int switch_true_track = 2131231163;

    public static int tab_selector = 2131231164;

    public static int tab_selector2 = 2131231165;

    public static int text_background_frame = 2131231168;

    public static int text_background_shadow_frame = 2131231169;

    public static int text_frame = 2131231170;

    public static int text_frame_donate = 2131231171;

    public static int text_frame_stroke_white = 2131231172;

    public static int text_lines = 2131231173;

    public static int toast_shape = 2131231174;

    public static int usedcircle = 2131231177;

    public static int voucher_progress_shape = 2131231178;

    public static int voucher_tile = 2131231179;

    public static int white_cursor = 2131231180;

    private drawable() {}
  }

  public static final class id {
    public static int PhoneImageView = 2131296263;

    public static int PhoneNumberTextView = 2131296264;

    public static int RemindTextView = 2131296265;

    public static int account_cancel_submit_negative_button = 2131296308;

    public static int account_cancel_submit_note_label = 2131296309;

    public static int account_cancel_submit_note_layout = 2131296310;

    public static int account_cancel_submit_positive_button = 2131296311;

    public static int account_cancel_submit_title_label = 2131296312;

    public static int account_number_guideline_v1 = 2131296313;

    public static int action_back = 2131296318;

    public static int action_back_send = 2131296319;

    public static int action_change_password_to_item_member_information = 2131296327;

    public static int action_change_password_to_loginFragment = 2131296328;

    public static int action_close_keyboard = 2131296329;

    public static int action_edit = 2131296333;

    public static int action_feedbackFragment_to_naviMenuFragment = 2131296334;

    public static int action_finish = 2131296335;

    public static int action_forgetPasswordFragment_to_restPasswordFragment = 2131296336;

    public static int action_fragment_account_cancel_to_account_has_canceled = 2131296337;

    public static int action_fragment_coupon_detail_to_fragment_point_coupon_used_store = 2131296338;

    public static int action_fragment_coupon_detail_to_fragment_point_exchange_coupon = 2131296339;

    public static int action_fragment_coupon_transfer_to_fragment_point_my_coupon = 2131296340;

    public static int action_fragment_exchange_coupon_to_fragment_coupon_detail = 2131296341;

    public static int action_fragment_exchange_coupon_to_fragment_exchangepoint = 2131296342;

    public static int action_fragment_exchange_coupon_to_fragment_my_coupon = 2131296343;

    public static int action_fragment_exchange_point_to_fragment_buy_point = 2131296344;

    public static int action_fragment_exchange_point_to_fragment_donate = 2131296345;

    public static int action_fragment_exchange_point_to_fragment_exchange_coupon = 2131296346;

    public static int action_fragment_exchange_point_to_fragment_lucky_draw = 2131296347;

    public static int action_fragment_exchange_point_to_fragment_point_store = 2131296348;

    public static int action_fragment_exchange_point_to_fragment_point_transfer = 2131296349;

    public static int action_fragment_exchange_point_to_fragment_record_more = 2131296350;

    public static int action_fragment_exchange_point_to_fragment_redeem = 2131296351;

    public static int action_fragment_exchange_point_to_fragment_voucher = 2131296352;

    public static int action_fragment_exchange_voucher_to_fragment_my_coupon = 2131296353;

    public static int action_fragment_exchange_voucher_to_fragment_voucher_detail = 2131296354;

    public static int action_fragment_item_game_to_fragment_game_task_details = 2131296355;

    public static int action_fragment_item_game_to_fragment_game_task_details2 = 2131296356;

    public static int action_fragment_item_game_to_fragment_game_task_details3 = 2131296357;

    public static int action_fragment_item_member_to_fragment_exchangepoint = 2131296358;

    public static int action_fragment_item_member_to_fragment_member_information = 2131296359;

    public static int action_fragment_item_member_to_fragment_myorder = 2131296360;

    public static int action_fragment_item_member_to_fragment_point_management = 2131296361;

    public static int action_fragment_item_member_to_fragment_point_my_coupon = 2131296362;

    public static int action_fragment_item_member_to_fragment_shopping_record = 2131296363;

    public static int action_fragment_point_donate_detail_to_point_donate = 2131296364;

    public static int action_fragment_point_donate_to_fragment_point_donate_detail = 2131296365;

    public static int action_fragment_point_donate_to_fragment_point_donate_record = 2131296366;

    public static int action_fragment_point_lucky_to_fragment_point_lucky_details = 2131296367;

    public static int action_fragment_point_lucky_to_fragment_point_lucky_point_details = 2131296368;

    public static int action_fragment_point_lucky_to_fragment_point_lucky_point_records = 2131296369;

    public static int action_fragment_point_lucky_to_fragment_point_lucky_sales_details = 2131296370;

    public static int action_fragment_point_my_coupon_manage_to_fragment_my_coupon = 2131296371;

    public static int action_fragment_point_my_coupon_manage_to_fragment_my_coupon_transfer = 2131296372;

    public static int action_fragment_point_my_coupon_to_fragment_exchange_coupon = 2131296373;

    public static int action_fragment_point_my_coupon_to_fragment_exchange_coupon_dest = 2131296374;

    public static int action_fragment_point_my_coupon_to_fragment_exchange_voucher = 2131296375;

    public static int action_fragment_point_my_coupon_to_fragment_exchange_voucher_dest = 2131296376;

    public static int action_fragment_point_my_coupon_to_fragment_my_coupon_manage = 2131296377;

    public static int action_fragment_point_my_coupon_to_fragment_my_voucher = 2131296378;

    public static int action_fragment_point_my_coupon_to_fragment_use_my_coupon = 2131296379;

    public static int action_fragment_point_transfer_to_fragment_exchangepoint = 2131296380;

    public static int action_fragment_point_use_my_coupon_to_fragment_point_coupon_used_store = 2131296381;

    public static int action_fragment_point_use_my_coupon_to_fragment_point_my_coupon = 2131296382;

    public static int action_global_to_loginFragment = 2131296383;

    public static int action_global_to_navi_item_info = 2131296384;

    public static int action_global_to_navi_item_point_lucky_details = 2131296385;

    public static int action_global_to_navi_item_point_lucky_point_details = 2131296386;

    public static int action_global_to_navi_item_point_lucky_sales_details = 2131296387;

    public static int action_global_to_navi_point_coupon_detail = 2131296388;

    public static int action_global_to_navi_point_donate_detail = 2131296389;

    public static int action_global_to_navi_point_voucher_detail = 2131296390;

    public static int action_global_to_navi_scanner = 2131296391;

    public static int action_global_to_productDetailFragment = 2131296392;

    public static int action_item_member_information_back = 2131296394;

    public static int action_item_member_information_to_account_cancel = 2131296395;

    public static int action_item_member_information_to_change_password = 2131296396;

    public static int action_item_member_mec_login = 2131296397;

    public static int action_item_member_mec_login_to_item_member = 2131296398;

    public static int action_item_member_mec_login_to_myorder = 2131296399;

    public static int action_item_member_myorder_back = 2131296400;

    public static int action_item_member_myorder_to_order_detail = 2131296401;

    public static int action_item_member_to_memberQRCodeFragment = 2131296402;

    public static int action_item_member_to_webViewFragment = 2131296403;

    public static int action_loginFragment_to_forgetPasswordFragment = 2131296404;

    public static int action_loginFragment_to_registerTermsFragment = 2131296405;

    public static int action_logout = 2131296406;

    public static int action_manage = 2131296407;

    public static int action_mediaContentFragment_to_naviItemStore = 2131296408;

    public static int action_mediaContentFragment_to_storeListFragment = 2131296409;

    public static int action_memberQRCodeFragment_to_naviPointMyCouponFragment = 2131296410;

    public static int action_menu = 2131296411;

    public static int action_naviItemInfo_to_memberQRCodeFragment = 2131296417;

    public static int action_naviItemInfo_to_naviItemMemberExchangepointFragment = 2131296418;

    public static int action_naviItemInfo_to_naviItemMemberMyOrderFragment = 2131296419;

    public static int action_naviItemInfo_to_naviPointLuckyDrawFragment = 2131296420;

    public static int action_naviItemInfo_to_naviPointMyCouponFragment = 2131296421;

    public static int action_naviItemInfo_to_naviScanner = 2131296422;

    public static int action_naviItemInfo_to_pointCouponDetailFragment = 2131296423;

    public static int action_naviItemInfo_to_pointDdonateDetailFragment = 2131296424;

    public static int action_naviItemInfo_to_pointLuckyDetailsFragment = 2131296425;

    public static int action_naviItemInfo_to_pointLuckyPointDetailsFragment = 2131296426;

    public static int action_naviItemInfo_to_pointLuckySalesDetailsFragment = 2131296427;

    public static int action_naviItemInfo_to_pointVoucherDetailFragment = 2131296428;

    public static int action_naviItemInfo_to_productDescriptionFragment = 2131296429;

    public static int action_naviItemInfo_to_productDetailFragment = 2131296430;

    public static int action_naviItemInfo_to_webViewFragment = 2131296431;

    public static int action_naviItemOnLineShop_to_productDescriptionFragment = 2131296432;

    public static int action_naviItemStore_to_mediaContentFragment = 2131296433;

    public static int action_naviItemStore_to_selectContentFragment = 2131296434;

    public static int action_naviItemStore_to_selectStoreFragment = 2131296435;

    public static int action_naviItemStore_to_storeListFragment = 2131296436;

    public static int action_naviMenuFragment_to_feedbackFragment = 2131296437;

    public static int action_naviMenuFragment_to_webViewFragment = 2131296438;

    public static int action_naviNotificationFragment_to_notificationDataFragment = 2131296439;

    public static int action_naviScannerFragment_to_httpsUrlFragment = 2131296440;

    public static int action_naviScannerFragment_to_scannerContentFragment = 2131296441;

    public static int action_naviScannerFragment_to_webViewFragment = 2131296442;

    public static int action_navi_item_point_lucky_all_detail_fragment_to_webViewFragment = 2131296443;

    public static int action_navi_point_store_detail_to_webViewCallBackFragment = 2131296444;

    public static int action_navi_point_store_to_navi_point_store_details = 2131296445;

    public static int action_notification = 2131296446;

    public static int action_privacyFragment_to_registerTermsFragment = 2131296447;

    public static int action_record = 2131296448;

    public static int action_registerInformationFragment_to_brandFragment = 2131296449;

    public static int action_registerInformationFragment_to_exerciseFragment = 2131296450;

    public static int action_registerTermsFragment_to_privacyFragment = 2131296451;

    public static int action_registerTermsFragment_to_verifyPasswordFragment = 2131296452;

    public static int action_reset = 2131296453;

    public static int action_scanner = 2131296454;

    public static int action_scannerContentFragment_to_scannerCouponFragment = 2131296455;

    public static int action_scannerCouponFragment_to_couponStoreFragment = 2131296456;

    public static int action_search = 2131296457;

    public static int action_search_clear = 2131296458;

    public static int action_search_enter = 2131296459;

    public static int action_search_input = 2131296460;

    public static int action_search_text = 2131296461;

    public static int action_setting = 2131296462;

    public static int action_storeListFragment_to_mediaContentFragment = 2131296463;

    public static int action_verifyPasswordFragment_to_registerInformationFragment = 2131296465;

    public static int action_webViewCallBackFragment_to_webViewErrorFragment = 2131296466;

    public static int alert_msg_TextView = 2131296473;

    public static int amount_content_layout = 2131296478;

    public static int amount_count_titleTextView = 2131296479;

    public static int amount_line_view = 2131296480;

    public static int awards_description_textView = 2131296493;

    public static int awards_record_imageView = 2131296494;

    public static int awards_record_recycle = 2131296495;

    public static int awards_titleTextView = 2131296496;

    public static int badge_bg = 2131296498;

    public static int badge_circle = 2131296499;

    public static int bottom_space = 2131296508;

    public static int brandFragment = 2131296513;

    public static int brand_recycle = 2131296514;

    public static int btn_layout = 2131296515;

    public static int buttonScratch = 2131296517;

    public static int buy_point_count_text = 2131296518;

    public static int buy_point_query_btn = 2131296519;

    public static int buy_point_record_recycle = 2131296520;

    public static int change_password_cancel_button = 2131296533;

    public static int change_password_check_label = 2131296534;

    public static int change_password_check_line = 2131296535;

    public static int change_password_check_star = 2131296536;

    public static int change_password_check_text = 2131296537;

    public static int change_password_code_label = 2131296538;

    public static int change_password_code_star = 2131296539;

    public static int change_password_confirm_button = 2131296540;

    public static int change_password_error = 2131296541;

    public static int change_password_guideline_v1 = 2131296542;

    public static int change_password_guideline_vi = 2131296543;

    public static int change_password_new_label = 2131296544;

    public static int change_password_new_line = 2131296545;

    public static int change_password_new_star = 2131296546;

    public static int change_password_new_text = 2131296547;

    public static int change_password_old_line = 2131296548;

    public static int change_password_old_text = 2131296549;

    public static int closeBtn = 2131296563;

    public static int closeTextView = 2131296564;

    public static int contentTextView = 2131296572;

    public static int contentTextView2 = 2131296573;

    public static int contentTextView3 = 2131296574;

    public static int contentTextView7 = 2131296575;

    public static int contentTextView_0 = 2131296576;

    public static int contentTextView_1 = 2131296577;

    public static int contentTextView_2 = 2131296578;

    public static int contentTextView_3 = 2131296579;

    public static int contentTextView_4 = 2131296580;

    public static int contentTextView_5 = 2131296581;

    public static int contentTextView_Title1 = 2131296582;

    public static int contentTextView_Title2 = 2131296583;

    public static int content_titleTextView = 2131296584;

    public static int couponStoreFragment = 2131296590;

    public static int coupon_store_city_text = 2131296591;

    public static int coupon_store_guideline_v1 = 2131296592;

    public static int coupon_store_guideline_v2 = 2131296593;

    public static int coupon_store_recycle = 2131296594;

    public static int coupon_transfer_error = 2131296595;

    public static int coupon_transfer_item_label = 2131296596;

    public static int coupon_transfer_item_layout = 2131296597;

    public static int coupon_transfer_item_text = 2131296598;

    public static int coupon_transfer_phone_label = 2131296599;

    public static int coupon_transfer_phone_line = 2131296600;

    public static int coupon_transfer_phone_text = 2131296601;

    public static int coupon_transfer_top_line = 2131296602;

    public static int date_TextView = 2131296608;

    public static int date_titleTextView = 2131296610;

    public static int dbv_custom = 2131296611;

    public static int debug = 2131296612;

    public static int description_TextView = 2131296619;

    public static int dialBtn = 2131296625;

    public static int dialog_progress_voucher_layout = 2131296627;

    public static int dialog_progress_voucher_message = 2131296628;

    public static int dialog_progress_voucher_progressBar = 2131296629;

    public static int dialog_progress_voucher_title = 2131296630;

    public static int discount_item1_layout_v1 = 2131296637;

    public static int discount_item1_layout_v2 = 2131296638;

    public static int discount_item1_layout_v3 = 2131296639;

    public static int discount_item2_layout_v1 = 2131296640;

    public static int discount_item2_layout_v3 = 2131296641;

    public static int discount_layout_v1 = 2131296642;

    public static int discount_layout_v3 = 2131296643;

    public static int divider_line = 2131296645;

    public static int dlgBtnLayout = 2131296646;

    public static int dlgCarrier = 2131296647;

    public static int dlgCarrierError = 2131296648;

    public static int dlgCarrierEx = 2131296649;

    public static int dlgCarrierTitle = 2131296650;

    public static int dlgListLayout = 2131296651;

    public static int dlgNegativeBtn = 2131296652;

    public static int dlgPadd = 2131296653;

    public static int dlgPoint = 2131296654;

    public static int dlgPointLayout = 2131296655;

    public static int dlgPositiveBtn = 2131296656;

    public static int dlgText = 2131296657;

    public static int dlgTitle = 2131296658;

    public static int dlgTitleLayout = 2131296659;

    public static int donate_dlgNegativeBtn = 2131296660;

    public static int donate_dlgPositiveBtn = 2131296661;

    public static int dot_text = 2131296662;

    public static int drawer_layout = 2131296671;

    public static int drawer_navigation = 2131296672;

    public static int drawtimes_titleTextView = 2131296673;

    public static int edit = 2131296679;

    public static int exchange_coupon_counts_text = 2131296688;

    public static int exchange_coupon_point_now_label = 2131296689;

    public static int exchange_coupon_point_now_text = 2131296690;

    public static int exchange_coupon_swipe_refresh = 2131296691;

    public static int exchange_edenred_brand_recycle = 2131296692;

    public static int exchange_edenred_counts_text = 2131296693;

    public static int exchange_edenred_no_record_layout = 2131296694;

    public static int exchange_edenred_point_now_label = 2131296695;

    public static int exchange_edenred_point_now_text = 2131296696;

    public static int exchange_edenred_point_swipe_refresh = 2131296697;

    public static int exchange_edenred_query_voucher_btn = 2131296698;

    public static int exchange_edenred_record_recycle = 2131296699;

    public static int exchange_point_bottom_layout = 2131296700;

    public static int exchange_point_buy_point_tile_image = 2131296701;

    public static int exchange_point_buy_point_tile_text = 2131296702;

    public static int exchange_point_coupon_tile_image = 2131296703;

    public static int exchange_point_coupon_tile_text = 2131296704;

    public static int exchange_point_donate_tile_image = 2131296705;

    public static int exchange_point_dot = 2131296706;

    public static int exchange_point_exchangepointtile_text = 2131296707;

    public static int exchange_point_expiry_data_text = 2131296708;

    public static int exchange_point_lucky_draw_tile_image = 2131296709;

    public static int exchange_point_lucky_draw_tile_text = 2131296710;

    public static int exchange_point_middle_layout = 2131296711;

    public static int exchange_point_my_point_label = 2131296712;

    public static int exchange_point_my_point_text = 2131296713;

    public static int exchange_point_ordertile_text = 2131296714;

    public static int exchange_point_point_transfer_tile_text = 2131296715;

    public static int exchange_point_query_label = 2131296716;

    public static int exchange_point_query_layout = 2131296717;

    public static int exchange_point_record_label = 2131296718;

    public static int exchange_point_record_recycle = 2131296719;

    public static int exchange_point_store_image = 2131296720;

    public static int exchange_point_store_tile_text = 2131296721;

    public static int exchange_point_swipe_refresh = 2131296722;

    public static int exchange_point_top_layout = 2131296723;

    public static int exchange_point_transfer_tile_image = 2131296724;

    public static int exchange_point_voucher_tile_image = 2131296725;

    public static int exerciseFragment = 2131296726;

    public static int exercise_recycle = 2131296727;

    public static int feedbackFragment = 2131296732;

    public static int feedback_cancel_btn = 2131296733;

    public static int feedback_desc = 2131296734;

    public static int feedback_desc_layout = 2131296735;

    public static int feedback_guideline_v1 = 2131296736;

    public static int feedback_guideline_v2 = 2131296737;

    public static int feedback_layout = 2131296738;

    public static int feedback_layout_mode1 = 2131296739;

    public static int feedback_layout_mode2 = 2131296740;

    public static int feedback_layout_mode3 = 2131296741;

    public static int feedback_layout_mode4 = 2131296742;

    public static int feedback_layout_mode5 = 2131296743;

    public static int feedback_line = 2131296744;

    public static int feedback_mode1 = 2131296745;

    public static int feedback_mode1_text = 2131296746;

    public static int feedback_mode2 = 2131296747;

    public static int feedback_mode2_text = 2131296748;

    public static int feedback_mode3 = 2131296749;

    public static int feedback_mode3_text = 2131296750;

    public static int feedback_mode4 = 2131296751;

    public static int feedback_mode4_text = 2131296752;

    public static int feedback_mode5 = 2131296753;

    public static int feedback_mode5_text = 2131296754;

    public static int feedback_num = 2131296755;

    public static int feedback_phone = 2131296756;

    public static int feedback_phone_image = 2131296757;

    public static int feedback_send_btn = 2131296758;

    public static int feedback_text = 2131296759;

    public static int feedback_time = 2131296760;

    public static int feedback_title = 2131296761;

    public static int finish = 2131296770;

    public static int forgetPasswordFragment = 2131296778;

    public static int forget_password_btn = 2131296779;

    public static int forget_password_guideline_h1 = 2131296780;

    public static int forget_password_guideline_h2 = 2131296781;

    public static int forget_password_guideline_h3 = 2131296782;

    public static int forget_password_guideline_v1 = 2131296783;

    public static int forget_password_guideline_v2 = 2131296784;

    public static int forget_password_guideline_v3 = 2131296785;

    public static int forget_password_guideline_v4 = 2131296786;

    public static int forget_password_image = 2131296787;

    public static int forget_password_phone_error = 2131296788;

    public static int forget_password_phone_line = 2131296789;

    public static int forget_password_phone_number = 2131296790;

    public static int forget_password_phone_text = 2131296791;

    public static int fragment_brand = 2131296792;

    public static int fragment_exercise = 2131296794;

    public static int fragment_forget_password = 2131296795;

    public static int fragment_login = 2131296796;

    public static int fragment_member_information = 2131296797;

    public static int fragment_member_point_management = 2131296798;

    public static int fragment_product_description = 2131296799;

    public static int fragment_register_information = 2131296800;

    public static int fragment_register_scroll = 2131296801;

    public static int fragment_register_terms = 2131296802;

    public static int fragment_rest_password = 2131296803;

    public static int fragment_task_details = 2131296804;

    public static int fragment_verify_password = 2131296805;

    public static int full_progress_guideline_h1 = 2131296807;

    public static int full_progress_guideline_v1 = 2131296808;

    public static int full_progress_guideline_v2 = 2131296809;

    public static int full_progress_image = 2131296810;

    public static int full_progress_layout = 2131296811;

    public static int full_progress_text = 2131296812;

    public static int full_progress_title = 2131296813;

    public static int game_dot = 2131296814;

    public static int game_dot_layout = 2131296815;

    public static int game_image = 2131296816;

    public static int game_task_button = 2131296817;

    public static int game_task_content_TextView = 2131296818;

    public static int game_task_details3_btn = 2131296819;

    public static int game_task_details3_terms = 2131296820;

    public static int game_task_details3_terms_content = 2131296821;

    public static int game_task_details3_terms_id = 2131296822;

    public static int game_task_item = 2131296823;

    public static int game_task_point_TextView = 2131296824;

    public static int game_task_title_TextView = 2131296825;

    public static int game_text = 2131296826;

    public static int game_walk_point = 2131296827;

    public static int game_walk_special_btn = 2131296828;

    public static int getPointTextView = 2131296829;

    public static int guidelineLeft = 2131296840;

    public static int guidelineMiddle = 2131296841;

    public static int guidelineRight = 2131296842;

    public static int guideline_bottom_v1 = 2131296843;

    public static int guideline_bottom_v2 = 2131296844;

    public static int guideline_h0 = 2131296845;

    public static int guideline_h1 = 2131296846;

    public static int guideline_h2 = 2131296847;

    public static int guideline_h3 = 2131296848;

    public static int guideline_v1 = 2131296849;

    public static int guideline_v1_1 = 2131296850;

    public static int guideline_v1_2 = 2131296851;

    public static int guideline_v1_3 = 2131296852;

    public static int guideline_v2 = 2131296853;

    public static int guideline_v2_1 = 2131296854;

    public static int guideline_v2_2 = 2131296855;

    public static int guideline_v2_3 = 2131296856;

    public static int guideline_v3 = 2131296857;

    public static int home_image = 2131296863;

    public static int home_text = 2131296864;

    public static int homebg_image = 2131296865;

    public static int httpsUrlFragment = 2131296869;

    public static int https_url_btn = 2131296870;

    public static int https_url_data = 2131296871;

    public static int https_url_guideline_v1 = 2131296872;

    public static int https_url_guideline_v2 = 2131296873;

    public static int https_url_message = 2131296874;

    public static int https_url_title = 2131296875;

    public static int https_url_title_text = 2131296876;

    public static int imageView = 2131296884;

    public static int imageView2 = 2131296885;

    public static int image_ad = 2131296886;

    public static int image_delete = 2131296887;

    public static int interval = 2131296891;

    public static int item_award_text = 2131296896;

    public static int item_coupon_city = 2131296897;

    public static int item_coupon_store = 2131296898;

    public static int item_coupon_title = 2131296899;

    public static int item_date_text = 2131296900;

    public static int item_desc_guideline_v1 = 2131296901;

    public static int item_desc_guideline_v2 = 2131296902;

    public static int item_desc_line = 2131296903;

    public static int item_desc_name = 2131296904;

    public static int item_desc_pager = 2131296905;

    public static int item_desc_tabdots = 2131296906;

    public static int item_desc_text = 2131296907;

    public static int item_desc_title = 2131296908;

    public static int item_detail_bg_layout = 2131296909;

    public static int item_detail_guideline_v1 = 2131296910;

    public static int item_detail_guideline_v2 = 2131296911;

    public static int item_detail_image = 2131296912;

    public static int item_detail_layout = 2131296913;

    public static int item_detail_line = 2131296914;

    public static int item_detail_name = 2131296915;

    public static int item_detail_pic = 2131296916;

    public static int item_detail_price = 2131296917;

    public static int item_game_1day_image = 2131296918;

    public static int item_game_2day_image = 2131296919;

    public static int item_game_3day_image = 2131296920;

    public static int item_game_4day_image = 2131296921;

    public static int item_game_5day_image = 2131296922;

    public static int item_game_6day_image = 2131296923;

    public static int item_game_7day_image = 2131296924;

    public static int item_game_bottom_background_layout = 2131296925;

    public static int item_game_guideline_h1 = 2131296926;

    public static int item_game_swipe_refresh = 2131296927;

    public static int item_game_table = 2131296928;

    public static int item_game_task_recycle = 2131296929;

    public static int item_game_task_terms = 2131296930;

    public static int item_game_top_background_layout = 2131296931;

    public static int item_info_bg_layout = 2131296932;

    public static int item_info_category_btn = 2131296933;

    public static int item_info_category_guideline_v1 = 2131296934;

    public static int item_info_category_padd = 2131296935;

    public static int item_info_coupon = 2131296936;

    public static int item_info_coupon_layout = 2131296937;

    public static int item_info_coupon_text = 2131296938;

    public static int item_info_dot = 2131296939;

    public static int item_info_guideline_coupon = 2131296940;

    public static int item_info_guideline_h1 = 2131296941;

    public static int item_info_guideline_h2 = 2131296942;

    public static int item_info_guideline_order = 2131296943;

    public static int item_info_guideline_points = 2131296944;

    public static int item_info_guideline_scratch = 2131296945;

    public static int item_info_level_name = 2131296946;

    public static int item_info_line1 = 2131296947;

    public static int item_info_line2 = 2131296948;

    public static int item_info_line3 = 2131296949;

    public static int item_info_order_image = 2131296950;

    public static int item_info_order_layout = 2131296951;

    public static int item_info_order_text = 2131296952;

    public static int item_info_pager = 2131296953;

    public static int item_info_points = 2131296954;

    public static int item_info_points_layout = 2131296955;

    public static int item_info_points_text = 2131296956;

    public static int item_info_qrcode = 2131296957;

    public static int item_info_recommend_line = 2131296958;

    public static int item_info_recommend_recycle = 2131296959;

    public static int item_info_recommend_text = 2131296960;

    public static int item_info_recommend_text_layout = 2131296961;

    public static int item_info_recycle = 2131296962;

    public static int item_info_scratch_image = 2131296963;

    public static int item_info_scratch_layout = 2131296964;

    public static int item_info_scratch_text = 2131296965;

    public static int item_info_shelf = 2131296966;

    public static int item_info_shelf_desc = 2131296967;

    public static int item_info_shelf_image = 2131296968;

    public static int item_info_shelf_padding = 2131296969;

    public static int item_info_shelf_padding_layout = 2131296970;

    public static int item_info_shelf_title = 2131296971;

    public static int item_info_star_layout = 2131296972;

    public static int item_info_swipe_refresh = 2131296973;

    public static int item_info_tabdots = 2131296974;

    public static int item_info_table = 2131296975;

    public static int item_info_user_image = 2131296976;

    public static int item_info_user_layout = 2131296977;

    public static int item_info_vip_image1 = 2131296978;

    public static int item_info_vip_image2 = 2131296979;

    public static int item_info_vip_image3 = 2131296980;

    public static int item_lose_text = 2131296981;

    public static int item_member_account_name_text = 2131296982;

    public static int item_member_account_number_text = 2131296983;

    public static int item_member_card_background_layout = 2131296984;

    public static int item_member_card_level_text = 2131296985;

    public static int item_member_card_swipe_refresh = 2131296986;

    public static int item_member_class_text = 2131296987;

    public static int item_member_editinfotile_image = 2131296988;

    public static int item_member_editinfotile_text = 2131296989;

    public static int item_member_exchangepointtile_image = 2131296990;

    public static int item_member_exchangepointtile_text = 2131296991;

    public static int item_member_guideline_h1 = 2131296992;

    public static int item_member_guideline_h2 = 2131296993;

    public static int item_member_ic_accountbg = 2131296994;

    public static int item_member_icinfo = 2131296995;

    public static int item_member_icqrcodescanner = 2131296996;

    public static int item_member_label_account_number_text = 2131296997;

    public static int item_member_ordertile_image = 2131296998;

    public static int item_member_ordertile_text = 2131296999;

    public static int item_member_progress_bar_layout = 2131297000;

    public static int item_member_searchtile_image = 2131297001;

    public static int item_member_searchtile_text = 2131297002;

    public static int item_member_table = 2131297003;

    public static int item_member_top_card_btn1 = 2131297004;

    public static int item_member_top_card_btn2 = 2131297005;

    public static int item_member_top_card_btn3 = 2131297006;

    public static int item_member_top_card_guideline_h1 = 2131297007;

    public static int item_member_top_card_guideline_h2 = 2131297008;

    public static int item_member_top_card_label_my_point_text = 2131297009;

    public static int item_member_top_card_label_voucher_text = 2131297010;

    public static int item_member_top_card_layout = 2131297011;

    public static int item_member_top_card_my_point_text = 2131297012;

    public static int item_member_top_card_voucher_text = 2131297013;

    public static int item_member_upgrade_conditions_text = 2131297014;

    public static int item_member_white_background_layout = 2131297015;

    public static int item_notification_datetime = 2131297016;

    public static int item_notification_desc = 2131297017;

    public static int item_notification_frames = 2131297018;

    public static int item_notification_image = 2131297019;

    public static int item_notification_image_layout = 2131297020;

    public static int item_notification_layout = 2131297021;

    public static int item_notification_line = 2131297022;

    public static int item_notification_new_btn = 2131297023;

    public static int item_notification_new_layout = 2131297024;

    public static int item_notification_title = 2131297025;

    public static int item_onlineshop_bg_layout = 2131297026;

    public static int item_onlineshop_recycle = 2131297027;

    public static int item_onlineshop_swipe_refresh = 2131297028;

    public static int item_onlineshop_table = 2131297029;

    public static int item_point_exchange_store_bg_layout = 2131297030;

    public static int item_point_exchange_store_image = 2131297031;

    public static int item_point_exchange_store_layout = 2131297032;

    public static int item_point_exchange_store_padding = 2131297033;

    public static int item_point_exchange_store_title = 2131297034;

    public static int item_point_lucky_point_details = 2131297035;

    public static int item_recommend_bg_layout = 2131297036;

    public static int item_recommend_layout = 2131297037;

    public static int item_recommend_product_image = 2131297038;

    public static int item_recommend_product_price = 2131297039;

    public static int item_recommend_product_price_bold = 2131297040;

    public static int item_recommend_product_title = 2131297041;

    public static int item_search_guideline_v1 = 2131297042;

    public static int item_search_guideline_v2 = 2131297043;

    public static int item_search_line = 2131297044;

    public static int item_search_result_bg_layout = 2131297045;

    public static int item_search_result_layout = 2131297046;

    public static int item_search_result_link_btn = 2131297047;

    public static int item_search_result_product_image = 2131297048;

    public static int item_search_result_product_name = 2131297049;

    public static int item_search_result_product_padding = 2131297050;

    public static int item_search_result_product_price = 2131297051;

    public static int item_search_result_product_title = 2131297052;

    public static int item_search_text = 2131297053;

    public static int item_shop_desc = 2131297054;

    public static int item_shop_gap = 2131297055;

    public static int item_shop_guideline_v1 = 2131297056;

    public static int item_shop_layout = 2131297057;

    public static int item_shop_logo_image = 2131297058;

    public static int item_shop_padding_layout = 2131297059;

    public static int item_shop_recycle = 2131297060;

    public static int item_shop_url = 2131297061;

    public static int item_space_gap = 2131297062;

    public static int item_store_bg_layout = 2131297063;

    public static int item_store_check_image = 2131297064;

    public static int item_store_check_lyaout = 2131297065;

    public static int item_store_check_text = 2131297066;

    public static int item_store_clear_btn = 2131297067;

    public static int item_store_data_line = 2131297068;

    public static int item_store_data_recycle = 2131297069;

    public static int item_store_data_title_layout = 2131297070;

    public static int item_store_date = 2131297071;

    public static int item_store_gap = 2131297072;

    public static int item_store_guideline_h2 = 2131297073;

    public static int item_store_guideline_v1 = 2131297074;

    public static int item_store_guideline_v2 = 2131297075;

    public static int item_store_guideline_v3 = 2131297076;

    public static int item_store_guideline_v4 = 2131297077;

    public static int item_store_image = 2131297078;

    public static int item_store_image_layout = 2131297079;

    public static int item_store_layout = 2131297080;

    public static int item_store_multi_pic = 2131297081;

    public static int item_store_notice_guideline_v1 = 2131297082;

    public static int item_store_notice_guideline_v2 = 2131297083;

    public static int item_store_notice_id = 2131297084;

    public static int item_store_notice_line_e = 2131297085;

    public static int item_store_notice_line_s = 2131297086;

    public static int item_store_notice_text = 2131297087;

    public static int item_store_pic_image = 2131297088;

    public static int item_store_recycle = 2131297089;

    public static int item_store_select_btn = 2131297090;

    public static int item_store_select_content_btn = 2131297091;

    public static int item_store_swipe_refresh = 2131297092;

    public static int item_store_table = 2131297093;

    public static int item_store_text = 2131297094;

    public static int item_store_titel_notice = 2131297095;

    public static int item_store_title = 2131297096;

    public static int item_store_title_desc = 2131297097;

    public static int item_store_title_guideline_v1 = 2131297098;

    public static int item_store_title_guideline_v2 = 2131297099;

    public static int item_store_title_image = 2131297100;

    public static int item_store_title_line = 2131297101;

    public static int item_store_title_text = 2131297102;

    public static int item_trade_amount = 2131297104;

    public static int item_trade_date = 2131297105;

    public static int item_trade_guideline_v1 = 2131297106;

    public static int item_trade_layout = 2131297107;

    public static int item_trade_line = 2131297108;

    public static int item_trade_status = 2131297109;

    public static int item_trade_store = 2131297110;

    public static int item_win_text = 2131297111;

    public static int layout3_guideline_v1 = 2131297116;

    public static int level_TextView = 2131297120;

    public static int level_titleTextView = 2131297121;

    public static int lineView = 2131297125;

    public static int line_view = 2131297126;

    public static int loginFragment = 2131297131;

    public static int loginHostFragment = 2131297132;

    public static int login_btn = 2131297133;

    public static int login_debug = 2131297134;

    public static int login_forget_password = 2131297135;

    public static int login_guideline_h1 = 2131297136;

    public static int login_guideline_h2 = 2131297137;

    public static int login_guideline_h3 = 2131297138;

    public static int login_guideline_h4 = 2131297139;

    public static int login_guideline_v1 = 2131297140;

    public static int login_guideline_v2 = 2131297141;

    public static int login_guideline_v3 = 2131297142;

    public static int login_guideline_v4 = 2131297143;

    public static int login_image = 2131297144;

    public static int login_navigation = 2131297145;

    public static int login_password_error = 2131297146;

    public static int login_password_line = 2131297147;

    public static int login_password_number = 2131297148;

    public static int login_password_text = 2131297149;

    public static int login_phone_line = 2131297150;

    public static int login_phone_number = 2131297151;

    public static int login_phone_text = 2131297152;

    public static int login_register_new_account = 2131297153;

    public static int login_release = 2131297154;

    public static int logo_item_image = 2131297155;

    public static int logo_item_image2 = 2131297156;

    public static int logo_item_image_layout = 2131297157;

    public static int logo_item_text = 2131297158;

    public static int logout = 2131297159;

    public static int lottery_line = 2131297160;

    public static int lottery_new_ic = 2131297161;

    public static int lottery_point_line = 2131297162;

    public static int lottery_point_new_ic = 2131297163;

    public static int lottery_point_title = 2131297164;

    public static int lottery_sales_line = 2131297165;

    public static int lottery_sales_new_ic = 2131297166;

    public static int lottery_sales_title = 2131297167;

    public static int lottery_title = 2131297168;

    public static int lucky_detail_url_btn = 2131297170;

    public static int lv2_items = 2131297171;

    public static int lv_items = 2131297172;

    public static int lv_layout = 2131297173;

    public static int manage = 2131297174;

    public static int me_signin_button = 2131297208;

    public static int mec_login_account = 2131297209;

    public static int mec_login_account_text = 2131297210;

    public static int mec_login_btn = 2131297211;

    public static int mec_login_check_image = 2131297212;

    public static int mec_login_password_error = 2131297213;

    public static int mec_login_password_number = 2131297214;

    public static int mec_login_password_text = 2131297215;

    public static int mec_login_register_new_account = 2131297216;

    public static int mec_login_remenber_account_text = 2131297217;

    public static int mec_login_text = 2131297218;

    public static int mediaContentFragment = 2131297219;

    public static int media_content_btn_layout = 2131297221;

    public static int media_content_caption = 2131297222;

    public static int media_content_fb_image = 2131297223;

    public static int media_content_fb_trans = 2131297224;

    public static int media_content_go_btn = 2131297225;

    public static int media_content_guideline_v1 = 2131297226;

    public static int media_content_guideline_v2 = 2131297227;

    public static int media_content_ig_image = 2131297228;

    public static int media_content_ig_trans = 2131297229;

    public static int media_content_layout = 2131297230;

    public static int media_content_pager = 2131297231;

    public static int media_content_phone_image = 2131297232;

    public static int media_content_phone_trans = 2131297233;

    public static int media_content_pic_image = 2131297234;

    public static int media_content_store_image = 2131297235;

    public static int media_content_store_trans = 2131297236;

    public static int media_content_tabdots = 2131297237;

    public static int media_content_title = 2131297238;

    public static int media_content_title_bg_layout = 2131297239;

    public static int media_content_title_desc_layout = 2131297240;

    public static int media_content_title_layout = 2131297241;

    public static int memberQRCodeFragment = 2131297242;

    public static int member_barcode = 2131297243;

    public static int member_barcode_add_btn = 2131297244;

    public static int member_barcode_carrier = 2131297245;

    public static int member_barcode_delete_btn = 2131297246;

    public static int member_barcode_edit_btn = 2131297247;

    public static int member_barcode_frame_layout = 2131297248;

    public static int member_barcode_id = 2131297249;

    public static int member_barcode_layout = 2131297250;

    public static int member_barcode_null = 2131297251;

    public static int member_barcode_null_layout = 2131297252;

    public static int member_barcode_title = 2131297253;

    public static int member_class_instruction_negative_button = 2131297254;

    public static int member_class_instruction_negative_label = 2131297255;

    public static int member_class_instruction_note_label = 2131297256;

    public static int member_class_instruction_note_layout = 2131297257;

    public static int member_class_instruction_positive_button = 2131297258;

    public static int member_class_instruction_positive_label = 2131297259;

    public static int member_class_instruction_title = 2131297260;

    public static int member_code_bar_line = 2131297261;

    public static int member_code_bar_title = 2131297262;

    public static int member_code_guideline_v = 2131297263;

    public static int member_code_layout = 2131297264;

    public static int member_code_qr_line = 2131297265;

    public static int member_code_qr_title = 2131297266;

    public static int member_code_scroll = 2131297267;

    public static int member_code_table_layout = 2131297268;

    public static int member_image = 2131297269;

    public static int member_info_account_number = 2131297270;

    public static int member_info_account_number_layout = 2131297271;

    public static int member_info_address = 2131297272;

    public static int member_info_address_line = 2131297273;

    public static int member_info_address_text = 2131297274;

    public static int member_info_area = 2131297275;

    public static int member_info_area_btn = 2131297276;

    public static int member_info_area_line = 2131297277;

    public static int member_info_area_star = 2131297278;

    public static int member_info_birthday = 2131297279;

    public static int member_info_birthday_btn = 2131297280;

    public static int member_info_birthday_star = 2131297281;

    public static int member_info_brand = 2131297282;

    public static int member_info_brand_btn = 2131297283;

    public static int member_info_brand_line = 2131297284;

    public static int member_info_btn = 2131297285;

    public static int member_info_btn_layout = 2131297286;

    public static int member_info_carrier_barcode = 2131297287;

    public static int member_info_carrier_barcode_line = 2131297288;

    public static int member_info_carrier_barcode_text = 2131297289;

    public static int member_info_city = 2131297290;

    public static int member_info_city_btn = 2131297291;

    public static int member_info_city_line = 2131297292;

    public static int member_info_city_star = 2131297293;

    public static int member_info_clothes_size = 2131297294;

    public static int member_info_clothes_size_btn = 2131297295;

    public static int member_info_clothes_size_line = 2131297296;

    public static int member_info_edit_image = 2131297297;

    public static int member_info_exercise = 2131297298;

    public static int member_info_exercise_btn = 2131297299;

    public static int member_info_exercise_line = 2131297300;

    public static int member_info_guideline_v1 = 2131297301;

    public static int member_info_guideline_v2 = 2131297302;

    public static int member_info_guideline_v3 = 2131297303;

    public static int member_info_height = 2131297304;

    public static int member_info_height_btn = 2131297305;

    public static int member_info_height_line = 2131297306;

    public static int member_info_layout = 2131297307;

    public static int member_info_password = 2131297308;

    public static int member_info_password_line = 2131297309;

    public static int member_info_password_star = 2131297310;

    public static int member_info_password_text = 2131297311;

    public static int member_info_phone = 2131297312;

    public static int member_info_phone_line = 2131297313;

    public static int member_info_phone_text = 2131297314;

    public static int member_info_sex = 2131297315;

    public static int member_info_sex_btn = 2131297316;

    public static int member_info_sex_line = 2131297317;

    public static int member_info_sex_star = 2131297318;

    public static int member_info_shoes_size = 2131297319;

    public static int member_info_shoes_size_btn = 2131297320;

    public static int member_info_shoes_size_line = 2131297321;

    public static int member_info_user = 2131297322;

    public static int member_info_user_data = 2131297323;

    public static int member_info_user_data_annotation = 2131297324;

    public static int member_info_user_data_layout = 2131297325;

    public static int member_info_user_email = 2131297326;

    public static int member_info_user_email_line = 2131297327;

    public static int member_info_user_email_star = 2131297328;

    public static int member_info_user_email_text = 2131297329;

    public static int member_info_user_image = 2131297330;

    public static int member_info_user_name = 2131297331;

    public static int member_info_user_name_line = 2131297332;

    public static int member_info_user_name_star = 2131297333;

    public static int member_info_user_name_text = 2131297334;

    public static int member_info_weight = 2131297335;

    public static int member_info_weight_btn = 2131297336;

    public static int member_info_weight_line = 2131297337;

    public static int member_order_detail_DiscountRuleDesp_item1_label = 2131297338;

    public static int member_order_detail_DiscountRuleDesp_item1_text = 2131297339;

    public static int member_order_detail_DiscountRuleDesp_item2_label = 2131297340;

    public static int member_order_detail_DiscountRuleDesp_item2_text = 2131297341;

    public static int member_order_detail_DiscountRuleName_item1_label = 2131297342;

    public static int member_order_detail_DiscountRuleName_item1_text = 2131297343;

    public static int member_order_detail_DiscountRuleName_item2_label = 2131297344;

    public static int member_order_detail_DiscountRuleName_item2_text = 2131297345;

    public static int member_order_detail_Discount_item1_label = 2131297346;

    public static int member_order_detail_Discount_item1_text = 2131297347;

    public static int member_order_detail_Discount_item2_label = 2131297348;

    public static int member_order_detail_Discount_item2_text = 2131297349;

    public static int member_order_detail_GiftDiscount_label = 2131297350;

    public static int member_order_detail_GiftDiscount_text = 2131297351;

    public static int member_order_detail_PointsDiscount_label = 2131297352;

    public static int member_order_detail_PointsDiscount_text = 2131297353;

    public static int member_order_detail_ShippingRate_label = 2131297354;

    public static int member_order_detail_ShippingRate_text = 2131297355;

    public static int member_order_detail_SubtotalPrice_label = 2131297356;

    public static int member_order_detail_SubtotalPrice_text = 2131297357;

    public static int member_order_detail_TotalPrice_label = 2131297358;

    public static int member_order_detail_TotalPrice_text = 2131297359;

    public static int member_order_detail_address_label = 2131297360;

    public static int member_order_detail_address_text = 2131297361;

    public static int member_order_detail_discount_item2_line = 2131297362;

    public static int member_order_detail_discount_layout = 2131297363;

    public static int member_order_detail_invoice_method_label = 2131297364;

    public static int member_order_detail_invoice_method_text = 2131297365;

    public static int member_order_detail_item1_layout = 2131297366;

    public static int member_order_detail_item2_layout = 2131297367;

    public static int member_order_detail_label = 2131297368;

    public static int member_order_detail_layout = 2131297369;

    public static int member_order_detail_layout2 = 2131297370;

    public static int member_order_detail_layout3 = 2131297371;

    public static int member_order_detail_name_label = 2131297372;

    public static int member_order_detail_name_line = 2131297373;

    public static int member_order_detail_name_text = 2131297374;

    public static int member_order_detail_order_content_label = 2131297375;

    public static int member_order_detail_order_status_label = 2131297376;

    public static int member_order_detail_order_status_line = 2131297377;

    public static int member_order_detail_order_status_text = 2131297378;

    public static int member_order_detail_order_time_label = 2131297379;

    public static int member_order_detail_order_time_line = 2131297380;

    public static int member_order_detail_order_time_text = 2131297381;

    public static int member_order_detail_order_type_label = 2131297382;

    public static int member_order_detail_order_type_line = 2131297383;

    public static int member_order_detail_order_type_text = 2131297384;

    public static int member_order_detail_payment_method_label = 2131297385;

    public static int member_order_detail_payment_method_line = 2131297386;

    public static int member_order_detail_payment_method_text = 2131297387;

    public static int member_order_detail_phone_label = 2131297388;

    public static int member_order_detail_phone_line = 2131297389;

    public static int member_order_detail_phone_text = 2131297390;

    public static int member_order_detail_product_layout = 2131297391;

    public static int member_order_detail_product_recycle = 2131297392;

    public static int member_order_detail_refund_address_label = 2131297393;

    public static int member_order_detail_refund_address_text = 2131297394;

    public static int member_order_detail_refund_content_label = 2131297395;

    public static int member_order_detail_refund_content_layout = 2131297396;

    public static int member_order_detail_refund_get_address_label = 2131297397;

    public static int member_order_detail_refund_label = 2131297398;

    public static int member_order_detail_refund_label_layout = 2131297399;

    public static int member_order_detail_refund_layout = 2131297400;

    public static int member_order_detail_refund_name_label = 2131297401;

    public static int member_order_detail_refund_name_line = 2131297402;

    public static int member_order_detail_refund_name_text = 2131297403;

    public static int member_order_detail_refund_phone_label = 2131297404;

    public static int member_order_detail_refund_phone_line = 2131297405;

    public static int member_order_detail_refund_phone_text = 2131297406;

    public static int member_order_detail_refund_product_layout = 2131297407;

    public static int member_order_detail_refund_product_recycle = 2131297408;

    public static int member_order_detail_refund_time_label = 2131297409;

    public static int member_order_detail_refund_time_text = 2131297410;

    public static int member_order_detail_refund_total_label = 2131297411;

    public static int member_order_detail_refund_total_text = 2131297412;

    public static int member_order_detail_shipping_address_label = 2131297413;

    public static int member_order_detail_shipping_method_label = 2131297414;

    public static int member_order_detail_shipping_method_line = 2131297415;

    public static int member_order_detail_shipping_method_text = 2131297416;

    public static int member_order_detail_store_name_label = 2131297417;

    public static int member_order_detail_store_name_line = 2131297418;

    public static int member_order_detail_store_name_text = 2131297419;

    public static int member_order_detail_sub_total_price_layout = 2131297420;

    public static int member_order_detail_top_layout = 2131297421;

    public static int member_order_detail_used_discount_rule_label = 2131297422;

    public static int member_order_item_amount_of_goods_text = 2131297423;

    public static int member_order_item_layout = 2131297424;

    public static int member_order_item_line = 2131297425;

    public static int member_order_item_order_datetime_text = 2131297426;

    public static int member_order_item_order_deal_status_label = 2131297427;

    public static int member_order_item_order_deal_status_text = 2131297428;

    public static int member_order_item_order_price_label = 2131297429;

    public static int member_order_item_order_price_text = 2131297430;

    public static int member_order_item_ordernum_text = 2131297431;

    public static int member_order_item_payment_status_text = 2131297432;

    public static int member_order_refund_address_label_layout = 2131297433;

    public static int member_qrcode = 2131297434;

    public static int member_qrcode_coupon_btn = 2131297435;

    public static int member_qrcode_layout = 2131297436;

    public static int member_qrcode_title = 2131297437;

    public static int member_qrcode_user_id = 2131297438;

    public static int member_text = 2131297439;

    public static int menuLeft_1 = 2131297440;

    public static int menuRight_1 = 2131297441;

    public static int menuRight_2 = 2131297442;

    public static int menuRight_3 = 2131297443;

    public static int menuRight_4 = 2131297444;

    public static int menu_benefit = 2131297445;

    public static int menu_benefit_text = 2131297446;

    public static int menu_fan = 2131297447;

    public static int menu_fb = 2131297448;

    public static int menu_fb2 = 2131297449;

    public static int menu_feedback = 2131297450;

    public static int menu_feedback_text = 2131297451;

    public static int menu_fixed_pad = 2131297452;

    public static int menu_ig = 2131297453;

    public static int menu_ig2 = 2131297454;

    public static int menu_line = 2131297455;

    public static int menu_logo1 = 2131297456;

    public static int menu_logo2 = 2131297457;

    public static int menu_logo3 = 2131297458;

    public static int menu_logo4 = 2131297459;

    public static int menu_platform = 2131297460;

    public static int menu_privacy = 2131297461;

    public static int menu_privacy_text = 2131297462;

    public static int menu_recycle = 2131297463;

    public static int menu_store = 2131297464;

    public static int menu_store_text = 2131297465;

    public static int menu_title = 2131297466;

    public static int menu_version = 2131297467;

    public static int menu_version_layout = 2131297468;

    public static int menu_youtube = 2131297469;

    public static int mulit_ad_check_noshow = 2131297503;

    public static int mulit_ad_tablayout = 2131297504;

    public static int multi_ad_delete = 2131297505;

    public static int multi_ad_fullview = 2131297506;

    public static int multi_ad_layout = 2131297507;

    public static int multi_ad_viewpager = 2131297508;

    public static int my_point_content_layout = 2131297510;

    public static int my_point_titleTextView = 2131297511;

    public static int nav_host_fragment = 2131297513;

    public static int navi_account_cancel = 2131297515;

    public static int navi_account_has_canceled = 2131297516;

    public static int navi_change_password = 2131297517;

    public static int navi_exchange_coupon = 2131297518;

    public static int navi_item_game = 2131297519;

    public static int navi_item_game_task_details = 2131297520;

    public static int navi_item_game_task_details2 = 2131297521;

    public static int navi_item_game_task_details3 = 2131297522;

    public static int navi_item_info = 2131297523;

    public static int navi_item_member = 2131297524;

    public static int navi_item_member_exchangepoint = 2131297525;

    public static int navi_item_member_information = 2131297526;

    public static int navi_item_member_myorder = 2131297527;

    public static int navi_item_member_myorder_to_mec_login = 2131297528;

    public static int navi_item_member_myorder_to_order_detail = 2131297529;

    public static int navi_item_member_payment = 2131297530;

    public static int navi_item_member_shopping_record = 2131297531;

    public static int navi_item_onlineshop = 2131297532;

    public static int navi_item_point_lucky_details = 2131297533;

    public static int navi_item_point_lucky_point_details = 2131297534;

    public static int navi_item_point_lucky_records = 2131297535;

    public static int navi_item_point_lucky_sales_details = 2131297536;

    public static int navi_item_store = 2131297537;

    public static int navi_menu = 2131297538;

    public static int navi_my_coupon_manage = 2131297539;

    public static int navi_my_coupon_transfer = 2131297540;

    public static int navi_notification = 2131297541;

    public static int navi_point_buy_point = 2131297542;

    public static int navi_point_coupon_detail = 2131297543;

    public static int navi_point_coupon_used_store = 2131297544;

    public static int navi_point_donate = 2131297545;

    public static int navi_point_donate_detail = 2131297546;

    public static int navi_point_donate_record = 2131297547;

    public static int navi_point_lucky_draw = 2131297548;

    public static int navi_point_my_coupon = 2131297549;

    public static int navi_point_point_transfer = 2131297550;

    public static int navi_point_record_more = 2131297551;

    public static int navi_point_redeem = 2131297552;

    public static int navi_point_store = 2131297553;

    public static int navi_point_store_detail = 2131297554;

    public static int navi_point_voucher = 2131297555;

    public static int navi_point_voucher_detail = 2131297556;

    public static int navi_scanner = 2131297557;

    public static int navi_search = 2131297558;

    public static int navi_use_my_coupon = 2131297559;

    public static int navi_use_my_voucher = 2131297560;

    public static int new_title_layout = 2131297569;

    public static int notificationDataFragment = 2131297575;

    public static int notification_btn_layout = 2131297577;

    public static int notification_data_btn = 2131297578;

    public static int notification_data_datetime = 2131297579;

    public static int notification_data_desc = 2131297580;

    public static int notification_data_guideline_v1 = 2131297581;

    public static int notification_data_guideline_v2 = 2131297582;

    public static int notification_data_title = 2131297583;

    public static int notification_delete_msg = 2131297584;

    public static int notification_line = 2131297585;

    public static int notification_recycle = 2131297588;

    public static int notification_select_all = 2131297589;

    public static int notification_set_read = 2131297590;

    public static int onlineshop_image = 2131297594;

    public static int onlineshop_text = 2131297595;

    public static int order_list_cancel_or_finish = 2131297596;

    public static int order_list_cancel_or_finish_line = 2131297597;

    public static int order_list_guideline_v1 = 2131297598;

    public static int order_list_guideline_v2 = 2131297599;

    public static int order_list_guideline_v3 = 2131297600;

    public static int order_list_guideline_v4 = 2131297601;

    public static int order_list_progess = 2131297602;

    public static int order_list_progess_line = 2131297603;

    public static int order_list_recycle = 2131297604;

    public static int order_product_FreightNo_text = 2131297605;

    public static int order_product_LiffwName_text = 2131297606;

    public static int order_product_SalePrice_text = 2131297607;

    public static int order_product_ShippingStatus_text = 2131297608;

    public static int order_product_TotalPrice_text = 2131297609;

    public static int order_product_color_text = 2131297610;

    public static int order_product_guideline_v1 = 2131297611;

    public static int order_product_guideline_v2 = 2131297612;

    public static int order_product_guideline_v3 = 2131297613;

    public static int order_product_image = 2131297614;

    public static int order_product_item_layout = 2131297615;

    public static int order_product_line = 2131297616;

    public static int order_product_name_text = 2131297617;

    public static int order_product_size_text = 2131297618;

    public static int order_product_sku_text = 2131297619;

    public static int passwordCheckTextInputEditText = 2131297629;

    public static int passwordNewTextInputEditText = 2131297630;

    public static int passwordOldTextInputEditText = 2131297631;

    public static int passwordTextInputEditText = 2131297632;

    public static int permissions_text = 2131297638;

    public static int pointImageView = 2131297640;

    public static int point_account_cancel_cancel_btn = 2131297641;

    public static int point_account_cancel_note_label = 2131297642;

    public static int point_account_cancel_sub_notice_label = 2131297643;

    public static int point_account_cancel_submit_btn = 2131297644;

    public static int point_account_has_canceled_back_btn = 2131297645;

    public static int point_account_has_canceled_dialBtn = 2131297646;

    public static int point_account_has_canceled_hook_image = 2131297647;

    public static int point_account_has_canceled_notice = 2131297648;

    public static int point_account_has_canceled_title = 2131297649;

    public static int point_buy_point_bottom_layout = 2131297650;

    public static int point_buy_point_layout = 2131297651;

    public static int point_buy_point_padding_layout = 2131297652;

    public static int point_buy_point_points_plus = 2131297653;

    public static int point_buy_point_points_text = 2131297654;

    public static int point_buy_point_price_text = 2131297655;

    public static int point_buy_point_title_text = 2131297656;

    public static int point_buy_point_trademark_image = 2131297657;

    public static int point_coupon_bg_image = 2131297658;

    public static int point_coupon_bottom_line = 2131297659;

    public static int point_coupon_detail_exchange_bottom_layout = 2131297660;

    public static int point_coupon_detail_exchange_btn = 2131297661;

    public static int point_coupon_detail_exchange_point_text = 2131297662;

    public static int point_coupon_detail_expire_date_text = 2131297663;

    public static int point_coupon_detail_layout = 2131297664;

    public static int point_coupon_detail_msg_text = 2131297665;

    public static int point_coupon_detail_notice_label = 2131297666;

    public static int point_coupon_detail_notice_text = 2131297667;

    public static int point_coupon_detail_number_text = 2131297668;

    public static int point_coupon_detail_store_btn = 2131297669;

    public static int point_coupon_detail_title_text = 2131297670;

    public static int point_coupon_detail_trademark_image = 2131297671;

    public static int point_coupon_detail_unit_text = 2131297672;

    public static int point_coupon_exchange_text = 2131297673;

    public static int point_coupon_layout = 2131297674;

    public static int point_coupon_number_text = 2131297675;

    public static int point_coupon_padding_guideline_v1 = 2131297676;

    public static int point_coupon_padding_layout = 2131297677;

    public static int point_coupon_store_kind_label = 2131297678;

    public static int point_coupon_store_kind_text = 2131297679;

    public static int point_coupon_store_recycle = 2131297680;

    public static int point_coupon_title_text = 2131297681;

    public static int point_coupon_trademark_image = 2131297682;

    public static int point_coupon_unit_text = 2131297683;

    public static int point_coupon_used_store_city_text = 2131297684;

    public static int point_coupon_used_store_list_text = 2131297685;

    public static int point_donate_detail_bottom_layout = 2131297686;

    public static int point_donate_detail_date_text = 2131297687;

    public static int point_donate_detail_donate_btn = 2131297688;

    public static int point_donate_detail_layout = 2131297689;

    public static int point_donate_detail_logo_image = 2131297690;

    public static int point_donate_detail_note_label = 2131297691;

    public static int point_donate_detail_notice_text = 2131297692;

    public static int point_donate_detail_process_text = 2131297693;

    public static int point_donate_detail_sub_titile_text = 2131297694;

    public static int point_donate_detail_title_text = 2131297695;

    public static int point_donate_detail_url_text = 2131297696;

    public static int point_donate_point_bg_layout = 2131297697;

    public static int point_donate_point_date_text = 2131297698;

    public static int point_donate_point_image = 2131297699;

    public static int point_donate_point_input = 2131297700;

    public static int point_donate_point_padding_layout = 2131297701;

    public static int point_donate_point_sub_title_text = 2131297702;

    public static int point_donate_point_title_text = 2131297703;

    public static int point_donate_record_bottom_line = 2131297704;

    public static int point_donate_record_date_text = 2131297705;

    public static int point_donate_record_point_label = 2131297706;

    public static int point_donate_record_point_text = 2131297707;

    public static int point_donate_record_recycle = 2131297708;

    public static int point_donate_record_title_text = 2131297709;

    public static int point_donate_recycle = 2131297710;

    public static int point_edenred_bottom_line = 2131297711;

    public static int point_edenred_no_record_label = 2131297712;

    public static int point_exchange_store_detail_btn = 2131297713;

    public static int point_exchange_store_detail_btn_layout = 2131297714;

    public static int point_exchange_store_detail_recycle = 2131297715;

    public static int point_exchange_store_list_recycle = 2131297716;

    public static int point_exchange_transparent_layout = 2131297717;

    public static int point_exchange_voucher_bg_image = 2131297718;

    public static int point_exchange_voucher_exchange_point_text = 2131297719;

    public static int point_exchange_voucher_exchange_volume_text = 2131297720;

    public static int point_exchange_voucher_layout = 2131297721;

    public static int point_exchange_voucher_title_text = 2131297722;

    public static int point_exchange_voucher_trademark_image = 2131297723;

    public static int point_lucky_background_layout1 = 2131297724;

    public static int point_lucky_background_layout2 = 2131297725;

    public static int point_lucky_background_layout3 = 2131297726;

    public static int point_lucky_bg_layout = 2131297727;

    public static int point_lucky_draw_record_recycle = 2131297728;

    public static int point_lucky_draw_title_swipe_refresh = 2131297729;

    public static int point_lucky_record_datetime = 2131297730;

    public static int point_lucky_record_guideline_h = 2131297731;

    public static int point_lucky_record_guideline_h2 = 2131297732;

    public static int point_lucky_record_imageView = 2131297733;

    public static int point_lucky_record_item_layout = 2131297734;

    public static int point_lucky_record_label = 2131297735;

    public static int point_lucky_record_recycle = 2131297736;

    public static int point_lucky_record_title1 = 2131297737;

    public static int point_my_coupon_bg_image = 2131297738;

    public static int point_my_coupon_btn = 2131297739;

    public static int point_my_coupon_clock_image = 2131297740;

    public static int point_my_coupon_edenred = 2131297741;

    public static int point_my_coupon_edenred_line = 2131297742;

    public static int point_my_coupon_edenred_recycle = 2131297743;

    public static int point_my_coupon_exchange_text = 2131297744;

    public static int point_my_coupon_expire_date_label = 2131297745;

    public static int point_my_coupon_expire_date_text = 2131297746;

    public static int point_my_coupon_expired_image = 2131297747;

    public static int point_my_coupon_layout = 2131297748;

    public static int point_my_coupon_manage_bg_image = 2131297749;

    public static int point_my_coupon_manage_button_layout = 2131297750;

    public static int point_my_coupon_manage_check_image = 2131297751;

    public static int point_my_coupon_manage_check_layout = 2131297752;

    public static int point_my_coupon_manage_expire = 2131297753;

    public static int point_my_coupon_manage_expire_line = 2131297754;

    public static int point_my_coupon_manage_layout = 2131297755;

    public static int point_my_coupon_manage_no_data_label = 2131297756;

    public static int point_my_coupon_manage_no_data_layout = 2131297757;

    public static int point_my_coupon_manage_padding_layout = 2131297758;

    public static int point_my_coupon_manage_recycle = 2131297759;

    public static int point_my_coupon_manage_select_all_btn = 2131297760;

    public static int point_my_coupon_manage_trademark_image = 2131297761;

    public static int point_my_coupon_manage_transfer_btn = 2131297762;

    public static int point_my_coupon_manage_useful = 2131297763;

    public static int point_my_coupon_manage_useful_line = 2131297764;

    public static int point_my_coupon_momentum = 2131297765;

    public static int point_my_coupon_momentum_line = 2131297766;

    public static int point_my_coupon_momentum_recycle = 2131297767;

    public static int point_my_coupon_no_data_label = 2131297768;

    public static int point_my_coupon_no_data_layout = 2131297769;

    public static int point_my_coupon_number_text = 2131297770;

    public static int point_my_coupon_padding_guideline_v1 = 2131297771;

    public static int point_my_coupon_padding_layout = 2131297772;

    public static int point_my_coupon_recycle_layout = 2131297773;

    public static int point_my_coupon_sort_btn = 2131297774;

    public static int point_my_coupon_swipe_refresh = 2131297775;

    public static int point_my_coupon_title_text = 2131297776;

    public static int point_my_coupon_trademark_image = 2131297777;

    public static int point_my_coupon_transparent_layout = 2131297778;

    public static int point_my_coupon_unit_text = 2131297779;

    public static int point_my_coupon_used_image = 2131297780;

    public static int point_my_edenred_bg_image = 2131297781;

    public static int point_my_edenred_expire_date_text = 2131297782;

    public static int point_my_edenred_expired_image = 2131297783;

    public static int point_my_edenred_layout = 2131297784;

    public static int point_my_edenred_padding_layout = 2131297785;

    public static int point_my_edenred_title_text = 2131297786;

    public static int point_my_edenred_trademark_image = 2131297787;

    public static int point_my_edenred_transparent_layout = 2131297788;

    public static int point_my_edenred_used_image = 2131297789;

    public static int point_record_count_text = 2131297790;

    public static int point_record_item_activity_text = 2131297791;

    public static int point_record_item_activity_text_1 = 2131297792;

    public static int point_record_item_activity_text_2 = 2131297793;

    public static int point_record_item_activity_text_3 = 2131297794;

    public static int point_record_item_date_text = 2131297795;

    public static int point_record_item_date_text_1 = 2131297796;

    public static int point_record_item_date_text_2 = 2131297797;

    public static int point_record_item_date_text_3 = 2131297798;

    public static int point_record_item_layout = 2131297799;

    public static int point_record_item_layout_1 = 2131297800;

    public static int point_record_item_layout_2 = 2131297801;

    public static int point_record_item_layout_3 = 2131297802;

    public static int point_record_item_line_1 = 2131297803;

    public static int point_record_item_line_2 = 2131297804;

    public static int point_record_item_points_label = 2131297805;

    public static int point_record_item_points_label_1 = 2131297806;

    public static int point_record_item_points_label_2 = 2131297807;

    public static int point_record_item_points_label_3 = 2131297808;

    public static int point_record_item_points_text = 2131297809;

    public static int point_record_item_points_text_1 = 2131297810;

    public static int point_record_item_points_text_2 = 2131297811;

    public static int point_record_item_points_text_3 = 2131297812;

    public static int point_record_item_store_text = 2131297813;

    public static int point_record_item_store_text_1 = 2131297814;

    public static int point_record_item_store_text_2 = 2131297815;

    public static int point_record_item_store_text_3 = 2131297816;

    public static int point_record_more_bottom_layout = 2131297817;

    public static int point_record_more_top_layout = 2131297818;

    public static int point_record_no_record_label = 2131297819;

    public static int point_record_no_record_layout = 2131297820;

    public static int point_record_query_range_btn = 2131297821;

    public static int point_record_query_range_label = 2131297822;

    public static int point_record_recycle = 2131297823;

    public static int point_transfer_button = 2131297824;

    public static int point_transfer_check = 2131297825;

    public static int point_transfer_notice_label = 2131297826;

    public static int point_transfer_notice_layout = 2131297827;

    public static int point_transfer_phone_label = 2131297828;

    public static int point_transfer_phone_line = 2131297829;

    public static int point_transfer_phone_text = 2131297830;

    public static int point_transfer_point_label = 2131297831;

    public static int point_transfer_point_line = 2131297832;

    public static int point_transfer_point_text = 2131297833;

    public static int point_transfer_points_now_label = 2131297834;

    public static int point_transfer_points_now_line = 2131297835;

    public static int point_transfer_points_now_text = 2131297836;

    public static int point_transfer_read_label = 2131297837;

    public static int point_use_my_coupon_barcode_image = 2131297838;

    public static int point_use_my_coupon_bg_image = 2131297839;

    public static int point_use_my_coupon_btn_layout = 2131297840;

    public static int point_use_my_coupon_copy_id_Label = 2131297841;

    public static int point_use_my_coupon_copy_id_image = 2131297842;

    public static int point_use_my_coupon_copy_id_text = 2131297843;

    public static int point_use_my_coupon_copy_id_view = 2131297844;

    public static int point_use_my_coupon_expire_date_text = 2131297845;

    public static int point_use_my_coupon_id_text = 2131297846;

    public static int point_use_my_coupon_ineffective_image = 2131297847;

    public static int point_use_my_coupon_msg_text = 2131297848;

    public static int point_use_my_coupon_notice_label = 2131297849;

    public static int point_use_my_coupon_notice_text = 2131297850;

    public static int point_use_my_coupon_now_btn = 2131297851;

    public static int point_use_my_coupon_number_text = 2131297852;

    public static int point_use_my_coupon_qrcode_image = 2131297853;

    public static int point_use_my_coupon_query_store_btn = 2131297854;

    public static int point_use_my_coupon_scrollview = 2131297855;

    public static int point_use_my_coupon_title_text = 2131297856;

    public static int point_use_my_coupon_trademark_image = 2131297857;

    public static int point_use_my_coupon_unit_text = 2131297858;

    public static int point_use_my_voucher_webview = 2131297859;

    public static int point_voucher_barnd_image = 2131297860;

    public static int point_voucher_barnd_layout = 2131297861;

    public static int point_voucher_detail_btn_layout = 2131297862;

    public static int point_voucher_detail_exchange_btn = 2131297863;

    public static int point_voucher_detail_exchange_point_text = 2131297864;

    public static int point_voucher_detail_exchange_volume_text = 2131297865;

    public static int point_voucher_detail_expire_date_text = 2131297866;

    public static int point_voucher_detail_inventory_text = 2131297867;

    public static int point_voucher_detail_layout = 2131297868;

    public static int point_voucher_detail_logo_image = 2131297869;

    public static int point_voucher_detail_notice_label = 2131297870;

    public static int point_voucher_detail_notice_text = 2131297871;

    public static int point_voucher_detail_title_text = 2131297872;

    public static int point_voucher_detail_valid_date_label = 2131297873;

    public static int point_voucher_detail_valid_date_text = 2131297874;

    public static int privacyFragment = 2131297878;

    public static int privacy_btn = 2131297879;

    public static int privacy_layout = 2131297880;

    public static int privacy_webview = 2131297881;

    public static int productDescriptionFragment = 2131297882;

    public static int productDetailFragment = 2131297883;

    public static int product_description_btn = 2131297884;

    public static int product_description_guideline_v1 = 2131297885;

    public static int product_description_guideline_v2 = 2131297886;

    public static int product_description_image = 2131297887;

    public static int product_description_layout = 2131297888;

    public static int product_description_line = 2131297889;

    public static int product_description_price = 2131297890;

    public static int product_description_text = 2131297891;

    public static int product_description_title = 2131297892;

    public static int product_detail_recycle = 2131297893;

    public static int progressBar = 2131297894;

    public static int record = 2131297899;

    public static int record_title = 2131297900;

    public static int refund_guideline_v1 = 2131297902;

    public static int refund_guideline_v2 = 2131297903;

    public static int refund_guideline_v3 = 2131297904;

    public static int refund_guideline_v4 = 2131297905;

    public static int refund_guideline_v5 = 2131297906;

    public static int registerInformationFragment = 2131297907;

    public static int registerTermsFragment = 2131297908;

    public static int register_info_account_number = 2131297909;

    public static int register_info_account_number_layout = 2131297910;

    public static int register_info_address = 2131297911;

    public static int register_info_address_line = 2131297912;

    public static int register_info_address_text = 2131297913;

    public static int register_info_area = 2131297914;

    public static int register_info_area_btn = 2131297915;

    public static int register_info_area_line = 2131297916;

    public static int register_info_area_star = 2131297917;

    public static int register_info_birthday = 2131297918;

    public static int register_info_birthday_btn = 2131297919;

    public static int register_info_birthday_star = 2131297920;

    public static int register_info_brand = 2131297921;

    public static int register_info_brand_btn = 2131297922;

    public static int register_info_brand_line = 2131297923;

    public static int register_info_btn = 2131297924;

    public static int register_info_btn_layout = 2131297925;

    public static int register_info_carrier_barcode = 2131297926;

    public static int register_info_carrier_barcode_line = 2131297927;

    public static int register_info_carrier_barcode_text = 2131297928;

    public static int register_info_check_password = 2131297929;

    public static int register_info_check_password_line = 2131297930;

    public static int register_info_check_password_star = 2131297931;

    public static int register_info_check_password_text = 2131297932;

    public static int register_info_city = 2131297933;

    public static int register_info_city_btn = 2131297934;

    public static int register_info_city_line = 2131297935;

    public static int register_info_city_star = 2131297936;

    public static int register_info_clothes_size = 2131297937;

    public static int register_info_clothes_size_btn = 2131297938;

    public static int register_info_clothes_size_line = 2131297939;

    public static int register_info_edit_image = 2131297940;

    public static int register_info_exercise = 2131297941;

    public static int register_info_exercise_btn = 2131297942;

    public static int register_info_exercise_line = 2131297943;

    public static int register_info_guideline_v1 = 2131297944;

    public static int register_info_guideline_v2 = 2131297945;

    public static int register_info_guideline_v3 = 2131297946;

    public static int register_info_height = 2131297947;

    public static int register_info_height_btn = 2131297948;

    public static int register_info_height_line = 2131297949;

    public static int register_info_layout = 2131297950;

    public static int register_info_password = 2131297951;

    public static int register_info_password_line = 2131297952;

    public static int register_info_password_star = 2131297953;

    public static int register_info_password_text = 2131297954;

    public static int register_info_phone = 2131297955;

    public static int register_info_phone_line = 2131297956;

    public static int register_info_phone_text = 2131297957;

    public static int register_info_sex = 2131297958;

    public static int register_info_sex_btn = 2131297959;

    public static int register_info_sex_line = 2131297960;

    public static int register_info_sex_star = 2131297961;

    public static int register_info_shoes_size = 2131297962;

    public static int register_info_shoes_size_btn = 2131297963;

    public static int register_info_shoes_size_line = 2131297964;

    public static int register_info_user_data = 2131297965;

    public static int register_info_user_data_annotation = 2131297966;

    public static int register_info_user_data_layout = 2131297967;

    public static int register_info_user_email = 2131297968;

    public static int register_info_user_email_line = 2131297969;

    public static int register_info_user_email_star = 2131297970;

    public static int register_info_user_email_text = 2131297971;

    public static int register_info_user_image = 2131297972;

    public static int register_info_user_image_layout = 2131297973;

    public static int register_info_user_name = 2131297974;

    public static int register_info_user_name_line = 2131297975;

    public static int register_info_user_name_star = 2131297976;

    public static int register_info_user_name_text = 2131297977;

    public static int register_info_weight = 2131297978;

    public static int register_info_weight_btn = 2131297979;

    public static int register_info_weight_line = 2131297980;

    public static int register_terms_btn = 2131297981;

    public static int register_terms_check1 = 2131297982;

    public static int register_terms_check2 = 2131297983;

    public static int register_terms_check_text1 = 2131297984;

    public static int register_terms_check_text2 = 2131297985;

    public static int register_terms_error = 2131297986;

    public static int register_terms_guideline_h1 = 2131297987;

    public static int register_terms_guideline_h2 = 2131297988;

    public static int register_terms_guideline_h3 = 2131297989;

    public static int register_terms_guideline_pv1 = 2131297990;

    public static int register_terms_guideline_pv2 = 2131297991;

    public static int register_terms_guideline_v1 = 2131297992;

    public static int register_terms_guideline_v2 = 2131297993;

    public static int register_terms_guideline_v3 = 2131297994;

    public static int register_terms_guideline_v4 = 2131297995;

    public static int register_terms_image = 2131297996;

    public static int register_terms_phone_line = 2131297997;

    public static int register_terms_phone_number = 2131297998;

    public static int register_terms_phone_text = 2131297999;

    public static int register_terms_privacy_text = 2131298000;

    public static int register_terms_text = 2131298001;

    public static int remind_switch_title = 2131298002;

    public static int reset = 2131298004;

    public static int restPasswordFragment = 2131298005;

    public static int rest_password_btn = 2131298006;

    public static int rest_password_check_line = 2131298007;

    public static int rest_password_check_number = 2131298008;

    public static int rest_password_check_text = 2131298009;

    public static int rest_password_code_line = 2131298010;

    public static int rest_password_code_number = 2131298011;

    public static int rest_password_code_text = 2131298012;

    public static int rest_password_error = 2131298013;

    public static int rest_password_guideline_h1 = 2131298014;

    public static int rest_password_guideline_h2 = 2131298015;

    public static int rest_password_guideline_h3 = 2131298016;

    public static int rest_password_guideline_v1 = 2131298017;

    public static int rest_password_guideline_v2 = 2131298018;

    public static int rest_password_guideline_v3 = 2131298019;

    public static int rest_password_guideline_v4 = 2131298020;

    public static int rest_password_guideline_vi = 2131298021;

    public static int rest_password_image = 2131298022;

    public static int rest_password_new_line = 2131298023;

    public static int rest_password_new_number = 2131298024;

    public static int rest_password_new_text = 2131298025;

    public static int rest_password_time = 2131298026;

    public static int roundbutton = 2131298032;

    public static int scannerContentFragment = 2131298040;

    public static int scannerCouponFragment = 2131298041;

    public static int scanner_content_desc = 2131298042;

    public static int scanner_content_give_btn = 2131298043;

    public static int scanner_content_guideline_v1 = 2131298044;

    public static int scanner_content_guideline_v2 = 2131298045;

    public static int scanner_content_image = 2131298046;

    public static int scanner_content_label = 2131298047;

    public static int scanner_content_layout = 2131298048;

    public static int scanner_content_msg = 2131298049;

    public static int scanner_content_padd = 2131298050;

    public static int scanner_content_title = 2131298051;

    public static int scanner_coupon_barcode = 2131298052;

    public static int scanner_coupon_btn_layout = 2131298053;

    public static int scanner_coupon_detail = 2131298054;

    public static int scanner_coupon_expire = 2131298055;

    public static int scanner_coupon_guideline_v1 = 2131298056;

    public static int scanner_coupon_guideline_v2 = 2131298057;

    public static int scanner_coupon_id = 2131298058;

    public static int scanner_coupon_ineffective_image = 2131298059;

    public static int scanner_coupon_layout = 2131298060;

    public static int scanner_coupon_line = 2131298061;

    public static int scanner_coupon_msg = 2131298062;

    public static int scanner_coupon_padd = 2131298063;

    public static int scanner_coupon_pic = 2131298064;

    public static int scanner_coupon_qrcode = 2131298065;

    public static int scanner_coupon_scroll = 2131298066;

    public static int scanner_coupon_store_btn = 2131298067;

    public static int scanner_coupon_terms = 2131298068;

    public static int scanner_coupon_terms_text = 2131298069;

    public static int scanner_coupon_title = 2131298070;

    public static int scanner_coupon_title_layout = 2131298071;

    public static int scratchCard = 2131298072;

    public static int scratch_card_content_layout = 2131298073;

    public static int scratch_mask_view = 2131298074;

    public static int scratchcard_textview = 2131298075;

    public static int scrollview_content_layout = 2131298082;

    public static int scrollview_layout = 2131298083;

    public static int searchClear = 2131298084;

    public static int searchEdit = 2131298085;

    public static int searchEnter = 2131298086;

    public static int searchLayout = 2131298087;

    public static int search_recycle = 2131298096;

    public static int search_recycle_result = 2131298097;

    public static int search_recycle_result_layout = 2131298098;

    public static int selectContentFragment = 2131298101;

    public static int selectStoreFragment = 2131298102;

    public static int select_content_brand_all = 2131298103;

    public static int select_content_brand_count = 2131298104;

    public static int select_content_brand_line = 2131298105;

    public static int select_content_brand_outdorr = 2131298106;

    public static int select_content_brand_recycle = 2131298107;

    public static int select_content_brand_sport = 2131298108;

    public static int select_content_brand_table_layout = 2131298109;

    public static int select_content_brand_text = 2131298110;

    public static int select_content_brand_title_layout = 2131298111;

    public static int select_content_guideline_v1 = 2131298112;

    public static int select_content_guideline_v2 = 2131298113;

    public static int select_content_theme_count = 2131298114;

    public static int select_content_theme_line = 2131298115;

    public static int select_content_theme_recycle = 2131298116;

    public static int select_content_theme_text = 2131298117;

    public static int select_content_theme_title_layout = 2131298118;

    public static int select_store_recycle = 2131298120;

    public static int shopping_record_item_amount_text = 2131298125;

    public static int shopping_record_item_date_text = 2131298126;

    public static int shopping_record_item_layout = 2131298127;

    public static int shopping_record_item_store_text = 2131298128;

    public static int shopping_record_label1 = 2131298129;

    public static int shopping_record_label2 = 2131298130;

    public static int shopping_record_title_layout = 2131298131;

    public static int shoppint_record_no_record_label = 2131298132;

    public static int shoppint_record_no_record_layout = 2131298133;

    public static int shoppint_record_recycle = 2131298134;

    public static int spinnerTitle = 2131298152;

    public static int storeListFragment = 2131298171;

    public static int store_TextView = 2131298172;

    public static int store_image = 2131298173;

    public static int store_list_fb_image = 2131298174;

    public static int store_list_fb_trans = 2131298175;

    public static int store_list_guideline_v1 = 2131298176;

    public static int store_list_guideline_v2 = 2131298177;

    public static int store_list_ig_image = 2131298178;

    public static int store_list_ig_trans = 2131298179;

    public static int store_list_phone_image = 2131298180;

    public static int store_list_phone_trans = 2131298181;

    public static int store_list_pic_image = 2131298182;

    public static int store_list_recycle = 2131298183;

    public static int store_list_store_image = 2131298184;

    public static int store_list_store_trans = 2131298185;

    public static int store_list_title = 2131298186;

    public static int store_list_title_bg_layout = 2131298187;

    public static int store_list_title_layout = 2131298188;

    public static int store_text = 2131298189;

    public static int stores_layout = 2131298190;

    public static int sub_total_price_layout_v1 = 2131298192;

    public static int sub_total_price_layout_v2 = 2131298193;

    public static int switchButton = 2131298197;

    public static int table_bg = 2131298199;

    public static int table_btn1 = 2131298200;

    public static int table_btn2 = 2131298201;

    public static int table_btn3 = 2131298202;

    public static int table_btn4 = 2131298203;

    public static int table_btn5 = 2131298204;

    public static int table_frame_bg = 2131298205;

    public static int table_guideline_h1 = 2131298206;

    public static int table_guideline_h2 = 2131298207;

    public static int table_guideline_h3 = 2131298208;

    public static int table_guideline_h4 = 2131298209;

    public static int table_guideline_h5 = 2131298210;

    public static int textView = 2131298235;

    public static int textView3 = 2131298236;

    public static int text_1day = 2131298237;

    public static int text_2day = 2131298238;

    public static int text_3day = 2131298239;

    public static int text_4day = 2131298240;

    public static int text_5day = 2131298241;

    public static int text_6day = 2131298242;

    public static int text_7day = 2131298243;

    public static int text_layout = 2131298247;

    public static int titleCount = 2131298256;

    public static int titleImage = 2131298258;

    public static int titleName = 2131298259;

    public static int titleTextView = 2131298260;

    public static int titleTextView2 = 2131298261;

    public static int titleTextView3 = 2131298262;

    public static int titleTextView4 = 2131298263;

    public static int titleTextView5 = 2131298264;

    public static int titleTextView6 = 2131298265;

    public static int titleTextView7 = 2131298266;

    public static int title_layout_guideline1 = 2131298267;

    public static int title_layout_guideline2 = 2131298268;

    public static int title_text_1day = 2131298270;

    public static int title_text_2day = 2131298271;

    public static int title_text_3day = 2131298272;

    public static int title_text_4day = 2131298273;

    public static int title_text_5day = 2131298274;

    public static int title_text_6day = 2131298275;

    public static int title_text_7day = 2131298276;

    public static int toast_layout_root = 2131298277;

    public static int today_count_titleTextView = 2131298278;

    public static int toolbar = 2131298280;

    public static int toolbarLayout = 2131298281;

    public static int toolbarLoginLayout = 2131298282;

    public static int toolbar_login = 2131298283;

    public static int top_guideline_w1 = 2131298286;

    public static int top_guideline_w2 = 2131298287;

    public static int top_space = 2131298288;

    public static int total_count_titleTextView = 2131298289;

    public static int tvToast = 2131298299;

    public static int tv_itemname = 2131298300;

    public static int user_data_guideline_v1 = 2131298306;

    public static int user_data_guideline_v2 = 2131298307;

    public static int verifyPasswordFragment = 2131298308;

    public static int verify_password_edit_text = 2131298309;

    public static int verify_password_error = 2131298310;

    public static int verify_password_guideline_h1 = 2131298311;

    public static int verify_password_guideline_h2 = 2131298312;

    public static int verify_password_guideline_h3 = 2131298313;

    public static int verify_password_guideline_h4 = 2131298314;

    public static int verify_password_guideline_v1 = 2131298315;

    public static int verify_password_guideline_v2 = 2131298316;

    public static int verify_password_text = 2131298317;

    public static int verify_password_time = 2131298318;

    public static int webView = 2131298329;

    public static int webViewCallBackFragment = 2131298330;

    public static int webViewErrorFragment = 2131298331;

    public static int webViewFragment = 2131298332;

    public static int webview = 2131298333;

    private id() {}
  }

  public static final class layout {
    public static int account_cancel_submit_dialog = 2131492892;

    public static int activity_html_link = 2131492893;

    public static int activity_view_permission_usage = 2131492894;

    public static int app_bar_main = 2131492895;

    public static int birthday_dialog = 2131492896;

    public static int content_main = 2131492897;

    public static int content_main_login = 2131492898;

    public static int coupon_used_store_item = 2131492899;

    public static int custom_home_table = 2131492901;

    public static int custom_mec_password = 2131492902;

    public static int custom_notification_badge = 2131492903;

    public static int custom_password = 2131492904;

    public static int custom_password_check = 2131492905;

    public static int custom_password_new = 2131492906;

    public static int custom_password_old = 2131492907;

    public static int custom_spinner_item = 2131492908;

    public static int custom_toast = 2131492909;

    public static int custom_tool_bar = 2131492910;

    public static int custom_tool_login_bar = 2131492911;

    public static int dialog_cancel_coupon_layout_2btn = 2131492927;

    public static int dialog_donation_layout_2btn = 2131492928;

    public static int dialog_full_progress = 2131492929;

    public static int dialog_layout_1btn = 2131492930;

    public static int dialog_layout_2btn = 2131492931;

    public static int dialog_layout_carrier = 2131492932;

    public static int dialog_layout_image = 2131492933;

    public static int dialog_layout_lv2_2btn = 2131492934;

    public static int dialog_layout_lv_2btn = 2131492935;

    public static int dialog_layout_multi_ad = 2131492936;

    public static int dialog_layout_point = 2131492937;

    public static int dialog_layout_version = 2131492938;

    public static int dialog_progress = 2131492939;

    public static int dialog_progress_voucher = 2131492940;

    public static int dialog_remind = 2131492941;

    public static int fragment_account_cancel = 2131492943;

    public static int fragment_account_has_canceled = 2131492944;

    public static int fragment_brand = 2131492945;

    public static int fragment_change_password = 2131492946;

    public static int fragment_coupon_store = 2131492947;

    public static int fragment_coupon_transfer = 2131492948;

    public static int fragment_coupon_used_store = 2131492949;

    public static int fragment_exercise = 2131492950;

    public static int fragment_feedback = 2131492951;

    public static int fragment_forget_password = 2131492952;

    public static int fragment_https_url = 2131492953;

    public static int fragment_item_game = 2131492954;

    public static int fragment_item_info = 2131492955;

    public static int fragment_item_member = 2131492956;

    public static int fragment_item_onlineshop = 2131492957;

    public static int fragment_item_store = 2131492958;

    public static int fragment_login = 2131492959;

    public static int fragment_mec_login = 2131492960;

    public static int fragment_media_content = 2131492961;

    public static int fragment_member_information = 2131492962;

    public static int fragment_member_myorder = 2131492963;

    public static int fragment_member_order_list = 2131492964;

    public static int fragment_member_payment = 2131492965;

    public static int fragment_member_point_management = 2131492966;

    public static int fragment_member_qrcode = 2131492967;

    public static int fragment_member_shopping_record = 2131492968;

    public static int fragment_menu = 2131492969;

    public static int fragment_notification = 2131492970;

    public static int fragment_notification_data = 2131492971;

    public static int fragment_order_detail = 2131492972;

    public static int fragment_point_buy_point = 2131492973;

    public static int fragment_point_coupon_detail = 2131492974;

    public static int fragment_point_donate_detail = 2131492975;

    public static int fragment_point_donate_record = 2131492976;

    public static int fragment_point_donate_tile = 2131492977;

    public static int fragment_point_exchange_coupon = 2131492978;

    public static int fragment_point_exchange_edenred = 2131492979;

    public static int fragment_point_exchange_store_detail = 2131492980;

    public static int fragment_point_exchange_store_list = 2131492981;

    public static int fragment_point_lucky_draw_tile = 2131492982;

    public static int fragment_point_my_coupon = 2131492983;

    public static int fragment_point_my_coupon_manage = 2131492984;

    public static int fragment_point_record_more = 2131492985;

    public static int fragment_point_redeem_tile = 2131492986;

    public static int fragment_point_transfer_tile = 2131492987;

    public static int fragment_point_use_my_coupon = 2131492988;

    public static int fragment_point_use_my_voucher = 2131492989;

    public static int fragment_point_voucher_detail = 2131492990;

    public static int fragment_point_voucher_tile = 2131492991;

    public static int fragment_privacy = 2131492992;

    public static int fragment_product_description = 2131492993;

    public static int fragment_product_detail = 2131492994;

    public static int fragment_register_information = 2131492995;

    public static int fragment_register_terms = 2131492996;

    public static int fragment_rest_password = 2131492997;

    public static int fragment_scanner = 2131492998;

    public static int fragment_scanner_content = 2131492999;

    public static int fragment_scanner_coupon = 2131493000;

    public static int fragment_search = 2131493001;

    public static int fragment_select_content = 2131493002;

    public static int fragment_select_store = 2131493003;

    public static int fragment_store_list = 2131493004;

    public static int fragment_verify_password = 2131493005;

    public static int fragment_web_view = 2131493006;

    public static int fragment_web_view_callback = 2131493007;

    public static int fragment_web_view_error = 2131493008;

    public static int game_dialog = 2131493009;

    public static int item_coupon_city_store = 2131493012;

    public static int item_coupon_title = 2131493013;

    public static int item_desc = 2131493014;

    public static int item_detail = 2131493015;

    public static int item_fans = 2131493016;

    public static int item_fixed = 2131493017;

    public static int item_game_task_details = 2131493018;

    public static int item_game_task_details2 = 2131493019;

    public static int item_game_task_details3 = 2131493020;

    public static int item_game_task_details3_terms = 2131493021;

    public static int item_game_task_item = 2131493022;

    public static int item_info_category_btn = 2131493023;

    public static int item_info_recommend = 2131493024;

    public static int item_info_shelf = 2131493025;

    public static int item_info_user_banner = 2131493026;

    public static int item_notification = 2131493027;

    public static int item_point_exchange_store = 2131493028;

    public static int item_point_lucky_draw_records = 2131493029;

    public static int item_point_lucky_point_details = 2131493030;

    public static int item_recommend_product = 2131493031;

    public static int item_search = 2131493032;

    public static int item_search_result = 2131493033;

    public static int item_search_result_end = 2131493034;

    public static int item_search_result_start = 2131493035;

    public static int item_shop = 2131493036;

    public static int item_space = 2131493037;

    public static int item_store = 2131493038;

    public static int item_store_btn = 2131493039;

    public static int item_store_data = 2131493040;

    public static int item_store_notice = 2131493041;

    public static int item_store_title = 2131493042;

    public static int item_trade = 2131493043;

    public static int login_bar_main = 2131493044;

    public static int login_main = 2131493045;

    public static int logo_item = 2131493046;

    public static int mec_order_product_item = 2131493079;

    public static int mec_order_refund_item = 2131493080;

    public static int member_class_instruction_dialog = 2131493081;

    public static int member_order_item = 2131493082;

    public static int navidrawer_main = 2131493112;

    public static int point_buy_point_item = 2131493128;

    public static int point_coupon_item = 2131493129;

    public static int point_coupon_used_store_item = 2131493130;

    public static int point_donate_point_item = 2131493131;

    public static int point_donate_record_item = 2131493132;

    public static int point_exchange_voucher_brand_item = 2131493133;

    public static int point_exchange_voucher_item = 2131493134;

    public static int point_lucky_awards_record_item = 2131493135;

    public static int point_lucky_draw_record_item = 2131493136;

    public static int point_lucky_record_item = 2131493137;

    public static int point_my_coupon_item = 2131493138;

    public static int point_my_coupon_manage_item = 2131493139;

    public static int point_my_edenred_item = 2131493140;

    public static int point_record_item = 2131493141;

    public static int roun_button = 2131493142;

    public static int scanner_layout = 2131493143;

    public static int shopping_record_item = 2131493147;

    public static int text_item = 2131493159;

    private layout() {}
  }

  public static final class menu {
    public static int toolbar = 2131558400;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;

    private mipmap() {}
  }

  public static final class navigation {
    public static int drawer_navigation = 2131689472;

    public static int login_navigation = 2131689473;

    private navigation() {}
  }

  public static final class string {
    public static int ONLINE_API_URL = 2131886080;

    public static int ONLINE_AWOO_API_URL = 2131886081;

    public static int ONLINE_AWOO_API_URL_V3 = 2131886082;

    public static int ONLINE_AWOO_AUTHORIZATION = 2131886083;

    public static int ONLINE_MEC_URL = 2131886084;

    public static int ONLINE_WEB_URL = 2131886085;

    public static int TEST_API_URL = 2131886086;

    public static int TEST_AWOO_API_URL = 2131886087;

    public static int TEST_AWOO_API_URL_V3 = 2131886088;

    public static int TEST_AWOO_AUTHORIZATION = 2131886089;

    public static int TEST_MEC_URL = 2131886090;

    public static int TEST_WEB_URL = 2131886091;

    public static int account_cancel_note = 2131886119;

    public static int account_cancel_warn = 2131886120;

    public static int account_has_canceled_notice = 2131886121;

    public static int account_number = 2131886122;

    public static int address = 2131886123;

    public static int address_hint = 2131886124;

    public static int app_name = 2131886126;

    public static int area = 2131886128;

    public static int biometric_name = 2131886129;

    public static int biometric_title = 2131886130;

    public static int birthday = 2131886131;

    public static int birthday_hint = 2131886132;

    public static int brand = 2131886135;

    public static int brand_01 = 2131886136;

    public static int brand_02 = 2131886137;

    public static int brand_03 = 2131886138;

    public static int brand_04 = 2131886139;

    public static int brand_05 = 2131886140;

    public static int brand_06 = 2131886141;

    public static int brand_07 = 2131886142;

    public static int brand_08 = 2131886143;

    public static int brand_09 = 2131886144;

    public static int brand_10 = 2131886145;

    public static int brand_11 = 2131886146;

    public static int brand_12 = 2131886147;

    public static int brand_13 = 2131886148;

    public static int brand_14 = 2131886149;

    public static int brand_15 = 2131886150;

    public static int brand_16 = 2131886151;

    public static int brand_17 = 2131886152;

    public static int brand_18 = 2131886153;

    public static int brand_19 = 2131886154;

    public static int brand_20 = 2131886155;

    public static int brand_21 = 2131886156;

    public static int brand_22 = 2131886157;

    public static int brand_23 = 2131886158;

    public static int brand_24 = 2131886159;

    public static int brand_25 = 2131886160;

    public static int brand_26 = 2131886161;

    public static int brand_27 = 2131886162;

    public static int brand_28 = 2131886163;

    public static int brand_29 = 2131886164;

    public static int brand_30 = 2131886165;

    public static int brand_31 = 2131886166;

    public static int brand_32 = 2131886167;

    public static int brand_33 = 2131886168;

    public static int brand_34 = 2131886169;

    public static int brand_35 = 2131886170;

    public static int brand_36 = 2131886171;

    public static int brand_37 = 2131886172;

    public static int brand_38 = 2131886173;

    public static int brand_39 = 2131886174;

    public static int brand_40 = 2131886175;

    public static int brand_41 = 2131886176;

    public static int brand_42 = 2131886177;

    public static int brand_43 = 2131886178;

    public static int btn_add = 2131886179;

    public static int btn_agree = 2131886180;

    public static int btn_bind = 2131886181;

    public static int btn_cancel = 2131886182;

    public static int btn_close = 2131886183;

    public static int btn_confirm = 2131886184;

    public static int btn_delete = 2131886185;

    public static int btn_next = 2131886186;

    public static int btn_retry = 2131886187;

    public static int btn_save = 2131886188;

    public static int btn_submit = 2131886189;

    public static int carrier_barcode = 2131886197;

    public static int carrier_barcode_delete = 2131886198;

    public static int carrier_barcode_edit_error = 2131886199;

    public static int carrier_barcode_error = 2131886200;

    public static int carrier_barcode_ex = 2131886201;

    public static int carrier_barcode_hint = 2131886202;

    public static int carrier_barcode_null = 2131886203;

    public static int carrier_barcode_title = 2131886204;

    public static int category_activity = 2131886205;

    public static int category_all = 2131886206;

    public static int category_juksy = 2131886207;

    public static int category_kenlu = 2131886208;

    public static int category_news = 2131886209;

    public static int category_product = 2131886210;

    public static int city = 2131886215;

    public static int clear = 2131886216;

    public static int clothes_size = 2131886218;

    public static int cm160 = 2131886219;

    public static int cm170 = 2131886220;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886221;

    public static int content_brand = 2131886241;

    public static int content_brand_all = 2131886242;

    public static int content_brand_outdoor = 2131886243;

    public static int content_brand_sport = 2131886244;

    public static int content_theme = 2131886245;

    public static int content_theme_01 = 2131886246;

    public static int content_theme_02 = 2131886247;

    public static int content_theme_03 = 2131886248;

    public static int content_theme_04 = 2131886249;

    public static int content_theme_05 = 2131886250;

    public static int content_theme_06 = 2131886251;

    public static int content_theme_07 = 2131886252;

    public static int content_theme_08 = 2131886253;

    public static int content_theme_09 = 2131886254;

    public static int coupon = 2131886255;

    public static int coupon_store = 2131886256;

    public static int coupon_store_all = 2131886257;

    public static int coupon_store_use = 2131886258;

    public static int debug = 2131886259;

    public static int default_web_client_id = 2131886261;

    public static int delete_msg = 2131886262;

    public static int dialog_area = 2131886263;

    public static int dialog_city = 2131886264;

    public static int dialog_clothes = 2131886265;

    public static int dialog_height = 2131886266;

    public static int dialog_sex = 2131886267;

    public static int dialog_shoes = 2131886268;

    public static int dialog_weight = 2131886269;

    public static int edit = 2131886270;

    public static int edit_ok = 2131886271;

    public static int email_error = 2131886272;

    public static int exchange_vouchers_take_very_long_time = 2131886274;

    public static int exercise = 2131886275;

    public static int exercise_01 = 2131886276;

    public static int exercise_02 = 2131886277;

    public static int exercise_03 = 2131886278;

    public static int exercise_04 = 2131886279;

    public static int exercise_05 = 2131886280;

    public static int exercise_06 = 2131886281;

    public static int exercise_07 = 2131886282;

    public static int exercise_08 = 2131886283;

    public static int exercise_09 = 2131886284;

    public static int exercise_10 = 2131886285;

    public static int exercise_11 = 2131886286;

    public static int exercise_12 = 2131886287;

    public static int exercise_13 = 2131886288;

    public static int exercise_14 = 2131886289;

    public static int exercise_15 = 2131886290;

    public static int exercise_16 = 2131886291;

    public static int exercise_17 = 2131886292;

    public static int exercise_18 = 2131886293;

    public static int exercise_19 = 2131886294;

    public static int exercise_20 = 2131886295;

    public static int exercise_21 = 2131886296;

    public static int exercise_22 = 2131886297;

    public static int exercise_23 = 2131886298;

    public static int exercise_24 = 2131886299;

    public static int exercise_25 = 2131886300;

    public static int feedback_cancel = 2131886305;

    public static int feedback_desc = 2131886306;

    public static int feedback_mode1 = 2131886307;

    public static int feedback_mode2 = 2131886308;

    public static int feedback_mode3 = 2131886309;

    public static int feedback_mode4 = 2131886310;

    public static int feedback_mode5 = 2131886311;

    public static int feedback_phone = 2131886312;

    public static int feedback_send = 2131886313;

    public static int feedback_text = 2131886314;

    public static int feedback_time = 2131886315;

    public static int feedback_title = 2131886316;

    public static int finish = 2131886324;

    public static int firebase_database_url = 2131886325;

    public static int forget_mec_password = 2131886326;

    public static int forget_password = 2131886327;

    public static int ga_Store_01 = 2131886328;

    public static int ga_Store_02 = 2131886329;

    public static int ga_Store_03 = 2131886330;

    public static int ga_Store_04 = 2131886331;

    public static int ga_brand_01 = 2131886332;

    public static int ga_brand_02 = 2131886333;

    public static int ga_brand_03 = 2131886334;

    public static int ga_brand_04 = 2131886335;

    public static int ga_brand_05 = 2131886336;

    public static int ga_brand_06 = 2131886337;

    public static int ga_brand_07 = 2131886338;

    public static int ga_brand_08 = 2131886339;

    public static int ga_brand_09 = 2131886340;

    public static int ga_brand_10 = 2131886341;

    public static int ga_brand_11 = 2131886342;

    public static int ga_brand_12 = 2131886343;

    public static int ga_brand_13 = 2131886344;

    public static int ga_brand_14 = 2131886345;

    public static int ga_brand_15 = 2131886346;

    public static int ga_brand_16 = 2131886347;

    public static int ga_brand_17 = 2131886348;

    public static int ga_brand_18 = 2131886349;

    public static int ga_brand_19 = 2131886350;

    public static int ga_brand_20 = 2131886351;

    public static int ga_brand_21 = 2131886352;

    public static int ga_brand_22 = 2131886353;

    public static int ga_brand_23 = 2131886354;

    public static int ga_brand_24 = 2131886355;

    public static int ga_brand_25 = 2131886356;

    public static int ga_brand_26 = 2131886357;

    public static int ga_brand_27 = 2131886358;

    public static int ga_brand_28 = 2131886359;

    public static int ga_brand_29 = 2131886360;

    public static int ga_brand_30 = 2131886361;

    public static int ga_brand_31 = 2131886362;

    public static int ga_brand_32 = 2131886363;

    public static int ga_brand_33 = 2131886364;

    public static int ga_brand_34 = 2131886365;

    public static int ga_brand_35 = 2131886366;

    public static int ga_brand_36 = 2131886367;

    public static int ga_brand_37 = 2131886368;

    public static int ga_brand_38 = 2131886369;

    public static int ga_brand_39 = 2131886370;

    public static int ga_brand_40 = 2131886371;

    public static int ga_brand_41 = 2131886372;

    public static int ga_brand_42 = 2131886373;

    public static int ga_brand_43 = 2131886374;

    public static int ga_theme_01 = 2131886375;

    public static int ga_theme_02 = 2131886376;

    public static int ga_theme_03 = 2131886377;

    public static int ga_theme_04 = 2131886378;

    public static int ga_theme_05 = 2131886379;

    public static int ga_theme_06 = 2131886380;

    public static int ga_theme_07 = 2131886381;

    public static int ga_theme_08 = 2131886382;

    public static int ga_theme_09 = 2131886383;

    public static int game_checked_in = 2131886384;

    public static int game_daily_check_in = 2131886385;

    public static int game_remind = 2131886386;

    public static int game_remind_switch_title = 2131886387;

    public static int game_task = 2131886388;

    public static int game_task_details2_content_1 = 2131886389;

    public static int game_task_details2_content_1_1 = 2131886390;

    public static int game_task_details2_content_1_2 = 2131886391;

    public static int game_task_details2_content_1_3 = 2131886392;

    public static int game_task_details2_content_2 = 2131886393;

    public static int game_task_details2_content_3 = 2131886394;

    public static int game_task_details2_title_1 = 2131886395;

    public static int game_task_details3_stores = 2131886396;

    public static int game_task_details_content_1 = 2131886397;

    public static int game_task_details_content_1_1 = 2131886398;

    public static int game_task_details_content_1_2 = 2131886399;

    public static int game_task_details_content_1_3 = 2131886400;

    public static int game_task_details_content_1_4 = 2131886401;

    public static int game_task_details_content_1_5 = 2131886402;

    public static int game_task_details_content_2 = 2131886403;

    public static int game_task_details_content_3 = 2131886404;

    public static int game_task_details_title_1 = 2131886405;

    public static int game_task_details_title_2 = 2131886406;

    public static int game_task_details_title_3 = 2131886407;

    public static int game_task_expired = 2131886408;

    public static int game_walk_button_add = 2131886409;

    public static int game_walk_button_criterion = 2131886410;

    public static int game_walk_button_received = 2131886411;

    public static int game_walk_content1_str = 2131886412;

    public static int game_walk_content_str = 2131886413;

    public static int gcm_defaultSenderId = 2131886414;

    public static int give_coupon = 2131886418;

    public static int give_ok = 2131886419;

    public static int give_points = 2131886420;

    public static int give_unable = 2131886421;

    public static int go_page = 2131886422;

    public static int google_api_key = 2131886423;

    public static int google_app_id = 2131886424;

    public static int google_crash_reporting_api_key = 2131886425;

    public static int google_storage_bucket = 2131886426;

    public static int health_connect_do_later = 2131886427;

    public static int health_connect_install_later = 2131886428;

    public static int health_connect_is_not_available = 2131886429;

    public static int health_connect_is_not_installed = 2131886430;

    public static int health_connect_need_permission = 2131886431;

    public static int health_connect_never_allow = 2131886432;

    public static int health_connect_never_install = 2131886433;

    public static int health_connect_open_health_connect = 2131886434;

    public static int health_connect_open_play_store = 2131886435;

    public static int health_connect_title = 2131886436;

    public static int height = 2131886437;

    public static int hint_confirmation_code = 2131886439;

    public static int hint_password = 2131886440;

    public static int hint_password_check = 2131886441;

    public static int hint_password_check2 = 2131886442;

    public static int hint_password_new = 2131886443;

    public static int hint_phone = 2131886444;

    public static int information_error = 2131886446;

    public static int kg45 = 2131886448;

    public static int kg60 = 2131886449;

    public static int login = 2131886450;

    public static int logn_null = 2131886451;

    public static int logout = 2131886452;

    public static int lucky_detail_btn_name = 2131886453;

    public static int manage = 2131886454;

    public static int member_code = 2131886482;

    public static int menu_benefit = 2131886483;

    public static int menu_fan = 2131886484;

    public static int menu_feedback = 2131886485;

    public static int menu_item_member = 2131886486;

    public static int menu_payment = 2131886487;

    public static int menu_platform = 2131886488;

    public static int menu_privacy = 2131886489;

    public static int menu_store = 2131886490;

    public static int my_height = 2131886526;

    public static int my_shoe = 2131886527;

    public static int my_weight = 2131886528;

    public static int new_star_grade = 2131886531;

    public static int new_star_grade2 = 2131886532;

    public static int new_star_grade3 = 2131886533;

    public static int no_select_all = 2131886534;

    public static int notification_data_btn = 2131886535;

    public static int password_error = 2131886536;

    public static int password_len_error = 2131886537;

    public static int phone_error = 2131886543;

    public static int phone_null = 2131886544;

    public static int phone_rationale = 2131886545;

    public static int please_enter = 2131886546;

    public static int privacy = 2131886547;

    public static int product_description = 2131886548;

    public static int product_description_btn = 2131886549;

    public static int product_detail = 2131886550;

    public static int product_title = 2131886551;

    public static int project_id = 2131886552;

    public static int recommend = 2131886553;

    public static int record = 2131886554;

    public static int register = 2131886555;

    public static int register_error = 2131886556;

    public static int register_information_name = 2131886557;

    public static int register_new_account = 2131886558;

    public static int register_terms = 2131886559;

    public static int reset = 2131886560;

    public static int rest_password = 2131886561;

    public static int rest_password_error = 2131886562;

    public static int scratch = 2131886563;

    public static int search_link = 2131886564;

    public static int select_all = 2131886566;

    public static int select_content = 2131886567;

    public static int select_hint = 2131886568;

    public static int select_store = 2131886569;

    public static int send_confirmation_code = 2131886570;

    public static int send_confirmation_code2 = 2131886571;

    public static int set_read = 2131886572;

    public static int sex = 2131886573;

    public static int shoes_size = 2131886574;

    public static int store_exchange_point = 2131886576;

    public static int store_info = 2131886577;

    public static int store_notice = 2131886578;

    public static int store_post = 2131886579;

    public static int strcheck_password = 2131886580;

    public static int strcheckpassword = 2131886581;

    public static int strconfirmation_code = 2131886582;

    public static int strforget_password = 2131886583;

    public static int strnew_password = 2131886584;

    public static int strpassword = 2131886585;

    public static int strpassword_error = 2131886586;

    public static int strphone = 2131886587;

    public static int table_game = 2131886588;

    public static int table_home = 2131886589;

    public static int table_member = 2131886590;

    public static int table_online_shop = 2131886591;

    public static int table_store = 2131886592;

    public static int terms1 = 2131886593;

    public static int terms11 = 2131886594;

    public static int terms2 = 2131886595;

    public static int title_biometric = 2131886596;

    public static int title_item_game = 2131886597;

    public static int title_item_info = 2131886598;

    public static int title_item_member = 2131886599;

    public static int title_item_onlineshop = 2131886600;

    public static int title_item_store = 2131886601;

    public static int title_menu = 2131886602;

    public static int title_notification = 2131886603;

    public static int title_notification2 = 2131886604;

    public static int title_scanner = 2131886605;

    public static int title_search = 2131886606;

    public static int transfer_coupon_notice = 2131886607;

    public static int transfer_points_notice = 2131886608;

    public static int use_coupon = 2131886609;

    public static int user_data = 2131886610;

    public static int user_data_annotation = 2131886611;

    public static int user_email = 2131886612;

    public static int user_email_hint = 2131886613;

    public static int user_name = 2131886614;

    public static int user_name_hint = 2131886615;

    public static int user_order = 2131886616;

    public static int user_points = 2131886617;

    public static int verify_password = 2131886618;

    public static int verify_password_error = 2131886619;

    public static int verify_password_text = 2131886620;

    public static int wait_progress_text = 2131886621;

    public static int weight = 2131886622;

    private string() {}
  }

  public static final class style {
    public static int AlertDialogTheme = 2131951618;

    public static int AlertDialogTheme2 = 2131951619;

    public static int AlertRoundDialogTheme = 2131951620;

    public static int AppTheme = 2131951627;

    public static int AppTheme_AppBarOverlay = 2131951628;

    public static int AppTheme_PopupOverlay = 2131951629;

    public static int FullDialogTheme = 2131951854;

    public static int FullDialogTheme2 = 2131951855;

    public static int FullScreenTheme = 2131951856;

    public static int NavigationDrawerStyle = 2131951899;

    public static int RefreshTheme = 2131951914;

    public static int RefreshTheme2 = 2131951915;

    public static int RefreshVoucher = 2131951916;

    public static int ScannerTheme = 2131951934;

    public static int SideNaviNoActionBar = 2131951956;

    public static int SpinnerTheme = 2131951957;

    public static int SplashTheme = 2131951958;

    public static int StyleProgressBarMini = 2131951959;

    public static int Translucent_NoTitle = 2131952186;

    public static int datePickerCustom = 2131952393;

    public static int error_appearance = 2131952394;

    public static int safe_style = 2131952395;

    private style() {}
  }

  public static final class styleable {
    public static int ScratchCard_scratchDrawable;

    public static int ScratchCard_scratchWidth = 1;

    public static int SpinnerButton_spinnerBottomLint;

    public static int SpinnerButton_spinnerDropDown = 1;

    public static int SpinnerButton_spinnerShowDown = 2;

    public static int SpinnerButton_spinnerTextHint = 3;

    public static int SpinnerButton_spinnerTextHintColor = 4;

    public static int VerCodeEditText_bottomLineHeight;

    public static int VerCodeEditText_bottomLineNormalColor = 1;

    public static int VerCodeEditText_bottomLineSelectedColor = 2;

    public static int VerCodeEditText_cursorColor = 3;

    public static int VerCodeEditText_cursorDuration = 4;

    public static int VerCodeEditText_cursorWidth = 5;

    public static int VerCodeEditText_figures = 6;

    public static int VerCodeEditText_normalBackgroundColor = 7;

    public static int VerCodeEditText_selectedBackgroundColor = 8;

    public static int VerCodeEditText_verCodeMargin = 9;

    public static int[] ScratchCard = {2130969380, 2130969381};

    public static int[] SpinnerButton = {2130969422, 2130969423, 2130969425, 2130969427, 2130969428};

    public static int[] VerCodeEditText = {2130968680, 2130968681, 2130968682, 2130968862, 2130968863, 2130968864,
        2130968966, 2130969290, 2130969393, 2130969626};

    private styleable() {}
  }

  public static final class xml {
    public static int data_extraction_rules = 2132082688;

    private xml() {}
  }
}
