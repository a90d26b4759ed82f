/*
 * Assigns every layout name one fixed int identifier, declared as a public static final int, so
 * code can pass a layout around as a number rather than a name. All values share the upper half
 * 0x7f0b, and the lower half counts up by one from 0x0000 to 0x022e in the order the names appear,
 * which is ascending character-code order of the names. The class has no state that changes and no
 * behaviour beyond a private constructor, so callers only read constants and no call order
 * matters. Because each field is a constant variable, the Java compiler copies its value into
 * every class that reads it.
 */
package com.sysarel.hzlp;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; it serves purely as a namespace for the 559 int constants below. Since consecutive
 * values are handed out with no gaps, no two names share a value, and a switch may use any of them
 * as distinct case labels.
 */
public final class R$layout {
  /**
   * Lowest value in the table, entry index 0x0000. As a decimal int it is 127 times 16777216 plus
   * 11 times 65536, that is 2130706432 plus 720896, giving 2131427328, which is how it appears
   * when printed or logged. The top byte 0x7f is below 0x80, so every value here stays a positive
   * int. Names starting with an underscore come first because '_' (0x5F) sorts below every
   * lowercase letter (0x61 and up).
   */
  public static final int _xpopup_adapter_text = 0x7f0b0000;

  /**
   * Sorts directly after _xpopup_adapter_text because a name that is a whole prefix of another
   * always comes first; the value therefore steps from 0x7f0b0000 to 0x7f0b0001. The same rule
   * places default_recycle before default_recycle_with_head further down.
   */
  public static final int _xpopup_adapter_text_match = 0x7f0b0001;

  public static final int _xpopup_attach_impl_list = 0x7f0b0002;

  public static final int _xpopup_attach_popup_view = 0x7f0b0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0b0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0b0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0b0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0b0007;

  public static final int _xpopup_center_impl_list = 0x7f0b0008;

  public static final int _xpopup_center_impl_loading = 0x7f0b0009;

  /**
   * The _xpopup_ names keep their own letter order after the underscore, so center_impl_* entries
   * (0x07 to 0x09) come before center_popup_view at 0x0a, since 'i' sorts below 'p'.
   */
  public static final int _xpopup_center_popup_view = 0x7f0b000a;

  public static final int _xpopup_divider = 0x7f0b000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0b000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0b000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0b000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0b000f;

  public static final int _xpopup_position_popup_view = 0x7f0b0010;

  /**
   * First name without a leading underscore. The seventeen underscore-prefixed entries used
   * indexes 0x0000 through 0x0010, so this one takes 0x0011, which is 17 and also the count of
   * constants above it.
   */
  public static final int abc_action_bar_title_item = 0x7f0b0011;

  public static final int abc_action_bar_up_container = 0x7f0b0012;

  public static final int abc_action_menu_item_layout = 0x7f0b0013;

  public static final int abc_action_menu_layout = 0x7f0b0014;

  /**
   * abc_action_mode_bar precedes abc_action_mode_close_item_material because, at the first
   * differing character, 'b' sorts below 'c'.
   */
  public static final int abc_action_mode_bar = 0x7f0b0015;

  public static final int abc_action_mode_close_item_material = 0x7f0b0016;

  /**
   * abc_activity_* follows every abc_action_* name because "acti" is shared and then 'o' (0x6F)
   * sorts below 'v' (0x76), placing this one at index 0x17.
   */
  public static final int abc_activity_chooser_view = 0x7f0b0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0b0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0019;

  public static final int abc_alert_dialog_material = 0x7f0b001a;

  public static final int abc_alert_dialog_title_material = 0x7f0b001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0b001c;

  public static final int abc_dialog_title_material = 0x7f0b001d;

  public static final int abc_expanded_menu_layout = 0x7f0b001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0b001f;

  public static final int abc_list_menu_item_icon = 0x7f0b0020;

  public static final int abc_list_menu_item_layout = 0x7f0b0021;

  public static final int abc_list_menu_item_radio = 0x7f0b0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0b0023;

  public static final int abc_popup_menu_item_layout = 0x7f0b0024;

  /**
   * The abc_screen_ group shows prefix-first ordering: abc_screen_simple (0x26) sits before
   * abc_screen_simple_overlay_action_mode (0x27), and both precede abc_screen_toolbar (0x28).
   */
  public static final int abc_screen_content_include = 0x7f0b0025;

  public static final int abc_screen_simple = 0x7f0b0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0027;

  public static final int abc_screen_toolbar = 0x7f0b0028;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0029;

  public static final int abc_search_view = 0x7f0b002a;

  public static final int abc_select_dialog_material = 0x7f0b002b;

  /**
   * Last of the 28 abc_ entries, which run from 0x11 to 0x2c; 0x2c minus 0x11 is 27, plus one
   * gives 28.
   */
  public static final int abc_tooltip = 0x7f0b002c;

  /**
   * Index 0x2d, which is 45, equal to the number of constants declared above it. The activity_
   * names then continue up to 0x52, giving 38 entries.
   */
  public static final int activity_account_recharge = 0x7f0b002d;

  public static final int activity_address_edit = 0x7f0b002e;

  public static final int activity_address_list = 0x7f0b002f;

  public static final int activity_business_detail = 0x7f0b0030;

  public static final int activity_card = 0x7f0b0031;

  /**
   * activity_card_edit follows activity_card as the longer name sharing a prefix;
   * activity_change_pass comes next because "car" sorts below "cha".
   */
  public static final int activity_card_edit = 0x7f0b0032;

  public static final int activity_change_pass = 0x7f0b0033;

  public static final int activity_charge = 0x7f0b0034;

  public static final int activity_collect = 0x7f0b0035;

  public static final int activity_crash = 0x7f0b0036;

  public static final int activity_fans_activate = 0x7f0b0037;

  public static final int activity_forget_pass = 0x7f0b0038;

  public static final int activity_goods_detail = 0x7f0b0039;

  public static final int activity_goods_factory = 0x7f0b003a;

  public static final int activity_login = 0x7f0b003b;

  /**
   * Index 0x3c, which is 60, so the full value printed as a decimal int is 2131427328 plus 60,
   * that is 2131427388. Adding or removing any name that sorts before this one while keeping the
   * numbering consecutive would shift this value, and classes already compiled against the old
   * number would keep using it, since the value is copied into them.
   */
  public static final int activity_main = 0x7f0b003c;

