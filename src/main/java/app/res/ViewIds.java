/*
 * Holds int constants named for views, with no methods or state. Each initializer is a literal, so
 * readers get the number inlined at compile time and must be rebuilt after any change here. Eight
 * unprefixed names come first, followed by a run of 182 mbridge_ names. In both groups the names
 * are in ASCII order and the values climb. mbridge_bt_container also appears in LayoutIds with a
 * different number, 2131558649, and the class that qualifies each reference decides which one is
 * meant.
 */
package app.res;

public final class ViewIds {

    /**
     * The eight values from advertiser_text_view to title_text_view stand apart from the mbridge_
     * run below. icon_image_view 2131362297 lies under the run's start of 2131362477, while
     * media_view_container 2131362664 and options_view 2131362713 lie past its end of 2131362658.
     * None may equal a value in the run, or two names would resolve to the same view.
     */
    public static final int advertiser_text_view = 2131361879;
    /**
     * 2131361991 is 112 above advertiser_text_view's 2131361879. The eight values are not
     * consecutive, so no arithmetic on one of them yields another.
     */
    public static final int body_text_view = 2131361991;
    /**
     * Like the two names above it, 2131362072 lies below the run's start of 2131362477, here by
     * 405.
     */
    public static final int cta_button = 2131362072;
    public static final int icon_image_view = 2131362297;
    /**
     * Only five free values, 2131362659 through 2131362663, separate the run's last value
     * 2131362658 from this one.
     */
    public static final int media_view_container = 2131362664;
    public static final int options_view = 2131362713;
    /**
     * star_rating_view 2131362835 and title_text_view 2131362885 also lie past the run's end, by
     * 177 and 227.
     */
    public static final int star_rating_view = 2131362835;
    public static final int title_text_view = 2131362885;
    /**
     * The run opens here and ends at mbridge_windwv_content_rl: 2131362658 - 2131362477 + 1 = 182,
     * matching its 182 lines, so each value in the range is used exactly once with no gaps.
     */
    public static final int mbridge_alertview_close_button = 2131362477;
    public static final int mbridge_alertview_contentview = 2131362478;
    public static final int mbridge_alertview_continue_button = 2131362479;
    public static final int mbridge_alertview_titleview = 2131362480;
    public static final int mbridge_animation_click_view = 2131362481;
    public static final int mbridge_bottom_finger_bg = 2131362482;
    public static final int mbridge_bottom_icon_iv = 2131362483;
    public static final int mbridge_bottom_item_rl = 2131362484;
    public static final int mbridge_bottom_iv = 2131362485;
    public static final int mbridge_bottom_play_bg = 2131362486;
    public static final int mbridge_bottom_ration = 2131362487;
    public static final int mbridge_bottom_title_tv = 2131362488;
    /**
     * Shares its name with LayoutIds.mbridge_bt_container but holds 2131362489. Code that reads
     * both must qualify the name, because static imports of both classes make the bare name
     * ambiguous and fail to compile.
     */
    public static final int mbridge_bt_container = 2131362489;
    /**
     * Comes right after mbridge_bt_container because a name that is a prefix of another sorts
     * first.
     */
    public static final int mbridge_bt_container_root = 2131362490;
    public static final int mbridge_center_view = 2131362491;
    public static final int mbridge_choice_frl = 2131362492;
    public static final int mbridge_choice_one_countdown_tv = 2131362493;
    public static final int mbridge_cta_layout = 2131362494;
    public static final int mbridge_ec_layout_center = 2131362495;
    public static final int mbridge_ec_layout_top = 2131362496;
    /**
     * The thirteen mbridge_full_ ids run without a gap from 2131362497 here to
     * mbridge_full_tv_install at 2131362509.
     */
    public static final int mbridge_full_animation_content = 2131362497;
    public static final int mbridge_full_animation_player = 2131362498;
    public static final int mbridge_full_iv_close = 2131362499;
    public static final int mbridge_full_pb_loading = 2131362500;
    public static final int mbridge_full_player_parent = 2131362501;
    public static final int mbridge_full_rl_close = 2131362502;
    public static final int mbridge_full_rl_playcontainer = 2131362503;
    public static final int mbridge_full_tv_display_content = 2131362504;
    public static final int mbridge_full_tv_display_description = 2131362505;
    public static final int mbridge_full_tv_display_icon = 2131362506;
    public static final int mbridge_full_tv_display_title = 2131362507;
    public static final int mbridge_full_tv_feeds_star = 2131362508;
    public static final int mbridge_full_tv_install = 2131362509;
    public static final int mbridge_interstitial_pb = 2131362510;
    public static final int mbridge_iv_adbanner = 2131362511;
    public static final int mbridge_iv_adbanner_bg = 2131362512;
    public static final int mbridge_iv_appicon = 2131362513;
    public static final int mbridge_iv_close = 2131362514;
    public static final int mbridge_iv_flag = 2131362515;
    public static final int mbridge_iv_icon = 2131362516;
    public static final int mbridge_iv_iconbg = 2131362517;
    public static final int mbridge_iv_link = 2131362518;
    public static final int mbridge_iv_logo = 2131362519;
    public static final int mbridge_iv_pause = 2131362520;
    public static final int mbridge_iv_play = 2131362521;
    public static final int mbridge_iv_playend_pic = 2131362522;
    public static final int mbridge_iv_sound = 2131362523;
    public static final int mbridge_iv_sound_animation = 2131362524;
    public static final int mbridge_iv_vastclose = 2131362525;
    public static final int mbridge_iv_vastok = 2131362526;
    public static final int mbridge_layout_bottomLayout = 2131362527;
    public static final int mbridge_ll_loading = 2131362528;
    public static final int mbridge_ll_playerview_container = 2131362529;
    public static final int mbridge_lv_desc_tv = 2131362530;
    public static final int mbridge_lv_icon_iv = 2131362531;
    public static final int mbridge_lv_item_rl = 2131362532;
    public static final int mbridge_lv_iv = 2131362533;
    public static final int mbridge_lv_iv_bg = 2131362534;
    public static final int mbridge_lv_iv_burl = 2131362535;
    public static final int mbridge_lv_iv_cover = 2131362536;
    public static final int mbridge_lv_sv_starlevel = 2131362537;
    public static final int mbridge_lv_title_tv = 2131362538;
    public static final int mbridge_lv_tv_install = 2131362539;
    /**
     * '_' sorts below 'o', which puts mbridge_more_offer_ll_item at 2131362540, one below
     * mbridge_moreoffer_hls. The two names differ only at the separator yet resolve to different
     * views.
     */
    public static final int mbridge_more_offer_ll_item = 2131362540;
    public static final int mbridge_moreoffer_hls = 2131362541;
    public static final int mbridge_my_big_img = 2131362542;
    public static final int mbridge_native_ec_controller = 2131362543;
    public static final int mbridge_native_ec_layer_layout = 2131362544;
    public static final int mbridge_native_ec_layout = 2131362545;
    public static final int mbridge_native_ec_rl = 2131362546;
    public static final int mbridge_native_endcard_feed_btn = 2131362547;
    public static final int mbridge_native_order_camp_controller = 2131362548;
    public static final int mbridge_native_order_camp_feed_btn = 2131362549;
    public static final int mbridge_native_pb = 2131362550;
    public static final int mbridge_native_rl_root = 2131362551;
    public static final int mbridge_nativex_webview_layout = 2131362552;
    public static final int mbridge_nativex_webview_layout_webview = 2131362553;
    public static final int mbridge_order_view_h_lv = 2131362554;
    public static final int mbridge_order_view_iv_close = 2131362555;
    public static final int mbridge_order_view_lv = 2131362556;
    public static final int mbridge_order_viewed_tv = 2131362557;
    public static final int mbridge_playercommon_ll_loading = 2131362558;
    public static final int mbridge_playercommon_ll_sur_container = 2131362559;
    public static final int mbridge_playercommon_rl_root = 2131362560;
    /**
     * mbridge_progress, mbridge_progressBar and mbridge_progressBar1 are three separate ids,
     * 2131362561 to 2131362563, ordered because each name is a prefix of the next.
     */
    public static final int mbridge_progress = 2131362561;
    public static final int mbridge_progressBar = 2131362562;
    public static final int mbridge_progressBar1 = 2131362563;
    /**
     * The twenty mbridge_reward_ view ids, 2131362564 to 2131362583, share no numbers with the
     * mbridge_reward_ layouts in LayoutIds, which start at 2131558663.
     */
    public static final int mbridge_reward_bottom_layout = 2131362564;
    public static final int mbridge_reward_bottom_widget = 2131362565;
    public static final int mbridge_reward_choice_one_like_iv = 2131362566;
    public static final int mbridge_reward_click_tv = 2131362567;
    public static final int mbridge_reward_cta_layout = 2131362568;
    public static final int mbridge_reward_desc_tv = 2131362569;
    public static final int mbridge_reward_end_card_item_iv = 2131362570;
    public static final int mbridge_reward_end_card_item_title_tv = 2131362571;
    public static final int mbridge_reward_end_card_like_tv = 2131362572;
    public static final int mbridge_reward_end_card_more_offer_rl = 2131362573;
    public static final int mbridge_reward_end_card_offer_title_rl = 2131362574;
    public static final int mbridge_reward_header_layout = 2131362575;
    public static final int mbridge_reward_icon_riv = 2131362576;
    public static final int mbridge_reward_logo_iv = 2131362577;
    public static final int mbridge_reward_popview = 2131362578;
    public static final int mbridge_reward_root_container = 2131362579;
    public static final int mbridge_reward_scale_webview_layout = 2131362580;
    public static final int mbridge_reward_segment_progressbar = 2131362581;
    public static final int mbridge_reward_stars_mllv = 2131362582;
    public static final int mbridge_reward_title_tv = 2131362583;
    public static final int mbridge_rl_content = 2131362584;
    public static final int mbridge_rl_mediaview_root = 2131362585;
    public static final int mbridge_rl_playing_close = 2131362586;
    public static final int mbridge_sound_switch = 2131362587;
    /**
     * The nineteen mbridge_splash_ ids span 2131362588 to 2131362606. mbridge_splash_tv_app_desc
     * at 2131362600 precedes mbridge_splash_tv_appinfo at 2131362601 because '_' sorts below 'i'.
     */
    public static final int mbridge_splash_feedback = 2131362588;
    public static final int mbridge_splash_iv_foregroundimage = 2131362589;
    public static final int mbridge_splash_iv_icon = 2131362590;
    public static final int mbridge_splash_iv_image = 2131362591;
    public static final int mbridge_splash_iv_image_bg = 2131362592;
    public static final int mbridge_splash_iv_link = 2131362593;
    public static final int mbridge_splash_landscape_foreground = 2131362594;
    public static final int mbridge_splash_layout_appinfo = 2131362595;
    public static final int mbridge_splash_layout_foreground = 2131362596;
    public static final int mbridge_splash_topcontroller = 2131362597;
    public static final int mbridge_splash_tv_adcircle = 2131362598;
    public static final int mbridge_splash_tv_adrect = 2131362599;
    public static final int mbridge_splash_tv_app_desc = 2131362600;
    public static final int mbridge_splash_tv_appinfo = 2131362601;
    public static final int mbridge_splash_tv_click = 2131362602;
    public static final int mbridge_splash_tv_permission = 2131362603;
    public static final int mbridge_splash_tv_privacy = 2131362604;
    public static final int mbridge_splash_tv_skip = 2131362605;
    public static final int mbridge_splash_tv_title = 2131362606;
    public static final int mbridge_sv_starlevel = 2131362607;
    public static final int mbridge_tag_icon = 2131362608;
    public static final int mbridge_tag_title = 2131362609;
    public static final int mbridge_temp_container = 2131362610;
    /**
     * mbridge_textView precedes mbridge_text_layout because uppercase 'V' (86) sorts below '_'
     * (95) in ASCII. Lowercase letters sort above '_', which places mbridge_textureview after
     * both.
     */
    public static final int mbridge_textView = 2131362611;
    public static final int mbridge_text_layout = 2131362612;
    public static final int mbridge_textureview = 2131362613;
    public static final int mbridge_title_layout = 2131362614;
    public static final int mbridge_top_control = 2131362615;
    /**
     * The seven mbridge_top_ ids from 2131362616 to 2131362622 mirror the seven mbridge_bottom_
     * ids from 2131362482 to 2131362488 in the same order. Each top_ value is its bottom_
     * counterpart plus 134; for example, top_iv 2131362619 = bottom_iv 2131362485 + 134.
     */
    public static final int mbridge_top_finger_bg = 2131362616;
    public static final int mbridge_top_icon_iv = 2131362617;
    public static final int mbridge_top_item_rl = 2131362618;
    public static final int mbridge_top_iv = 2131362619;
    public static final int mbridge_top_play_bg = 2131362620;
    public static final int mbridge_top_ration = 2131362621;
    public static final int mbridge_top_title_tv = 2131362622;
    public static final int mbridge_tv_appdesc = 2131362623;
    public static final int mbridge_tv_apptitle = 2131362624;
    public static final int mbridge_tv_count = 2131362625;
    public static final int mbridge_tv_cta = 2131362626;
    public static final int mbridge_tv_desc = 2131362627;
    public static final int mbridge_tv_flag = 2131362628;
    public static final int mbridge_tv_install = 2131362629;
    public static final int mbridge_tv_number = 2131362630;
    public static final int mbridge_tv_number_layout = 2131362631;
    public static final int mbridge_tv_reward_status = 2131362632;
    public static final int mbridge_tv_title = 2131362633;
    public static final int mbridge_tv_vasttag = 2131362634;
    public static final int mbridge_tv_vasttitle = 2131362635;
    public static final int mbridge_vec_btn = 2131362636;
    public static final int mbridge_vec_iv_close = 2131362637;
    public static final int mbridge_vec_iv_icon = 2131362638;
    public static final int mbridge_vec_tv_desc = 2131362639;
    public static final int mbridge_vec_tv_title = 2131362640;
    public static final int mbridge_vfpv = 2131362641;
    public static final int mbridge_vfpv_fl = 2131362642;
    /**
     * These six mbridge_video_common_alertview_ ids, 2131362643 through 2131362648, are separate
     * from the four mbridge_alertview_ ids at 2131362477 through 2131362480.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 2131362643;
    public static final int mbridge_video_common_alertview_confirm_button = 2131362644;
    public static final int mbridge_video_common_alertview_contentview = 2131362645;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 2131362646;
    public static final int mbridge_video_common_alertview_private_action_button = 2131362647;
    public static final int mbridge_video_common_alertview_titleview = 2131362648;
    public static final int mbridge_video_progress_bar = 2131362649;
    public static final int mbridge_video_templete_container = 2131362650;
    public static final int mbridge_video_templete_progressbar = 2131362651;
    public static final int mbridge_video_templete_videoview = 2131362652;
    public static final int mbridge_video_templete_webview_parent = 2131362653;
    /**
     * Follows mbridge_video_templete_webview_parent because '_' precedes 'v'. mbridge_view_cover
     * comes next because 'd' precedes 'e'.
     */
    public static final int mbridge_videoview_bg = 2131362654;
    public static final int mbridge_view_cover = 2131362655;
    public static final int mbridge_viewgroup_ctaroot = 2131362656;
    public static final int mbridge_windwv_close = 2131362657;
    /**
     * Closes the run at 2131362477 + 181. Each reference depends only on this number and not on
     * the constant's position in the file, since the value is inlined where it is used.
     */
    public static final int mbridge_windwv_content_rl = 2131362658;
}