  public static final int activity_money_transfer = 0x7f0b003d;

  /**
   * activity_news_list comes before activity_nickname because after "n" the letter 'e' sorts below
   * 'i'.
   */
  public static final int activity_news_list = 0x7f0b003e;

  public static final int activity_nickname = 0x7f0b003f;

  public static final int activity_order_commit = 0x7f0b0040;

  public static final int activity_order_detail = 0x7f0b0041;

  public static final int activity_order_edit = 0x7f0b0042;

  public static final int activity_pay_pass = 0x7f0b0043;

  public static final int activity_pay_result = 0x7f0b0044;

  public static final int activity_property = 0x7f0b0045;

  public static final int activity_register = 0x7f0b0046;

  public static final int activity_search_result = 0x7f0b0047;

  public static final int activity_setting = 0x7f0b0048;

  public static final int activity_shop_select = 0x7f0b0049;

  public static final int activity_shop_setting = 0x7f0b004a;

  public static final int activity_sign_in = 0x7f0b004b;

  public static final int activity_splash = 0x7f0b004c;

  public static final int activity_transfer = 0x7f0b004d;

  public static final int activity_transfer_to = 0x7f0b004e;

  public static final int activity_web = 0x7f0b004f;

  public static final int activity_web_image = 0x7f0b0050;

  public static final int activity_withdraw = 0x7f0b0051;

  /**
   * Closes the activity_ block at 0x52, which is 82; activity_withdraw at 0x51 precedes it as the
   * shorter prefix.
   */
  public static final int activity_withdraw_list = 0x7f0b0052;

  /**
   * agentweb_ sorts after every activity_ name because the second letters differ, 'c' sorting
   * below 'g'; it takes index 0x53.
   */
  public static final int agentweb_error_page = 0x7f0b0053;

  /**
   * A lone entry for its prefix at 0x54, placed between agentweb_ and custom_ by its first letter
   * alone.
   */
  public static final int brvah_quick_view_load_more = 0x7f0b0054;

  public static final int custom_dialog = 0x7f0b0055;

  /**
   * The digit '2' (0x32) sorts below every letter, so the d2_ names (0x56 to 0x5b) fall between
   * custom_dialog at 0x55 and default_none at 0x5c.
   */
  public static final int d2_activity_web = 0x7f0b0056;

  public static final int d2_dialog_ad_info = 0x7f0b0057;

  public static final int d2_fragment_draw_video = 0x7f0b0058;

  public static final int d2_gdt_full_screen = 0x7f0b0059;

  public static final int d2_view_error = 0x7f0b005a;

  public static final int d2_view_loading = 0x7f0b005b;

  /**
   * default_ names begin at 0x5c. default_recycle, default_recycle_with_head, default_refresh and
   * default_refresh_with_head appear in that order because "recy" sorts below "refr" and each
   * shorter name precedes its longer extension.
   */
  public static final int default_none = 0x7f0b005c;

  public static final int default_recycle = 0x7f0b005d;

  public static final int default_recycle_with_head = 0x7f0b005e;

  public static final int default_refresh = 0x7f0b005f;

  public static final int default_refresh_with_head = 0x7f0b0060;

  public static final int default_viewpager = 0x7f0b0061;

  /**
   * design_ entries run from 0x62 to 0x70, fifteen in all; design_bottom_navigation_item leads
   * because "bottom" sorts first after the shared prefix.
   */
  public static final int design_bottom_navigation_item = 0x7f0b0062;

  public static final int design_bottom_sheet_dialog = 0x7f0b0063;

  public static final int design_layout_snackbar = 0x7f0b0064;

  public static final int design_layout_snackbar_include = 0x7f0b0065;

  public static final int design_layout_tab_icon = 0x7f0b0066;

  public static final int design_layout_tab_text = 0x7f0b0067;

  public static final int design_menu_item_action_area = 0x7f0b0068;

  public static final int design_navigation_item = 0x7f0b0069;

  public static final int design_navigation_item_header = 0x7f0b006a;

  public static final int design_navigation_item_separator = 0x7f0b006b;

  public static final int design_navigation_item_subheader = 0x7f0b006c;

  /**
   * design_navigation_menu (0x6d) precedes design_navigation_menu_item (0x6e) as a whole prefix;
   * all design_navigation_item* names come before both since "item" sorts below "menu".
   */
  public static final int design_navigation_menu = 0x7f0b006d;

  public static final int design_navigation_menu_item = 0x7f0b006e;

  public static final int design_text_input_end_icon = 0x7f0b006f;

  public static final int design_text_input_start_icon = 0x7f0b0070;

  /**
   * dialog_ follows design_ because the second letters compare 'e' below 'i', which places this
   * single entry at 0x71 ahead of fragment_.
   */
  public static final int dialog_kelin_apk_updater_def_update = 0x7f0b0071;

  /**
   * fragment_ entries fill 0x72 through 0x79, eight constants; fragment_money_transfer precedes
   * fragment_money_transfer_to by the prefix rule.
   */
  public static final int fragment_collage = 0x7f0b0072;

  public static final int fragment_fans = 0x7f0b0073;

  public static final int fragment_home = 0x7f0b0074;

  public static final int fragment_market = 0x7f0b0075;

  public static final int fragment_mine = 0x7f0b0076;

  public static final int fragment_money_transfer = 0x7f0b0077;

  public static final int fragment_money_transfer_to = 0x7f0b0078;

  public static final int fragment_pk = 0x7f0b0079;

  /**
   * A single include_ entry at 0x7a separates the fragment_ and item_ groups, since "in" sorts
   * below "it".
   */
  public static final int include_pickerview_topbar = 0x7f0b007a;

  /**
   * item_ entries run from 0x7b, which is 123, to 0x96, which is 150, giving 28 constants.
   */
  public static final int item_address = 0x7f0b007b;

  public static final int item_business_goods = 0x7f0b007c;

  public static final int item_business_image = 0x7f0b007d;

  public static final int item_category = 0x7f0b007e;

  public static final int item_collage = 0x7f0b007f;

  public static final int item_dialog_item = 0x7f0b0080;

  public static final int item_fans = 0x7f0b0081;

  public static final int item_fans_activate_goods = 0x7f0b0082;

  public static final int item_flow = 0x7f0b0083;

  public static final int item_goods = 0x7f0b0084;

  public static final int item_goods_collect = 0x7f0b0085;

  public static final int item_goods_detail_banner = 0x7f0b0086;

  /**
   * Within item_goods* the order goes item_goods, then _collect, then _detail_banner, then this
   * name, following 'c' below 'd' below 'i' at the first differing character.
   */
  public static final int item_goods_iamge = 0x7f0b0087;

  public static final int item_home_hot = 0x7f0b0088;

  public static final int item_home_image = 0x7f0b0089;

  public static final int item_home_new = 0x7f0b008a;

  public static final int item_home_recommend = 0x7f0b008b;

  public static final int item_mine_recommend = 0x7f0b008c;

  public static final int item_news = 0x7f0b008d;

  public static final int item_notice = 0x7f0b008e;

  public static final int item_order = 0x7f0b008f;

  public static final int item_pk = 0x7f0b0090;

  public static final int item_property = 0x7f0b0091;

  public static final int item_reward = 0x7f0b0092;

  public static final int item_shop = 0x7f0b0093;

  /**
   * item_shop at 0x93 comes before this name at 0x94 because it is a whole prefix of it;
   * item_signin follows since 'h' sorts below 'i'.
   */
  public static final int item_shoper_select = 0x7f0b0094;

  public static final int item_signin = 0x7f0b0095;

  public static final int item_withdraw = 0x7f0b0096;

  /**
   * jz_ names take 0x97 through 0x9c, six entries, placed between item_ and ksad_ by their first
   * letter.
   */
  public static final int jz_dialog_brightness = 0x7f0b0097;

  public static final int jz_dialog_progress = 0x7f0b0098;

  public static final int jz_dialog_volume = 0x7f0b0099;

  public static final int jz_layout_clarity = 0x7f0b009a;

  public static final int jz_layout_clarity_item = 0x7f0b009b;

  public static final int jz_layout_std = 0x7f0b009c;

  /**
   * First ksad_ name, index 0x9d, which is 157. The ksad_ block is the largest run here,
   * continuing to 0x1a9, which is 425; 425 minus 157 plus one gives 269 entries, almost half the
   * table.
   */
  public static final int ksad_activity_active_webview = 0x7f0b009d;

  public static final int ksad_activity_ad_land_page = 0x7f0b009e;

  public static final int ksad_activity_ad_video_webview = 0x7f0b009f;

  public static final int ksad_activity_ad_webview = 0x7f0b00a0;

  public static final int ksad_activity_apk_info_landscape = 0x7f0b00a1;

  public static final int ksad_activity_feed_download = 0x7f0b00a2;

  public static final int ksad_activity_feedback = 0x7f0b00a3;

  public static final int ksad_activity_fullscreen_video = 0x7f0b00a4;

  public static final int ksad_activity_home_tab = 0x7f0b00a5;

  public static final int ksad_activity_land_page_horizontal = 0x7f0b00a6;

  public static final int ksad_activity_playable = 0x7f0b00a7;

  public static final int ksad_activity_profile_home = 0x7f0b00a8;

  public static final int ksad_activity_profile_video_detail = 0x7f0b00a9;

  /**
   * ksad_activity_reward_app_task_landscape sorts before ksad_activity_reward_preview and
   * ksad_activity_reward_video because 'a' sorts below 'p' and 'v'.
   */
  public static final int ksad_activity_reward_app_task_landscape = 0x7f0b00aa;

  public static final int ksad_activity_reward_preview = 0x7f0b00ab;

  public static final int ksad_activity_reward_video = 0x7f0b00ac;

  public static final int ksad_activity_slide_related_video = 0x7f0b00ad;

  public static final int ksad_activity_title_bar = 0x7f0b00ae;

  public static final int ksad_activity_tube = 0x7f0b00af;

  public static final int ksad_activity_tube_episode_detail = 0x7f0b00b0;

  public static final int ksad_activity_webview = 0x7f0b00b1;

  /**
   * ksad_ad_land_page_native precedes ksad_ad_landingpage_layout because after "land" the
   * underscore (0x5F) sorts below 'i' (0x69).
   */
  public static final int ksad_ad_land_page_native = 0x7f0b00b2;

  public static final int ksad_ad_landingpage_layout = 0x7f0b00b3;

  public static final int ksad_ad_web_card_layout = 0x7f0b00b4;

  public static final int ksad_app_score = 0x7f0b00b5;

  public static final int ksad_author_icon = 0x7f0b00b6;

  /**
   * ksad_author_icon at 0xb6 precedes ksad_auto_close at 0xb7 because after "aut" the letter 'h'
   * sorts below 'o'.
   */
  public static final int ksad_auto_close = 0x7f0b00b7;

  public static final int ksad_comment_bottom_ad_panel_layout = 0x7f0b00b8;

  public static final int ksad_comment_bottom_ad_panel_layout_2 = 0x7f0b00b9;

  public static final int ksad_content_alliance_bottom_panel_2 = 0x7f0b00ba;

  public static final int ksad_content_alliance_bottom_panel_3 = 0x7f0b00bb;

  public static final int ksad_content_alliance_comment_like_button_2 = 0x7f0b00bc;

  public static final int ksad_content_alliance_comment_list_panel_2 = 0x7f0b00bd;

  public static final int ksad_content_alliance_detail_ad_2 = 0x7f0b00be;

  public static final int ksad_content_alliance_detail_ad_bottom = 0x7f0b00bf;

  public static final int ksad_content_alliance_detail_ad_bottom_left = 0x7f0b00c0;

  public static final int ksad_content_alliance_detail_bottom_bar = 0x7f0b00c1;

  public static final int ksad_content_alliance_detail_photo_2 = 0x7f0b00c2;

  public static final int ksad_content_alliance_detail_photo_bottom_left = 0x7f0b00c3;

  public static final int ksad_content_alliance_detail_photo_common = 0x7f0b00c4;

  public static final int ksad_content_alliance_detail_trend_mask = 0x7f0b00c5;

  public static final int ksad_content_alliance_detail_tube_mask = 0x7f0b00c6;

  public static final int ksad_content_alliance_detail_wallpaper = 0x7f0b00c7;

  public static final int ksad_content_alliance_func_button_2 = 0x7f0b00c8;

  public static final int ksad_content_alliance_func_button_3 = 0x7f0b00c9;

  public static final int ksad_content_alliance_home_ad_banner = 0x7f0b00ca;

  public static final int ksad_content_alliance_home_bottom_ad_banner = 0x7f0b00cb;

  public static final int ksad_content_alliance_home_fragment = 0x7f0b00cc;

  public static final int ksad_content_alliance_hot_shoot_refresh_view_2 = 0x7f0b00cd;

  public static final int ksad_content_alliance_loading_detail = 0x7f0b00ce;

  public static final int ksad_content_alliance_more_report_dislike_panel = 0x7f0b00cf;

  public static final int ksad_content_alliance_photo_comment_button_2 = 0x7f0b00d0;

  public static final int ksad_content_alliance_photo_like_button_2 = 0x7f0b00d1;

  public static final int ksad_content_alliance_photo_more_button_2 = 0x7f0b00d2;

  public static final int ksad_content_alliance_shoot_refresh_view = 0x7f0b00d3;

  public static final int ksad_content_alliance_toast = 0x7f0b00d4;

  public static final int ksad_content_alliance_toast_2 = 0x7f0b00d5;

  public static final int ksad_content_alliance_toast_light = 0x7f0b00d6;

  public static final int ksad_content_draw_ad_forcelook_title_info_layout = 0x7f0b00d7;

  /**
   * The ksad_content_feed_home_item_* names run from 0xd8 to 0xdf, and
   * ksad_content_feed_home_layout follows at 0xe0 because "item" sorts below "layout".
   */
  public static final int ksad_content_feed_home_item_ad = 0x7f0b00d8;

  public static final int ksad_content_feed_home_item_ad_single_large = 0x7f0b00d9;

  public static final int ksad_content_feed_home_item_ad_single_small = 0x7f0b00da;

  public static final int ksad_content_feed_home_item_photo = 0x7f0b00db;

  public static final int ksad_content_feed_home_item_photo_single_large = 0x7f0b00dc;

  public static final int ksad_content_feed_home_item_photo_single_small = 0x7f0b00dd;

  public static final int ksad_content_feed_home_item_wallpaper_double_photo = 0x7f0b00de;

  public static final int ksad_content_feed_home_item_wallpaper_double_radius_photo = 0x7f0b00df;

  public static final int ksad_content_feed_home_layout = 0x7f0b00e0;

  /**
   * Numeric-looking parts compare character by character, not by value: item_11 sorts before
   * item_13 because '1' sorts below '3', and by the same rule a suffix _10 would land before _2.
   */
  public static final int ksad_content_feed_item_11_image = 0x7f0b00e1;

  public static final int ksad_content_feed_item_11_video = 0x7f0b00e2;

  public static final int ksad_content_feed_item_13_image = 0x7f0b00e3;

  public static final int ksad_content_feed_item_13_video = 0x7f0b00e4;

  public static final int ksad_content_half_page_loading = 0x7f0b00e5;

  public static final int ksad_content_interstitial_ad_layout = 0x7f0b00e6;

  public static final int ksad_content_more_report_dislike_item_layout = 0x7f0b00e7;

  public static final int ksad_content_page_ad_good = 0x7f0b00e8;

  public static final int ksad_content_page_load_more = 0x7f0b00e9;

  /**
   * ksad_content_page_load_more (0xe9) comes before this name (0xea) since the underscore after
   * "load" sorts below 'i'.
   */
  public static final int ksad_content_page_loading = 0x7f0b00ea;

  public static final int ksad_content_photo_related_bottom_button = 0x7f0b00eb;

  public static final int ksad_content_related_panel_layout = 0x7f0b00ec;

  public static final int ksad_content_related_video_item = 0x7f0b00ed;

  public static final int ksad_content_slide_home_profile = 0x7f0b00ee;

  public static final int ksad_content_slide_home_profile_bottom = 0x7f0b00ef;

  public static final int ksad_content_slide_home_profile_item = 0x7f0b00f0;

  public static final int ksad_content_slide_home_profile_loading_more = 0x7f0b00f1;

  public static final int ksad_content_slide_left_guide = 0x7f0b00f2;

  public static final int ksad_content_slide_up_guide = 0x7f0b00f3;

  /**
   * ksad_coupon_ follows every ksad_content_ name because after "co" the letter 'n' sorts below
   * 'u'.
   */
  public static final int ksad_coupon_entry_layout = 0x7f0b00f4;

  /**
   * ksad_datail_ precedes ksad_detail_ because 'a' sorts below 'e'; code must use each name
   * exactly as spelled here, since the two are distinct constants at 0xf5 and 0xf6.
   */
  public static final int ksad_datail_webview_container = 0x7f0b00f5;

  public static final int ksad_detail_webview = 0x7f0b00f6;

  public static final int ksad_dialog_login = 0x7f0b00f7;

  public static final int ksad_dialog_panel_layout = 0x7f0b00f8;

  public static final int ksad_download_dialog_layout = 0x7f0b00f9;

  public static final int ksad_download_progress_bar = 0x7f0b00fa;

  public static final int ksad_download_progress_layout = 0x7f0b00fb;

  public static final int ksad_draw_card_app = 0x7f0b00fc;

  public static final int ksad_draw_card_h5 = 0x7f0b00fd;

  public static final int ksad_draw_download_bar = 0x7f0b00fe;

  /**
   * Index 0x00ff, which is 255, the largest value that fits in the lowest byte.
   */
  public static final int ksad_draw_layout = 0x7f0b00ff;

  /**
   * Index 0x0100, which is 256: adding one to 0x7f0b00ff carries into the next hex digits but
   * stays inside the 16-bit entry half, so the 0x7f0b prefix is unchanged. That half holds indexes
   * up to 0xffff, far above the 0x22e used here.
   */
  public static final int ksad_draw_video_tailframe = 0x7f0b0100;

  public static final int ksad_episode_choose_loading = 0x7f0b0101;

  public static final int ksad_feed_app_download = 0x7f0b0102;

  public static final int ksad_feed_content_text_right_image = 0x7f0b0103;

  public static final int ksad_feed_item_news_no_imge = 0x7f0b0104;

  public static final int ksad_feed_item_news_single_imge = 0x7f0b0105;

  public static final int ksad_feed_item_news_three_imge = 0x7f0b0106;

  public static final int ksad_feed_item_news_video = 0x7f0b0107;

  public static final int ksad_feed_label_dislike = 0x7f0b0108;

  public static final int ksad_feed_label_dislike_bottom = 0x7f0b0109;

  public static final int ksad_feed_open_h5 = 0x7f0b010a;

  public static final int ksad_feed_text_above_group_image = 0x7f0b010b;

  public static final int ksad_feed_text_above_image = 0x7f0b010c;

  public static final int ksad_feed_text_above_video = 0x7f0b010d;

  public static final int ksad_feed_text_below_image = 0x7f0b010e;

  public static final int ksad_feed_text_below_video = 0x7f0b010f;

  public static final int ksad_feed_text_immerse_image = 0x7f0b0110;

  public static final int ksad_feed_text_left_image = 0x7f0b0111;

  public static final int ksad_feed_text_right_image = 0x7f0b0112;

  public static final int ksad_feed_video = 0x7f0b0113;

  public static final int ksad_feed_video_palyer_controller = 0x7f0b0114;

  public static final int ksad_feed_webview = 0x7f0b0115;

  public static final int ksad_fragment_empty_container = 0x7f0b0116;

  public static final int ksad_fragment_home_tab_layout = 0x7f0b0117;

  public static final int ksad_fragment_tube_pannel_tab_layout = 0x7f0b0118;

  public static final int ksad_fullscreen_detail_top_toolbar = 0x7f0b0119;

  public static final int ksad_fullscreen_end_top_toolbar = 0x7f0b011a;

  public static final int ksad_horizontal_detail_activity = 0x7f0b011b;

  public static final int ksad_horizontal_detail_related_header_layout = 0x7f0b011c;

  public static final int ksad_horizontal_detail_video_desc_layout = 0x7f0b011d;

  public static final int ksad_horizontal_detail_video_fragment = 0x7f0b011e;

  public static final int ksad_horizontal_detail_video_related_item_layout = 0x7f0b011f;

  public static final int ksad_horizontal_detail_video_related_layout = 0x7f0b0120;

  public static final int ksad_horizontal_feed_home_layout = 0x7f0b0121;

  public static final int ksad_horizontal_feed_item_play_video = 0x7f0b0122;

  public static final int ksad_horizontal_feed_item_video = 0x7f0b0123;

  public static final int ksad_horizontal_refresh_view = 0x7f0b0124;

  public static final int ksad_horizontal_video_player_view_layout = 0x7f0b0125;

  public static final int ksad_hot_list_item = 0x7f0b0126;

  public static final int ksad_install_tips = 0x7f0b0127;

  public static final int ksad_interstitial = 0x7f0b0128;

  public static final int ksad_interstitial_download = 0x7f0b0129;

  public static final int ksad_interstitial_native = 0x7f0b012a;

  public static final int ksad_interstitial_native_above = 0x7f0b012b;

  public static final int ksad_interstitial_native_element = 0x7f0b012c;

  public static final int ksad_interstitial_toast_layout = 0x7f0b012d;

  public static final int ksad_kwai_default_loading_view = 0x7f0b012e;

  public static final int ksad_kwai_default_refresh_view = 0x7f0b012f;

  /**
   * ksad_kwai_default_refresh_view (0x12f) precedes its _gradient, _live and _white variants at
   * 0x130 to 0x132: the bare prefix first, then the suffixes in the letter order g, l, w.
   */
  public static final int ksad_kwai_default_refresh_view_gradient = 0x7f0b0130;

  public static final int ksad_kwai_default_refresh_view_live = 0x7f0b0131;

  public static final int ksad_kwai_default_refresh_view_white = 0x7f0b0132;

  public static final int ksad_kwai_refresh_image_view = 0x7f0b0133;

  public static final int ksad_layout_splash_slideview = 0x7f0b0134;

  public static final int ksad_logo_layout = 0x7f0b0135;

  public static final int ksad_native_video_layout = 0x7f0b0136;

  public static final int ksad_news_detail_actionbar = 0x7f0b0137;

  public static final int ksad_news_detail_fragment = 0x7f0b0138;

  public static final int ksad_news_detail_item_ad = 0x7f0b0139;

  public static final int ksad_news_detail_item_news = 0x7f0b013a;

  public static final int ksad_news_header_ad_layout = 0x7f0b013b;

  public static final int ksad_news_header_auhor_info_layout = 0x7f0b013c;

  public static final int ksad_news_header_feed_title_layout = 0x7f0b013d;

  public static final int ksad_news_header_webview_layout = 0x7f0b013e;

  public static final int ksad_no_title_common_dialog_content_layout = 0x7f0b013f;

  public static final int ksad_notification_download_completed = 0x7f0b0140;

  public static final int ksad_notification_download_progress_with_control = 0x7f0b0141;

  public static final int ksad_notification_download_progress_without_control = 0x7f0b0142;

  public static final int ksad_open_coupon_webview_layout = 0x7f0b0143;

  public static final int ksad_patch_ad_actionbar_layout = 0x7f0b0144;

  public static final int ksad_photo_comment_ad_item = 0x7f0b0145;

  public static final int ksad_photo_comment_item_2 = 0x7f0b0146;

  public static final int ksad_photo_comment_list_footer_2 = 0x7f0b0147;

  public static final int ksad_photo_comment_list_header = 0x7f0b0148;

  public static final int ksad_photo_newui_author_icon_view = 0x7f0b0149;

  public static final int ksad_play_again_dialog = 0x7f0b014a;

  public static final int ksad_play_again_end = 0x7f0b014b;

  public static final int ksad_playable_card = 0x7f0b014c;

  public static final int ksad_playable_end_info = 0x7f0b014d;

  public static final int ksad_playable_pre_tips = 0x7f0b014e;

  public static final int ksad_profile_fragment_home = 0x7f0b014f;

  public static final int ksad_profile_fragment_tab_video = 0x7f0b0150;

  public static final int ksad_profile_fragment_tab_video_item_layout = 0x7f0b0151;

  public static final int ksad_profile_home_header_layout = 0x7f0b0152;

  public static final int ksad_profile_home_title_bar = 0x7f0b0153;

  public static final int ksad_profile_page_loading = 0x7f0b0154;

  public static final int ksad_profile_shielding = 0x7f0b0155;

  public static final int ksad_progress_panel_layout = 0x7f0b0156;

  public static final int ksad_promote_ad_click = 0x7f0b0157;

  /**
   * ksad_reflux at 0x158 opens a run of nine ksad_reflux* names ending at 0x160 minus one; as the
   * shortest, it precedes ksad_reflux_app_download and the rest.
   */
  public static final int ksad_reflux = 0x7f0b0158;

  public static final int ksad_reflux_app_download = 0x7f0b0159;

  public static final int ksad_reflux_card_divider = 0x7f0b015a;

  public static final int ksad_reflux_card_left = 0x7f0b015b;

  public static final int ksad_reflux_card_top = 0x7f0b015c;

  public static final int ksad_reflux_container = 0x7f0b015d;

  public static final int ksad_reflux_native = 0x7f0b015e;

  public static final int ksad_reflux_native_list_footer = 0x7f0b015f;

  public static final int ksad_reward_apk_info_card = 0x7f0b0160;

  public static final int ksad_reward_apk_info_card_native = 0x7f0b0161;

  /**
   * _tag_item (0x162) precedes _tag_white_item (0x163) because 'i' sorts below 'w' right after
   * "tag_".
   */
  public static final int ksad_reward_apk_info_card_tag_item = 0x7f0b0162;

  public static final int ksad_reward_apk_info_card_tag_white_item = 0x7f0b0163;

  public static final int ksad_reward_coupon_dialog = 0x7f0b0164;

  public static final int ksad_reward_detail_top_toolbar = 0x7f0b0165;

  public static final int ksad_reward_end_top_toolbar = 0x7f0b0166;

  public static final int ksad_reward_follow_card = 0x7f0b0167;

  public static final int ksad_reward_follow_dialog = 0x7f0b0168;

  public static final int ksad_reward_follow_end_dialog = 0x7f0b0169;

  public static final int ksad_reward_followed_card = 0x7f0b016a;

  public static final int ksad_reward_jinniu_dialog = 0x7f0b016b;

  public static final int ksad_reward_jinniu_end = 0x7f0b016c;

  public static final int ksad_reward_order_card = 0x7f0b016d;

  public static final int ksad_reward_order_card_coupon = 0x7f0b016e;

  public static final int ksad_reward_order_dialog = 0x7f0b016f;

  public static final int ksad_reward_order_end_dialog = 0x7f0b0170;

  public static final int ksad_reward_order_jinniu = 0x7f0b0171;

  public static final int ksad_reward_playend_native = 0x7f0b0172;

  public static final int ksad_reward_task_dialog_dash = 0x7f0b0173;

  public static final int ksad_reward_task_launch_app_dialog = 0x7f0b0174;

  public static final int ksad_reward_task_step_item_checked = 0x7f0b0175;

  public static final int ksad_reward_task_step_item_unchecked = 0x7f0b0176;

  public static final int ksad_reward_video_area = 0x7f0b0177;

  public static final int ksad_skip_view = 0x7f0b0178;

  /**
   * ksad_skip_view at 0x178 precedes every ksad_splash_ name because after "ks...s" the letter 'k'
   * sorts below 'p'.
   */
  public static final int ksad_splash_action_native = 0x7f0b0179;

  public static final int ksad_splash_bottom_view = 0x7f0b017a;

  public static final int ksad_splash_rotate_layout = 0x7f0b017b;

  public static final int ksad_splash_screen = 0x7f0b017c;

  public static final int ksad_splash_shake_layout = 0x7f0b017d;

  /**
   * ksad_splash_shake_layout comes before ksad_splash_slidelayout because 'h' sorts below 'l',
   * while ksad_splash_screen comes before both since 'c' sorts lowest.
   */
  public static final int ksad_splash_slidelayout = 0x7f0b017e;

  public static final int ksad_splash_vplush = 0x7f0b017f;

  public static final int ksad_stay_dialog_layout = 0x7f0b0180;

  public static final int ksad_tachkoma_view = 0x7f0b0181;

  public static final int ksad_trend_list_panel_layout = 0x7f0b0182;

  public static final int ksad_trends_feed_title_info_layout = 0x7f0b0183;

  public static final int ksad_trends_rolling_container = 0x7f0b0184;

  public static final int ksad_tube_channel_detail_fragment = 0x7f0b0185;

  public static final int ksad_tube_enter_layout = 0x7f0b0186;

  public static final int ksad_tube_episode_choose_fragment = 0x7f0b0187;

  public static final int ksad_tube_item = 0x7f0b0188;

  public static final int ksad_tube_item_2 = 0x7f0b0189;

  public static final int ksad_tube_pannel_episode_item = 0x7f0b018a;

  public static final int ksad_tube_profile_fragment = 0x7f0b018b;

  public static final int ksad_tube_profile_item = 0x7f0b018c;

  public static final int ksad_tube_refresh_view = 0x7f0b018d;

  public static final int ksad_video_actionbar_app_landscape = 0x7f0b018e;

  public static final int ksad_video_actionbar_app_portrait = 0x7f0b018f;

  public static final int ksad_video_actionbar_h5 = 0x7f0b0190;

  public static final int ksad_video_actionbar_landscape_vertical = 0x7f0b0191;

  public static final int ksad_video_actionbar_portrait_horizontal = 0x7f0b0192;

  public static final int ksad_video_close_dialog = 0x7f0b0193;

  public static final int ksad_video_play_bar_app_portrait_for_live = 0x7f0b0194;

  public static final int ksad_video_tf_bar_app_landscape = 0x7f0b0195;

  public static final int ksad_video_tf_bar_app_portrait_horizontal = 0x7f0b0196;

  public static final int ksad_video_tf_bar_app_portrait_vertical = 0x7f0b0197;

  public static final int ksad_video_tf_bar_h5_landscape = 0x7f0b0198;

  public static final int ksad_video_tf_bar_h5_portrait_horizontal = 0x7f0b0199;

  public static final int ksad_video_tf_bar_h5_portrait_vertical = 0x7f0b019a;

  public static final int ksad_video_tf_view_landscape_horizontal = 0x7f0b019b;

  public static final int ksad_video_tf_view_landscape_vertical = 0x7f0b019c;

  public static final int ksad_video_tf_view_portrait_horizontal = 0x7f0b019d;

  public static final int ksad_video_tf_view_portrait_vertical = 0x7f0b019e;

  public static final int ksad_video_water_mark = 0x7f0b019f;

  public static final int ksad_video_water_mark_2 = 0x7f0b01a0;

  public static final int ksad_view_entry_gifviewpager = 0x7f0b01a1;

  public static final int ksad_view_entry_tab = 0x7f0b01a2;

  public static final int ksad_view_entry_twophoto = 0x7f0b01a3;

  public static final int ksad_view_entry_viewpager = 0x7f0b01a4;

  public static final int ksad_view_entryphoto = 0x7f0b01a5;

  /**
   * ksad_view_entryphoto (0x1a5), ksad_view_entryphoto4 (0x1a6) and
   * ksad_view_entryphoto_ad_bottom_layout (0x1a7) show that the digit '4' (0x34) sorts below the
   * underscore (0x5F).
   */
  public static final int ksad_view_entryphoto4 = 0x7f0b01a6;

  public static final int ksad_view_entryphoto_ad_bottom_layout = 0x7f0b01a7;

  public static final int ksad_view_hotspot_entry_layout = 0x7f0b01a8;

  /**
   * Last ksad_ entry at 0x1a9, which is 425.
   */
  public static final int ksad_web_exit_intercept_content_layout = 0x7f0b01a9;

  /**
   * Index 0x1aa, which is 426, the only layout_ name, sitting between ksad_ and material_ by first
   * letter.
   */
  public static final int layout_basepickerview = 0x7f0b01aa;

  /**
   * material_ names run from 0x1ab to 0x1b8, fourteen in all; material_clock_period_toggle
   * precedes its _land variant by the prefix rule.
   */
  public static final int material_chip_input_combo = 0x7f0b01ab;

  public static final int material_clock_display = 0x7f0b01ac;

  public static final int material_clock_display_divider = 0x7f0b01ad;

  public static final int material_clock_period_toggle = 0x7f0b01ae;

  public static final int material_clock_period_toggle_land = 0x7f0b01af;

  public static final int material_clockface_textview = 0x7f0b01b0;

  public static final int material_clockface_view = 0x7f0b01b1;

  public static final int material_radial_view_group = 0x7f0b01b2;

  public static final int material_textinput_timepicker = 0x7f0b01b3;

  public static final int material_time_chip = 0x7f0b01b4;

  public static final int material_time_input = 0x7f0b01b5;

  public static final int material_timepicker = 0x7f0b01b6;

  public static final int material_timepicker_dialog = 0x7f0b01b7;

  public static final int material_timepicker_textinput_display = 0x7f0b01b8;

  /**
   * mtrl_ follows every material_ name because their second letters compare 'a' below 't'; this
   * block spans 0x1b9 to 0x1d4, which is 28 entries.
   */
  public static final int mtrl_alert_dialog = 0x7f0b01b9;

  public static final int mtrl_alert_dialog_actions = 0x7f0b01ba;

  public static final int mtrl_alert_dialog_title = 0x7f0b01bb;

  public static final int mtrl_alert_select_dialog_item = 0x7f0b01bc;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0b01bd;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0b01be;

  public static final int mtrl_calendar_day = 0x7f0b01bf;

  public static final int mtrl_calendar_day_of_week = 0x7f0b01c0;

  public static final int mtrl_calendar_days_of_week = 0x7f0b01c1;

  public static final int mtrl_calendar_horizontal = 0x7f0b01c2;

  public static final int mtrl_calendar_month = 0x7f0b01c3;

  public static final int mtrl_calendar_month_labeled = 0x7f0b01c4;

  public static final int mtrl_calendar_month_navigation = 0x7f0b01c5;

  public static final int mtrl_calendar_months = 0x7f0b01c6;

  public static final int mtrl_calendar_vertical = 0x7f0b01c7;

  public static final int mtrl_calendar_year = 0x7f0b01c8;

  public static final int mtrl_layout_snackbar = 0x7f0b01c9;

  public static final int mtrl_layout_snackbar_include = 0x7f0b01ca;

  public static final int mtrl_picker_actions = 0x7f0b01cb;

  public static final int mtrl_picker_dialog = 0x7f0b01cc;

  public static final int mtrl_picker_fullscreen = 0x7f0b01cd;

  public static final int mtrl_picker_header_dialog = 0x7f0b01ce;

  public static final int mtrl_picker_header_fullscreen = 0x7f0b01cf;

  public static final int mtrl_picker_header_selection_text = 0x7f0b01d0;

  public static final int mtrl_picker_header_title_text = 0x7f0b01d1;

  public static final int mtrl_picker_header_toggle = 0x7f0b01d2;

  public static final int mtrl_picker_text_input_date = 0x7f0b01d3;

  public static final int mtrl_picker_text_input_date_range = 0x7f0b01d4;

  /**
   * notification_ entries occupy 0x1d5 through 0x1e3, fifteen constants, with notification_action
   * before notification_action_tombstone by the prefix rule.
   */
  public static final int notification_action = 0x7f0b01d5;

  public static final int notification_action_tombstone = 0x7f0b01d6;

  public static final int notification_media_action = 0x7f0b01d7;

  public static final int notification_media_cancel_action = 0x7f0b01d8;

  public static final int notification_template_big_media = 0x7f0b01d9;

  public static final int notification_template_big_media_custom = 0x7f0b01da;

  public static final int notification_template_big_media_narrow = 0x7f0b01db;

  public static final int notification_template_big_media_narrow_custom = 0x7f0b01dc;

  public static final int notification_template_custom_big = 0x7f0b01dd;

  public static final int notification_template_icon_group = 0x7f0b01de;

  public static final int notification_template_lines_media = 0x7f0b01df;

  public static final int notification_template_media = 0x7f0b01e0;

  public static final int notification_template_media_custom = 0x7f0b01e1;

  public static final int notification_template_part_chronometer = 0x7f0b01e2;

  public static final int notification_template_part_time = 0x7f0b01e3;

  /**
   * pickerview_ precedes picture_ because after "pic" the letter 'k' sorts below 't'; the two
   * pickerview_ entries take 0x1e4 and 0x1e5.
   */
  public static final int pickerview_options = 0x7f0b01e4;

  public static final int pickerview_time = 0x7f0b01e5;

  /**
   * picture_ names run from 0x1e6, which is 486, to 0x1fd, which is 509, giving 24 entries.
   */
  public static final int picture_activity_external_preview = 0x7f0b01e6;

  public static final int picture_activity_video_play = 0x7f0b01e7;

  public static final int picture_album_folder_item = 0x7f0b01e8;

  public static final int picture_alert_dialog = 0x7f0b01e9;

  public static final int picture_audio_dialog = 0x7f0b01ea;

  public static final int picture_bottom_bar = 0x7f0b01eb;

  public static final int picture_camera_view = 0x7f0b01ec;

  public static final int picture_dialog_camera_selected = 0x7f0b01ed;

  public static final int picture_empty = 0x7f0b01ee;

  public static final int picture_image_grid_item = 0x7f0b01ef;

  public static final int picture_image_preview = 0x7f0b01f0;

  public static final int picture_item_camera = 0x7f0b01f1;

  public static final int picture_new_bottom_bar = 0x7f0b01f2;

  public static final int picture_new_title_bar = 0x7f0b01f3;

  public static final int picture_play_audio = 0x7f0b01f4;

  public static final int picture_preview = 0x7f0b01f5;

  public static final int picture_prompt_dialog = 0x7f0b01f6;

  public static final int picture_selector = 0x7f0b01f7;

  public static final int picture_title_bar = 0x7f0b01f8;

  public static final int picture_wechat_preview_gallery = 0x7f0b01f9;

  public static final int picture_wechat_style_preview = 0x7f0b01fa;

  public static final int picture_wechat_style_selector = 0x7f0b01fb;

  public static final int picture_wind_base_dialog = 0x7f0b01fc;

  public static final int picture_window_folder = 0x7f0b01fd;

  public static final int select_dialog_item_material = 0x7f0b01fe;

  public static final int select_dialog_multichoice_material = 0x7f0b01ff;

  /**
   * Index 0x200, which is 512: the entry just before it is 0x1ff, and adding one carries into the
   * third hex digit with no change to the 0x7f0b prefix.
   */
  public static final int select_dialog_singlechoice_material = 0x7f0b0200;

  /**
   * sig_app_info_layout at 0x201 precedes sig_app_layout at 0x202 because after "sig_app_" the
   * letter 'i' sorts below 'l'.
   */
  public static final int sig_app_info_layout = 0x7f0b0201;

  public static final int sig_app_layout = 0x7f0b0202;

  public static final int sig_dislike_layout = 0x7f0b0203;

  public static final int sig_shake_view_layout = 0x7f0b0204;

  public static final int sig_video_player_layout = 0x7f0b0205;

  /**
   * srl_ and support_ hold one entry each, at 0x206 and 0x207, ordered by their second letters,
   * 'r' below 'u'.
   */
  public static final int srl_classics_footer = 0x7f0b0206;

  public static final int support_simple_spinner_dropdown_item = 0x7f0b0207;

  /**
   * test_ names take 0x208 through 0x210, nine entries, with test_toolbar ahead of its three
   * longer variants.
   */
  public static final int test_action_chip = 0x7f0b0208;

  public static final int test_chip_zero_corner_radius = 0x7f0b0209;

  public static final int test_design_checkbox = 0x7f0b020a;

  public static final int test_design_radiobutton = 0x7f0b020b;

  public static final int test_reflow_chipgroup = 0x7f0b020c;

  public static final int test_toolbar = 0x7f0b020d;

  public static final int test_toolbar_custom_background = 0x7f0b020e;

  public static final int test_toolbar_elevation = 0x7f0b020f;

  public static final int test_toolbar_surface = 0x7f0b0210;

  /**
   * text_view_ follows test_ because 's' sorts below 'x'. The text_view_with_* names come before
   * text_view_without_line_height, since the underscore after "with" sorts below 'o'.
   */
  public static final int text_view_with_line_height_from_appearance = 0x7f0b0211;

  public static final int text_view_with_line_height_from_layout = 0x7f0b0212;

  public static final int text_view_with_line_height_from_style = 0x7f0b0213;

  public static final int text_view_with_theme_line_height = 0x7f0b0214;

  public static final int text_view_without_line_height = 0x7f0b0215;

  /**
   * tt_appdownloader_notification_layout at 0x216 precedes every ttdownloader_ name because the
   * underscore (0x5F) sorts below 'd' (0x64).
   */
  public static final int tt_appdownloader_notification_layout = 0x7f0b0216;

  public static final int ttdownloader_activity_app_detail_info = 0x7f0b0217;

  public static final int ttdownloader_activity_app_privacy_policy = 0x7f0b0218;

  public static final int ttdownloader_dialog_appinfo = 0x7f0b0219;

  public static final int ttdownloader_dialog_select_operation = 0x7f0b021a;

  public static final int ttdownloader_item_permission = 0x7f0b021b;

  /**
   * ucrop_ entries fill 0x21c through 0x222, seven constants.
   */
  public static final int ucrop_activity_photobox = 0x7f0b021c;

  public static final int ucrop_aspect_ratio = 0x7f0b021d;

  public static final int ucrop_controls = 0x7f0b021e;

  public static final int ucrop_layout_rotate_wheel = 0x7f0b021f;

  public static final int ucrop_layout_scale_wheel = 0x7f0b0220;

  public static final int ucrop_picture_gf_adapter_edit_list = 0x7f0b0221;

  public static final int ucrop_view = 0x7f0b0222;

  /**
   * view_dialog_ names run from 0x223 to 0x22b, nine entries; view_head, view_radio_home and
   * view_status follow in letter order.
   */
  public static final int view_dialog_blind_box = 0x7f0b0223;

  public static final int view_dialog_charge = 0x7f0b0224;

  public static final int view_dialog_filter = 0x7f0b0225;

  public static final int view_dialog_loading = 0x7f0b0226;

  public static final int view_dialog_order = 0x7f0b0227;

  public static final int view_dialog_pass = 0x7f0b0228;

  public static final int view_dialog_qr = 0x7f0b0229;

  public static final int view_dialog_select_photo = 0x7f0b022a;

  public static final int view_dialog_vip_send = 0x7f0b022b;

  public static final int view_head = 0x7f0b022c;

  public static final int view_radio_home = 0x7f0b022d;

  /**
   * Highest value, index 0x22e, which is 558, making 559 constants from index 0 upward; as a
   * decimal int it is 2131427328 plus 558, that is 2131427886.
   */
  public static final int view_status = 0x7f0b022e;

  /**
   * Private and empty, so no instance can be created; every field is static and read through the
   * class itself.
   */
  private R$layout() {
  }
}
