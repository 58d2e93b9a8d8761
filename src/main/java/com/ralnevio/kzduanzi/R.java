package com.ralnevio.kzduanzi;

public final class R {
    public static final class anim {
        public static final int bottom_in=0x7f040000;
        public static final int bottom_out=0x7f040001;
        public static final int fade_in=0x7f040002;
        public static final int fade_out=0x7f040003;
        public static final int right_in=0x7f040004;
        public static final int right_out=0x7f040005;
    }
    public static final class array {
        public static final int avatar_list=0x7f090001;
        public static final int take_picture=0x7f090000;
    }
    public static final class attr {
        public static final int adjustViewBounds=0x7f010002;
        /**  <ad> 
         attributes 
         */
        public static final int placementID=0x7f010005;
        public static final int dividerColor=0x7f010033;
        public static final int dividerMarginBottom=0x7f010035;
        public static final int dividerMarginTop=0x7f010034;
        public static final int loadAdOnCreate=0x7f010006;
        public static final int selectorEnabled=0x7f01002a;
        public static final int fillDirection=0x7f010004;
        public static final int border_color=0x7f01000b;
        public static final int pstsDividerColor=0x7f010015;
        public static final int lineHeightSelected=0x7f010032;
        public static final int textColorSelected=0x7f01002e;
        public static final int pstsScrollOffset=0x7f01001a;
        public static final int dividerDrawable=0x7f010036;
        public static final int behindScrollScale=0x7f010023;
        public static final int pstsTextAllCaps=0x7f01001d;
        public static final int lineHeight=0x7f010031;
        public static final int behindOffset=0x7f010021;
        public static final int completeText=0x7f01000d;
        public static final int selectorDrawable=0x7f01002b;
        public static final int colorProgress=0x7f01000f;
        public static final int pstsDividerPadding=0x7f010018;
        public static final int behindWidth=0x7f010022;
        public static final int emptyDrawable=0x7f010003;
        public static final int touchModeBehind=0x7f010025;
        public static final int normalText=0x7f01000e;
        public static final int colorNormal=0x7f010012;
        public static final int fadeEnabled=0x7f010028;
        public static final int colorPressed=0x7f010011;
        public static final int progressColor=0x7f010008;
        public static final int progressText=0x7f01000c;
        public static final int sidebuffer=0x7f010000;
        public static final int viewBehind=0x7f010020;
        public static final int colorComplete=0x7f010010;
        public static final int lineColorSelected=0x7f010030;
        public static final int fadeDegree=0x7f010029;
        public static final int circleDrawable=0x7f010009;
        public static final int outsideOffset=0x7f010037;
        public static final int pstsTabBackground=0x7f01001b;
        public static final int enableContentClick=0x7f010001;
        public static final int mode=0x7f01001e;
        public static final int pstsShouldExpand=0x7f01001c;
        public static final int fadeOutDelay=0x7f01002c;
        public static final int fadeOutDuration=0x7f01002d;
        public static final int max=0x7f010007;
        public static final int touchModeAbove=0x7f010024;
        public static final int lineColor=0x7f01002f;
        public static final int viewAbove=0x7f01001f;
        public static final int pstsIndicatorHeight=0x7f010016;
        public static final int pstsUnderlineHeight=0x7f010017;
        public static final int pstsIndicatorColor=0x7f010013;
        public static final int pstsUnderlineColor=0x7f010014;
        public static final int pstsTabPaddingLeftRight=0x7f010019;
        public static final int border_width=0x7f01000a;
        public static final int shadowDrawable=0x7f010026;
        public static final int shadowWidth=0x7f010027;
    }
    public static final class color {
        public static final int action_bar_font_clicked=0x7f080019;
        public static final int action_bar_font_normal=0x7f08001a;
        public static final int actionbar_color=0x7f08000e;
        public static final int background_tab_pressed=0x7f080002;
        public static final int between_setting=0x7f08001d;
        public static final int blue=0x7f080004;
        public static final int blue_ligth=0x7f08000a;
        public static final int blue_normal=0x7f080016;
        public static final int blue_pressed=0x7f080015;
        public static final int circle_default_color=0x7f08000d;
        public static final int com_sina_weibo_sdk_blue=0x7f080000;
        public static final int com_sina_weibo_sdk_loginview_text_color=0x7f080001;
        public static final int dialog_text=0x7f08001e;
        public static final int funny_item_bg=0x7f08000c;
        public static final int funny_item_div=0x7f080014;
        public static final int funny_item_gray=0x7f08000b;
        public static final int gray=0x7f080003;
        public static final int gray_background=0x7f08000f;
        public static final int gray_div=0x7f080011;
        public static final int gray_div_2=0x7f080012;
        public static final int gray_ligth=0x7f080009;
        public static final int green_complete=0x7f080017;
        public static final int hint=0x7f080013;
        public static final int login_and_register_font=0x7f08001b;
        public static final int purple_progress=0x7f080018;
        public static final int report_radio_text=0x7f08001f;
        public static final int setting_item_normal=0x7f080008;
        public static final int setting_item_pressed=0x7f080007;
        public static final int setting_text_blue=0x7f080006;
        public static final int setting_text_gray=0x7f080005;
        public static final int setting_text_selector=0x7f080020;
        public static final int setting_text_selector_white=0x7f080021;
        public static final int tab_indecator_color=0x7f08001c;
        public static final int text_selector_black=0x7f080022;
        public static final int white_background=0x7f080010;
    }
    public static final class dimen {
        public static final int action_bar_height=0x7f05000c;
        public static final int actionbar_title_size=0x7f05001d;
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int button_login_register_height=0x7f05000e;
        public static final int button_login_register_width=0x7f05000d;
        public static final int circle_progress_inner_size=0x7f05000b;
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding=0x7f050008;
        public static final int com_sina_weibo_sdk_loginview_padding=0x7f050003;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom=0x7f050007;
        public static final int com_sina_weibo_sdk_loginview_padding_left=0x7f050004;
        public static final int com_sina_weibo_sdk_loginview_padding_right=0x7f050005;
        public static final int com_sina_weibo_sdk_loginview_padding_top=0x7f050006;
        public static final int com_sina_weibo_sdk_loginview_text_size=0x7f050002;
        public static final int funny_item_bottom_bar_height=0x7f050013;
        public static final int funny_item_bottom_bar_item_padding_left=0x7f050015;
        public static final int funny_item_bottom_bar_item_padding_right=0x7f050016;
        public static final int funny_item_bottom_bar_item_text_drawpadding=0x7f050017;
        public static final int funny_item_bottom_bar_item_width=0x7f050014;
        public static final int funny_item_content_text_padding=0x7f050012;
        public static final int funny_item_title_height=0x7f050010;
        public static final int funny_item_title_padding=0x7f050011;
        public static final int funny_item_userimage_margin_right=0x7f050021;
        public static final int funny_item_userimage_margin_top=0x7f050020;
        public static final int home_tab_indicator_offset=0x7f05001c;
        public static final int margin_left_and_right=0x7f05001f;
        public static final int page_margin=0x7f05000a;
        public static final int popup_window_copy_height=0x7f050018;
        public static final int popup_window_copy_width=0x7f050019;
        public static final int popup_window_more_height=0x7f05001a;
        public static final int popup_window_more_width=0x7f05001b;
        public static final int size_font_login_register=0x7f05001e;
        public static final int sliding_menu_scroll_offset=0x7f050009;
        public static final int sliding_padding=0x7f05000f;
    }
    public static final class drawable {
        public static final int action_bar_radio_button_checked=0x7f020000;
        public static final int action_bar_radio_tab=0x7f020001;
        public static final int background_tab=0x7f020002;
        public static final int bg_actionbar_white=0x7f020003;
        public static final int bg_bootup=0x7f020004;
        public static final int bg_checkbox=0x7f020005;
        public static final int bg_comment=0x7f020006;
        public static final int bg_comment_content=0x7f020007;
        public static final int bg_comment_edit=0x7f020008;
        public static final int bg_copy=0x7f020009;
        public static final int bg_feedback_bottom=0x7f02000a;
        public static final int bg_feedback_content=0x7f02000b;
        public static final int bg_funny_item=0x7f02000c;
        public static final int bg_funny_item_bottom_praise=0x7f02000d;
        public static final int bg_gif_label=0x7f02000e;
        public static final int bg_holo_blue=0x7f02000f;
        public static final int bg_holo_blue_gray=0x7f020010;
        public static final int bg_holo_blue_trans=0x7f020011;
        public static final int bg_home_tab=0x7f020012;
        public static final int bg_pop_more=0x7f020013;
        public static final int bg_profile_nick_edit=0x7f020014;
        public static final int bg_profile_top=0x7f020015;
        public static final int bg_report=0x7f020016;
        public static final int bg_report_dialog=0x7f020017;
        public static final int bg_report_edit=0x7f020018;
        public static final int bg_save_img=0x7f020019;
        public static final int bg_setting_item=0x7f02001a;
        public static final int bg_shared_item=0x7f02001b;
        public static final int bg_sofa=0x7f02001c;
        public static final int big_user_headimg=0x7f02001d;
        public static final int biz_pic_empty_view=0x7f02001e;
        public static final int btn_actionbar_back=0x7f02001f;
        public static final int btn_actionbar_back_light=0x7f020020;
        public static final int btn_actionbar_back_normal=0x7f020021;
        public static final int btn_actionbar_back_pressed=0x7f020022;
        public static final int btn_back_light=0x7f020023;
        public static final int btn_back_light_pressed=0x7f020024;
        public static final int btn_boutique=0x7f020025;
        public static final int btn_boutique_nor=0x7f020026;
        public static final int btn_boutique_pressed=0x7f020027;
        public static final int btn_comment_send=0x7f020028;
        public static final int btn_report=0x7f020029;
        public static final int btn_select=0x7f02002a;
        public static final int btn_send=0x7f02002b;
        public static final int btn_send_normal=0x7f02002c;
        public static final int btn_send_pressed=0x7f02002d;
        public static final int btn_sliding=0x7f02002e;
        public static final int btn_sliding_nor=0x7f02002f;
        public static final int btn_sliding_pressed=0x7f020030;
        public static final int btn_try_refresh=0x7f020031;
        public static final int btn_try_refresh_normal=0x7f020032;
        public static final int btn_try_refresh_pressed=0x7f020033;
        public static final int button_logout=0x7f020034;
        public static final int button_sex_check=0x7f020035;
        public static final int button_sex_uncheck=0x7f020036;
        public static final int camera_crop_height=0x7f020037;
        public static final int camera_crop_width=0x7f020038;
        public static final int checkbox_off=0x7f020039;
        public static final int checkbox_on=0x7f02003a;
        public static final int cilck_send_comment=0x7f02003b;
        public static final int com_sina_weibo_sdk_button_blue=0x7f02003c;
        public static final int com_sina_weibo_sdk_button_grey=0x7f02003d;
        public static final int com_sina_weibo_sdk_login_button_with_account_text=0x7f02003e;
        public static final int com_sina_weibo_sdk_login_button_with_frame_logo=0x7f02003f;
        public static final int com_sina_weibo_sdk_login_button_with_original_logo=0x7f020040;
        public static final int comment_edit_focused=0x7f020041;
        public static final int comment_edit_normal=0x7f020042;
        public static final int edit_comment=0x7f020043;
        public static final int feedback_content_checked=0x7f020044;
        public static final int feedback_content_unchecked=0x7f020045;
        public static final int feedback_div=0x7f020046;
        public static final int funny_item_bottom_bar_div=0x7f020047;
        public static final int funny_item_shadow=0x7f020048;
        public static final int home_tab_div=0x7f020049;
        public static final int host_comment=0x7f02004a;
        public static final int ic_add_pic=0x7f02004b;
        public static final int ic_avatar_01=0x7f02004c;
        public static final int ic_avatar_02=0x7f02004d;
        public static final int ic_avatar_03=0x7f02004e;
        public static final int ic_avatar_04=0x7f02004f;
        public static final int ic_avatar_05=0x7f020050;
        public static final int ic_avatar_06=0x7f020051;
        public static final int ic_close=0x7f020052;
        public static final int ic_com_sina_weibo_sdk_button_blue_focused=0x7f020053;
        public static final int ic_com_sina_weibo_sdk_button_blue_normal=0x7f020054;
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed=0x7f020055;
        public static final int ic_com_sina_weibo_sdk_button_grey_focused=0x7f020056;
        public static final int ic_com_sina_weibo_sdk_button_grey_normal=0x7f020057;
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed=0x7f020058;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused=0x7f020059;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal=0x7f02005a;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed=0x7f02005b;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused=0x7f02005c;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal=0x7f02005d;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed=0x7f02005e;
        public static final int ic_com_sina_weibo_sdk_login_with_text=0x7f02005f;
        public static final int ic_com_sina_weibo_sdk_logo=0x7f020060;
        public static final int ic_comment=0x7f020061;
        public static final int ic_comment_count=0x7f020062;
        public static final int ic_copy=0x7f020063;
        public static final int ic_default_avatar=0x7f020064;
        public static final int ic_default_img=0x7f020065;
        public static final int ic_empty=0x7f020066;
        public static final int ic_item_more=0x7f020067;
        public static final int ic_laud=0x7f020068;
        public static final int ic_launcher=0x7f020069;
        public static final int ic_more=0x7f02006a;
        public static final int ic_more_normal=0x7f02006b;
        public static final int ic_more_pressed=0x7f02006c;
        public static final int ic_my_comment=0x7f02006d;
        public static final int ic_my_publish=0x7f02006e;
        public static final int ic_offline=0x7f02006f;
        public static final int ic_pen=0x7f020070;
        public static final int ic_profile_confirm_normal=0x7f020071;
        public static final int ic_profile_confirm_pressed=0x7f020072;
        public static final int ic_qq_login=0x7f020073;
        public static final int ic_qq_pyq=0x7f020074;
        public static final int ic_qq_wx_friend=0x7f020075;
        public static final int ic_qq_zone=0x7f020076;
        public static final int ic_quick_return=0x7f020077;
        public static final int ic_refresh_time=0x7f020078;
        public static final int ic_release_refresh=0x7f020079;
        public static final int ic_renn_login=0x7f02007a;
        public static final int ic_report=0x7f02007b;
        public static final int ic_rr=0x7f02007c;
        public static final int ic_save_img=0x7f02007d;
        public static final int ic_setting=0x7f02007e;
        public static final int ic_shared=0x7f02007f;
        public static final int ic_small_logo=0x7f020080;
        public static final int ic_spurn=0x7f020081;
        public static final int ic_weibo=0x7f020082;
        public static final int ic_weibo_login=0x7f020083;
        public static final int image_progress=0x7f020084;
        public static final int indicator_autocrop=0x7f020085;
        public static final int kzduanzi=0x7f020086;
        public static final int loading=0x7f020087;
        public static final int loading_progress=0x7f020088;
        public static final int native_close=0x7f020089;
        public static final int new_check_button=0x7f02008a;
        public static final int new_comment=0x7f02008b;
        public static final int new_copy=0x7f02008c;
        public static final int new_default_head=0x7f02008d;
        public static final int new_friend_zoon=0x7f02008e;
        public static final int new_kzduanzi_logo=0x7f02008f;
        public static final int new_menu=0x7f020090;
        public static final int new_more_info=0x7f020091;
        public static final int new_praise=0x7f020092;
        public static final int new_praised=0x7f020093;
        public static final int new_prosecute=0x7f020094;
        public static final int new_public=0x7f020095;
        public static final int new_qq=0x7f020096;
        public static final int new_qq_zoon=0x7f020097;
        public static final int new_recommend=0x7f020098;
        public static final int new_return_back=0x7f020099;
        public static final int new_share=0x7f02009a;
        public static final int new_unpraise=0x7f02009b;
        public static final int new_unpraised=0x7f02009c;
        public static final int new_weibo=0x7f02009d;
        public static final int new_weichat=0x7f02009e;
        public static final int radio_btn=0x7f02009f;
        public static final int radio_btn_off=0x7f0200a0;
        public static final int radio_btn_on=0x7f0200a1;
        public static final int radio_report_checked=0x7f0200a2;
        public static final int radio_report_unchecked=0x7f0200a3;
        public static final int rect_complete=0x7f0200a4;
        public static final int rect_normal=0x7f0200a5;
        public static final int rect_pressed=0x7f0200a6;
        public static final int rect_progress=0x7f0200a7;
        public static final int send_comment=0x7f0200a8;
        public static final int setting_div=0x7f0200a9;
        public static final int sex_checkbutton_selector=0x7f0200aa;
        public static final int shadow=0x7f0200ab;
        public static final int test=0x7f0200ac;
        public static final int textfield_default=0x7f0200ad;
        public static final int user_image=0x7f0200ae;
    }
    public static final class id {
        public static final int action_layout=0x7f0a007d;
        public static final int action_settings=0x7f0a00b2;
        public static final int actionbar_back=0x7f0a0009;
        public static final int actionbar_register=0x7f0a006c;
        public static final int actionbar_register_old=0x7f0a0067;
        public static final int actionbar_title=0x7f0a000a;
        public static final int avatar_01=0x7f0a0017;
        public static final int avatar_01_select=0x7f0a0018;
        public static final int avatar_02=0x7f0a0019;
        public static final int avatar_02_select=0x7f0a001a;
        public static final int avatar_03=0x7f0a001b;
        public static final int avatar_03_select=0x7f0a001c;
        public static final int avatar_04=0x7f0a001d;
        public static final int avatar_04_select=0x7f0a001e;
        public static final int avatar_05=0x7f0a001f;
        public static final int avatar_05_select=0x7f0a0020;
        public static final int avatar_06=0x7f0a0021;
        public static final int avatar_06_select=0x7f0a0022;
        public static final int between_title_and_content=0x7f0a0049;
        public static final int btn_actionbar_back=0x7f0a0031;
        public static final int btn_cancel=0x7f0a000c;
        public static final int btn_close=0x7f0a0086;
        public static final int btn_confirm=0x7f0a000d;
        public static final int btn_copy=0x7f0a0010;
        public static final int btn_empty_retry=0x7f0a002f;
        public static final int btn_login=0x7f0a006b;
        public static final int btn_login_old=0x7f0a006d;
        public static final int btn_register=0x7f0a00aa;
        public static final int btn_register_old=0x7f0a00ab;
        public static final int btn_save_img=0x7f0a005d;
        public static final int btn_share=0x7f0a0011;
        public static final int btn_silding_btn=0x7f0a005f;
        public static final int btn_update=0x7f0a0088;
        public static final int button_edit_userimg=0x7f0a0091;
        public static final int button_praise=0x7f0a0052;
        public static final int button_setting=0x7f0a007c;
        public static final int button_unpraise=0x7f0a0055;
        public static final int cache_size=0x7f0a0078;
        public static final int cancel=0x7f0a0025;
        public static final int check_new_version=0x7f0a0074;
        public static final int clear_cache=0x7f0a0077;
        public static final int comment_item_avatar=0x7f0a0080;
        public static final int comment_item_content=0x7f0a0083;
        public static final int comment_item_funny_content=0x7f0a0084;
        public static final int comment_item_nickname=0x7f0a0081;
        public static final int comment_item_time=0x7f0a0082;
        public static final int comment_layout=0x7f0a003b;
        public static final int comment_list=0x7f0a003f;
        public static final int comment_list_title=0x7f0a003e;
        public static final int confirm=0x7f0a00b1;
        public static final int content=0x7f0a0087;
        public static final int current_version=0x7f0a0075;
        public static final int detail_view_pager=0x7f0a0043;
        public static final int discard=0x7f0a0014;
        public static final int empty_empty=0x7f0a0030;
        public static final int empty_loading=0x7f0a000e;
        public static final int empty_offline=0x7f0a002e;
        public static final int empty_sofa=0x7f0a000f;
        public static final int empty_view=0x7f0a0042;
        public static final int enable_diplay_image_mobile_network=0x7f0a0076;
        public static final int feedback=0x7f0a0079;
        public static final int feedback_content=0x7f0a0032;
        public static final int feedback_mail=0x7f0a0034;
        public static final int feedback_submit=0x7f0a0033;
        public static final int from_camera=0x7f0a0024;
        public static final int from_gallery=0x7f0a0023;
        public static final int fullscreen=0x7f0a0008;
        public static final int funny_detail_actionbar=0x7f0a0039;
        public static final int funny_illegal=0x7f0a00b0;
        public static final int funny_item_author_text=0x7f0a0045;
        public static final int funny_item_click_all=0x7f0a0050;
        public static final int funny_item_comment_count=0x7f0a0057;
        public static final int funny_item_error_view=0x7f0a004f;
        public static final int funny_item_imag_layout=0x7f0a004a;
        public static final int funny_item_img=0x7f0a004b;
        public static final int funny_item_img_label=0x7f0a004e;
        public static final int funny_item_input_comment=0x7f0a0041;
        public static final int funny_item_laud=0x7f0a0053;
        public static final int funny_item_laud_layout=0x7f0a0051;
        public static final int funny_item_layout=0x7f0a003c;
        public static final int funny_item_more=0x7f0a0047;
        public static final int funny_item_progress_bar=0x7f0a004d;
        public static final int funny_item_progress_bar_layout=0x7f0a004c;
        public static final int funny_item_publish_comment=0x7f0a0040;
        public static final int funny_item_scroll=0x7f0a003a;
        public static final int funny_item_shared=0x7f0a0058;
        public static final int funny_item_spurn=0x7f0a0056;
        public static final int funny_item_spurn_layout=0x7f0a0054;
        public static final int funny_item_text=0x7f0a000b;
        public static final int funny_item_title=0x7f0a0048;
        public static final int funny_item_title_release_time=0x7f0a0046;
        public static final int funny_item_userimage=0x7f0a0044;
        public static final int funny_item_view=0x7f0a003d;
        public static final int funny_list_footer=0x7f0a00a6;
        public static final int funny_list_view=0x7f0a00a5;
        public static final int funny_out=0x7f0a00ae;
        public static final int funny_porn=0x7f0a00af;
        public static final int gallery_gif_img=0x7f0a005c;
        public static final int gallery_img=0x7f0a005e;
        public static final int gallery_normal_img=0x7f0a005b;
        public static final int header_layout=0x7f0a009f;
        public static final int home_tab=0x7f0a0064;
        public static final int home_tab_right_icon=0x7f0a0060;
        public static final int home_view_pager=0x7f0a0065;
        public static final int horizontal=0x7f0a0001;
        public static final int image=0x7f0a0012;
        public static final int left=0x7f0a0005;
        public static final int loading_view=0x7f0a0035;
        public static final int login_info_layout=0x7f0a0068;
        public static final int login_password=0x7f0a006a;
        public static final int login_username=0x7f0a0069;
        public static final int margin=0x7f0a0007;
        public static final int menu_avatar=0x7f0a0072;
        public static final int menu_info=0x7f0a0071;
        public static final int menu_nickname=0x7f0a0073;
        public static final int more_process=0x7f0a0066;
        public static final int my_comment_count=0x7f0a007e;
        public static final int my_comment_list_view=0x7f0a007f;
        public static final int my_comments=0x7f0a0097;
        public static final int new_hometab_left_icon=0x7f0a0062;
        public static final int new_hometab_right_icon=0x7f0a0063;
        public static final int new_top_menu=0x7f0a0061;
        public static final int none=0x7f0a0000;
        public static final int offline_view=0x7f0a0036;
        public static final int photo_view=0x7f0a0004;
        public static final int pop_copy=0x7f0a0059;
        public static final int pop_report=0x7f0a005a;
        public static final int profile_affirm_alter=0x7f0a0099;
        public static final int profile_avatar=0x7f0a0090;
        public static final int profile_comment_count=0x7f0a0098;
        public static final int profile_nick_name_layout=0x7f0a008a;
        public static final int profile_nick_setting=0x7f0a008d;
        public static final int profile_nickname=0x7f0a008b;
        public static final int profile_nickname_confirm=0x7f0a008e;
        public static final int profile_nickname_edit=0x7f0a0093;
        public static final int profile_nickname_edit_old=0x7f0a008c;
        public static final int profile_nickname_modify_progress_bar=0x7f0a008f;
        public static final int profile_upload_failed=0x7f0a0092;
        public static final int publish_content=0x7f0a009b;
        public static final int publish_count=0x7f0a009e;
        public static final int publish_delete_img=0x7f0a009d;
        public static final int publish_image=0x7f0a009c;
        public static final int publish_sumbit=0x7f0a009a;
        public static final int qq_login=0x7f0a006e;
        public static final int radioFemale=0x7f0a0096;
        public static final int radioGroup=0x7f0a0094;
        public static final int radioMale=0x7f0a0095;
        public static final int recommend_app=0x7f0a007a;
        public static final int refresh_image=0x7f0a00a1;
        public static final int refresh_process=0x7f0a00a0;
        public static final int refresh_time=0x7f0a00a4;
        public static final int refresh_title=0x7f0a00a3;
        public static final int refresh_title_layout=0x7f0a00a2;
        public static final int register_mail=0x7f0a00a9;
        public static final int register_password=0x7f0a00a8;
        public static final int register_username=0x7f0a00a7;
        public static final int report_radio_group=0x7f0a00ad;
        public static final int right=0x7f0a0006;
        public static final int save=0x7f0a0013;
        public static final int selected_view=0x7f0a0003;
        public static final int shared_cancel=0x7f0a002d;
        public static final int shared_pyq=0x7f0a0027;
        public static final int shared_qq_friend=0x7f0a0028;
        public static final int shared_qq_zoon=0x7f0a0029;
        public static final int shared_text_copy=0x7f0a002b;
        public static final int shared_text_warning=0x7f0a002c;
        public static final int shared_weibo=0x7f0a002a;
        public static final int shared_wx_friend=0x7f0a0026;
        public static final int show_channel=0x7f0a007b;
        public static final int sliding_menu=0x7f0a0037;
        public static final int slidingmenumain=0x7f0a00ac;
        public static final int tab_container=0x7f0a0089;
        public static final int title=0x7f0a0085;
        public static final int top_layout=0x7f0a0015;
        public static final int use_avatar=0x7f0a0016;
        public static final int vertical=0x7f0a0002;
        public static final int viewflow=0x7f0a0038;
        public static final int wb_login=0x7f0a006f;
        public static final int weixin_login=0x7f0a0070;
    }
    public static final class layout {
        public static final int actionbar=0x7f030000;
        public static final int activity_wxentry=0x7f030001;
        public static final int clear_account=0x7f030002;
        public static final int clear_cache=0x7f030003;
        public static final int comment_empty_view=0x7f030004;
        public static final int copy_shared=0x7f030005;
        public static final int cropimage=0x7f030006;
        public static final int dialog_avatar=0x7f030007;
        public static final int dialog_pick_image=0x7f030008;
        public static final int dialog_shared=0x7f030009;
        public static final int empty_view=0x7f03000a;
        public static final int feedback=0x7f03000b;
        public static final int fragment_base_layout=0x7f03000c;
        public static final int frame_menu=0x7f03000d;
        public static final int funny_detail=0x7f03000e;
        public static final int funny_detail_item=0x7f03000f;
        public static final int funny_detail_viewpager=0x7f030010;
        public static final int funny_item=0x7f030011;
        public static final int funny_item_bak=0x7f030012;
        public static final int funny_item_more=0x7f030013;
        public static final int funny_item_wrap=0x7f030014;
        public static final int gallery=0x7f030015;
        public static final int gallery_item=0x7f030016;
        public static final int home=0x7f030017;
        public static final int list_footer_view=0x7f030018;
        public static final int login=0x7f030019;
        public static final int menu_layout=0x7f03001a;
        public static final int my_comment_list=0x7f03001b;
        public static final int my_comment_list_item=0x7f03001c;
        public static final int new_version=0x7f03001d;
        public static final int page_sliding_tab_layout=0x7f03001e;
        public static final int profile_single=0x7f03001f;
        public static final int publish_joke=0x7f030020;
        public static final int refresh_header=0x7f030021;
        public static final int refresh_list_view=0x7f030022;
        public static final int register=0x7f030023;
        public static final int slidingmenumain=0x7f030024;
        public static final int tip_off=0x7f030025;
    }
    public static final class menu {
        public static final int wxentry=0x7f0b0000;
    }
    public static final class string {
        public static final int action_settings=0x7f060005;
        public static final int affirm_alter_userimg=0x7f06007a;
        public static final int all_content_close=0x7f06002d;
        public static final int all_content_show=0x7f06002c;
        public static final int already_lauded=0x7f060054;
        public static final int already_suprned=0x7f060053;
        public static final int app_name=0x7f060003;
        public static final int avatar_not_found=0x7f060073;
        public static final int button_edit_userimg=0x7f060006;
        public static final int button_logout=0x7f060004;
        public static final int camera=0x7f060071;
        public static final int cancel=0x7f060021;
        public static final int check_update_info=0x7f060057;
        public static final int clear=0x7f060023;
        public static final int clear_cache=0x7f060018;
        public static final int clear_cache_failed=0x7f06002a;
        public static final int clear_cache_success=0x7f060029;
        public static final int clearing=0x7f06002b;
        public static final int com_sina_weibo_sdk_login=0x7f060001;
        public static final int com_sina_weibo_sdk_login_with_weibo_account=0x7f060000;
        public static final int com_sina_weibo_sdk_logout=0x7f060002;
        public static final int comment=0x7f060093;
        public static final int comment_count=0x7f060092;
        public static final int comment_refreshing=0x7f060036;
        public static final int confirm=0x7f060022;
        public static final int confirm_clear_account=0x7f06002e;
        public static final int confirm_clear_cache=0x7f060028;
        public static final int copy=0x7f060055;
        public static final int copy_succ=0x7f06004f;
        public static final int crop_discard_text=0x7f06009e;
        public static final int crop_label=0x7f06009f;
        public static final int crop_save_text=0x7f06009d;
        public static final int current_ver=0x7f06001b;
        public static final int detail=0x7f060011;
        public static final int dont_need_update=0x7f060062;
        public static final int error_data_body=0x7f060061;
        public static final int error_data_title=0x7f060060;
        public static final int error_notify_file_exist=0x7f06005b;
        public static final int error_notify_illegal_file=0x7f06005c;
        public static final int error_notify_io_error=0x7f06005a;
        public static final int error_notify_save_img_error=0x7f06005d;
        public static final int error_notify_save_save_progressing=0x7f06005e;
        public static final int error_notify_sdcard_unavailable=0x7f060059;
        public static final int error_notify_space_not_enough=0x7f060058;
        public static final int error_notify_unknow_error_code=0x7f06005f;
        public static final int exit=0x7f060064;
        public static final int featured=0x7f06000e;
        public static final int feed_content_length_error=0x7f060030;
        public static final int feedback=0x7f06001c;
        public static final int feedback_content_hint=0x7f06001d;
        public static final int feedback_mail_hint=0x7f06001e;
        public static final int file_invalid=0x7f060074;
        public static final int from_camera=0x7f06008e;
        public static final int from_gallery=0x7f06008d;
        public static final int funny=0x7f06000f;
        public static final int funny_illegal=0x7f060009;
        public static final int funny_out=0x7f060007;
        public static final int funny_porn=0x7f060008;
        public static final int gallery=0x7f060072;
        public static final int get_new_version=0x7f060027;
        public static final int get_score=0x7f06003b;
        public static final int get_version=0x7f060019;
        public static final int get_version_failed=0x7f06001a;
        public static final int go_to_register=0x7f06006d;
        public static final int hello_world=0x7f060098;
        public static final int hint_comment=0x7f060094;
        public static final int image=0x7f060010;
        public static final int image_not_found=0x7f06000d;
        public static final int image_setting=0x7f060017;
        public static final int immediate_login=0x7f06006b;
        public static final int initializing=0x7f060099;
        public static final int install_new_version=0x7f060025;
        public static final int later=0x7f06008f;
        public static final int load_data_failed=0x7f060038;
        public static final int load_more=0x7f060065;
        public static final int login=0x7f060068;
        public static final int login_cancel=0x7f060045;
        public static final int login_failed=0x7f060044;
        public static final int login_register_text=0x7f060066;
        public static final int login_success=0x7f060046;
        public static final int mail_error=0x7f06008a;
        public static final int mail_hint=0x7f060081;
        public static final int mail_text=0x7f060085;
        public static final int modify_failed=0x7f06007c;
        public static final int modify_succ=0x7f06007b;
        public static final int more=0x7f060016;
        public static final int multiface_crop_help=0x7f06009c;
        public static final int my_comment=0x7f060078;
        public static final int my_profile=0x7f060091;
        public static final int my_publish=0x7f060077;
        public static final int network_unavailable=0x7f060014;
        public static final int new_funny=0x7f060063;
        public static final int nickname_hint=0x7f060080;
        public static final int no_comment=0x7f060096;
        public static final int non_refresh=0x7f060039;
        public static final int not_bitmap=0x7f0600a0;
        public static final int other_login=0x7f06006a;
        public static final int password_error=0x7f060089;
        public static final int password_hint=0x7f06007f;
        public static final int password_text=0x7f060084;
        public static final int publish=0x7f060095;
        public static final int publish_joke=0x7f060067;
        public static final int pull_to_refresh=0x7f060033;
        public static final int qq_login=0x7f06006e;
        public static final int quit=0x7f060079;
        public static final int rec_avatar=0x7f06008b;
        public static final int recommend_app=0x7f06003a;
        public static final int refreshing=0x7f060035;
        public static final int reg_failed=0x7f060087;
        public static final int reg_succ=0x7f060086;
        public static final int register=0x7f06006c;
        public static final int release_to_refresh=0x7f060034;
        public static final int report=0x7f06000a;
        public static final int report_failed=0x7f060013;
        public static final int report_succ=0x7f060012;
        public static final int running_face_detection=0x7f06009a;
        public static final int save=0x7f06000b;
        public static final int save_failed=0x7f060051;
        public static final int save_success=0x7f060050;
        public static final int saving_image=0x7f06009b;
        public static final int sdcard_unavailable=0x7f060020;
        public static final int setting=0x7f060015;
        public static final int setting_main_view=0x7f060069;
        public static final int share=0x7f060056;
        public static final int share_cancel=0x7f06004d;
        public static final int share_failed=0x7f060047;
        public static final int share_failed_by_code=0x7f060048;
        public static final int share_sharing=0x7f06004c;
        public static final int share_success=0x7f06004b;
        public static final int shared=0x7f06001f;
        public static final int shared_pyq=0x7f06003c;
        public static final int shared_qq_friend=0x7f060041;
        public static final int shared_qq_zone=0x7f06003e;
        public static final int shared_renren=0x7f060043;
        public static final int shared_text_copy=0x7f06003f;
        public static final int shared_text_warning=0x7f060040;
        public static final int shared_to=0x7f06000c;
        public static final int shared_weibo=0x7f060042;
        public static final int shared_wx_friend=0x7f06003d;
        public static final int submit_failed=0x7f060032;
        public static final int submit_success=0x7f060031;
        public static final int submiting=0x7f060052;
        public static final int test_content=0x7f06004e;
        public static final int title_activity_wxentry=0x7f060097;
        public static final int transfer=0x7f06002f;
        public static final int try_refresh=0x7f060037;
        public static final int update_new_version=0x7f060024;
        public static final int updating=0x7f060026;
        public static final int upload_failed=0x7f060075;
        public static final int upload_succ=0x7f06007d;
        public static final int use=0x7f06008c;
        public static final int use_avatar_succ=0x7f060090;
        public static final int user_name_hint=0x7f06007e;
        public static final int user_name_text=0x7f060082;
        public static final int user_nickname=0x7f060076;
        public static final int user_sex_text=0x7f060083;
        public static final int username_error=0x7f060088;
        public static final int wb_login=0x7f06006f;
        public static final int weixin_login=0x7f060070;
        public static final int wx_not_install=0x7f060049;
        public static final int wx_unsupport_time_line=0x7f06004a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppBaseTheme_BootUp=0x7f070005;
        public static final int AppBaseTheme_NotitleBar=0x7f070004;
        public static final int AppTheme=0x7f070001;
        public static final int CustomDialog=0x7f070006;
        public static final int com_sina_weibo_sdk_loginview_default_style=0x7f070002;
        public static final int com_sina_weibo_sdk_loginview_silver_style=0x7f070003;
        public static final int dialogWindowAnim=0x7f07000f;
        public static final int fadeAnim=0x7f070010;
        public static final int menuDiv=0x7f07000b;
        public static final int menuStyle=0x7f07000d;
        public static final int menuTextStyle=0x7f070007;
        public static final int menuTextStyleWhite=0x7f07000a;
        public static final int radioStyle=0x7f07000e;
        public static final int sharedDiv=0x7f070009;
        public static final int sharedStyle=0x7f070008;
        public static final int transparentDialog=0x7f07000c;
    }
    public static final class styleable {
        /**  Attributes that can be used with a CircleImageView.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #CircleImageView_border_color com.ralnevio.kzduanzi:border_color}</code></td><td></td></tr>
               <tr><td><code>{@link #CircleImageView_border_width com.ralnevio.kzduanzi:border_width}</code></td><td></td></tr>
               </table>
               @see #CircleImageView_border_color
               @see #CircleImageView_border_width
             */
        public static final int[] CircleImageView={
            0x7f01000a, 0x7f01000b
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name com.ralnevio.kzduanzi:border_color
        */
        public static final int CircleImageView_border_color=1;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name com.ralnevio.kzduanzi:border_width
        */
        public static final int CircleImageView_border_width=0;
        /**  Attributes that can be used with a CircleProgress.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #CircleProgress_circleDrawable com.ralnevio.kzduanzi:circleDrawable}</code></td><td></td></tr>
               <tr><td><code>{@link #CircleProgress_max com.ralnevio.kzduanzi:max}</code></td><td></td></tr>
               <tr><td><code>{@link #CircleProgress_progressColor com.ralnevio.kzduanzi:progressColor}</code></td><td></td></tr>
               </table>
               @see #CircleProgress_circleDrawable
               @see #CircleProgress_max
               @see #CircleProgress_progressColor
             */
        public static final int[] CircleProgress={
            0x7f010007, 0x7f010008, 0x7f010009
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#circleDrawable}
          attribute's value can be found in the {@link #CircleProgress} array.
          @attr name com.ralnevio.kzduanzi:circleDrawable
        */
        public static final int CircleProgress_circleDrawable=2;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#max}
          attribute's value can be found in the {@link #CircleProgress} array.
          @attr name com.ralnevio.kzduanzi:max
        */
        public static final int CircleProgress_max=0;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#progressColor}
          attribute's value can be found in the {@link #CircleProgress} array.
          @attr name com.ralnevio.kzduanzi:progressColor
        */
        public static final int CircleProgress_progressColor=1;
        /**  Attributes that can be used with a FlatButton.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #FlatButton_colorNormal com.ralnevio.kzduanzi:colorNormal}</code></td><td></td></tr>
               <tr><td><code>{@link #FlatButton_colorPressed com.ralnevio.kzduanzi:colorPressed}</code></td><td></td></tr>
               </table>
               @see #FlatButton_colorNormal
               @see #FlatButton_colorPressed
             */
        public static final int[] FlatButton={
            0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#colorNormal}
          attribute's value can be found in the {@link #FlatButton} array.
          @attr name com.ralnevio.kzduanzi:colorNormal
        */
        public static final int FlatButton_colorNormal=1;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#colorPressed}
          attribute's value can be found in the {@link #FlatButton} array.
          @attr name com.ralnevio.kzduanzi:colorPressed
        */
        public static final int FlatButton_colorPressed=0;
        /**  Attributes that can be used with a FunnyItemView.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #FunnyItemView_enableContentClick com.ralnevio.kzduanzi:enableContentClick}</code></td><td></td></tr>
               </table>
               @see #FunnyItemView_enableContentClick
             */
        public static final int[] FunnyItemView={
            0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#enableContentClick}
          attribute's value can be found in the {@link #FunnyItemView} array.
          @attr name com.ralnevio.kzduanzi:enableContentClick
        */
        public static final int FunnyItemView_enableContentClick=0;
        /**  Attributes that can be used with a ImageViewEx.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #ImageViewEx_adjustViewBounds com.ralnevio.kzduanzi:adjustViewBounds}</code></td><td></td></tr>
               <tr><td><code>{@link #ImageViewEx_emptyDrawable com.ralnevio.kzduanzi:emptyDrawable}</code></td><td></td></tr>
               <tr><td><code>{@link #ImageViewEx_fillDirection com.ralnevio.kzduanzi:fillDirection}</code></td><td></td></tr>
               </table>
               @see #ImageViewEx_adjustViewBounds
               @see #ImageViewEx_emptyDrawable
               @see #ImageViewEx_fillDirection
             */
        public static final int[] ImageViewEx={
            0x7f010002, 0x7f010003, 0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#adjustViewBounds}
          attribute's value can be found in the {@link #ImageViewEx} array.
          @attr name com.ralnevio.kzduanzi:adjustViewBounds
        */
        public static final int ImageViewEx_adjustViewBounds=0;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#emptyDrawable}
          attribute's value can be found in the {@link #ImageViewEx} array.
          @attr name com.ralnevio.kzduanzi:emptyDrawable
        */
        public static final int ImageViewEx_emptyDrawable=1;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#fillDirection}
          attribute's value can be found in the {@link #ImageViewEx} array.
          @attr name com.ralnevio.kzduanzi:fillDirection
        */
        public static final int ImageViewEx_fillDirection=2;
        /**  Attributes that can be used with a PagerSlidingTabStrip.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsDividerColor com.ralnevio.kzduanzi:pstsDividerColor}</code></td><td></td></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsDividerPadding com.ralnevio.kzduanzi:pstsDividerPadding}</code></td><td></td></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsIndicatorColor com.ralnevio.kzduanzi:pstsIndicatorColor}</code></td><td></td></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsIndicatorHeight com.ralnevio.kzduanzi:pstsIndicatorHeight}</code></td><td></td></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsScrollOffset com.ralnevio.kzduanzi:pstsScrollOffset}</code></td><td></td></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsShouldExpand com.ralnevio.kzduanzi:pstsShouldExpand}</code></td><td></td></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsTabBackground com.ralnevio.kzduanzi:pstsTabBackground}</code></td><td></td></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsTabPaddingLeftRight com.ralnevio.kzduanzi:pstsTabPaddingLeftRight}</code></td><td></td></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsTextAllCaps com.ralnevio.kzduanzi:pstsTextAllCaps}</code></td><td></td></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsUnderlineColor com.ralnevio.kzduanzi:pstsUnderlineColor}</code></td><td></td></tr>
               <tr><td><code>{@link #PagerSlidingTabStrip_pstsUnderlineHeight com.ralnevio.kzduanzi:pstsUnderlineHeight}</code></td><td></td></tr>
               </table>
               @see #PagerSlidingTabStrip_pstsDividerColor
               @see #PagerSlidingTabStrip_pstsDividerPadding
               @see #PagerSlidingTabStrip_pstsIndicatorColor
               @see #PagerSlidingTabStrip_pstsIndicatorHeight
               @see #PagerSlidingTabStrip_pstsScrollOffset
               @see #PagerSlidingTabStrip_pstsShouldExpand
               @see #PagerSlidingTabStrip_pstsTabBackground
               @see #PagerSlidingTabStrip_pstsTabPaddingLeftRight
               @see #PagerSlidingTabStrip_pstsTextAllCaps
               @see #PagerSlidingTabStrip_pstsUnderlineColor
               @see #PagerSlidingTabStrip_pstsUnderlineHeight
             */
        public static final int[] PagerSlidingTabStrip={
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsDividerColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsDividerColor
        */
        public static final int PagerSlidingTabStrip_pstsDividerColor=2;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsDividerPadding}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsDividerPadding
        */
        public static final int PagerSlidingTabStrip_pstsDividerPadding=5;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsIndicatorColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsIndicatorColor
        */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor=0;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsIndicatorHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsIndicatorHeight
        */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsScrollOffset}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsScrollOffset
        */
        public static final int PagerSlidingTabStrip_pstsScrollOffset=7;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsShouldExpand}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsShouldExpand
        */
        public static final int PagerSlidingTabStrip_pstsShouldExpand=9;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsTabBackground}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsTabBackground
        */
        public static final int PagerSlidingTabStrip_pstsTabBackground=8;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsTabPaddingLeftRight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsTabPaddingLeftRight
        */
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=6;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsTextAllCaps}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsTextAllCaps
        */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps=10;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsUnderlineColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsUnderlineColor
        */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor=1;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#pstsUnderlineHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.ralnevio.kzduanzi:pstsUnderlineHeight
        */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4;
        /**  Attributes that can be used with a ProcessButton.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #ProcessButton_colorComplete com.ralnevio.kzduanzi:colorComplete}</code></td><td></td></tr>
               <tr><td><code>{@link #ProcessButton_colorProgress com.ralnevio.kzduanzi:colorProgress}</code></td><td></td></tr>
               <tr><td><code>{@link #ProcessButton_completeText com.ralnevio.kzduanzi:completeText}</code></td><td></td></tr>
               <tr><td><code>{@link #ProcessButton_normalText com.ralnevio.kzduanzi:normalText}</code></td><td></td></tr>
               <tr><td><code>{@link #ProcessButton_progressText com.ralnevio.kzduanzi:progressText}</code></td><td></td></tr>
               </table>
               @see #ProcessButton_colorComplete
               @see #ProcessButton_colorProgress
               @see #ProcessButton_completeText
               @see #ProcessButton_normalText
               @see #ProcessButton_progressText
             */
        public static final int[] ProcessButton={
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#colorComplete}
          attribute's value can be found in the {@link #ProcessButton} array.
          @attr name com.ralnevio.kzduanzi:colorComplete
        */
        public static final int ProcessButton_colorComplete=4;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#colorProgress}
          attribute's value can be found in the {@link #ProcessButton} array.
          @attr name com.ralnevio.kzduanzi:colorProgress
        */
        public static final int ProcessButton_colorProgress=3;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#completeText}
          attribute's value can be found in the {@link #ProcessButton} array.
          @attr name com.ralnevio.kzduanzi:completeText
        */
        public static final int ProcessButton_completeText=1;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#normalText}
          attribute's value can be found in the {@link #ProcessButton} array.
          @attr name com.ralnevio.kzduanzi:normalText
        */
        public static final int ProcessButton_normalText=2;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#progressText}
          attribute's value can be found in the {@link #ProcessButton} array.
          @attr name com.ralnevio.kzduanzi:progressText
        */
        public static final int ProcessButton_progressText=0;
        /**  Attributes that can be used with a SlidingMenu.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #SlidingMenu_behindOffset com.ralnevio.kzduanzi:behindOffset}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_behindScrollScale com.ralnevio.kzduanzi:behindScrollScale}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_behindWidth com.ralnevio.kzduanzi:behindWidth}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_fadeDegree com.ralnevio.kzduanzi:fadeDegree}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_fadeEnabled com.ralnevio.kzduanzi:fadeEnabled}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_mode com.ralnevio.kzduanzi:mode}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_selectorDrawable com.ralnevio.kzduanzi:selectorDrawable}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_selectorEnabled com.ralnevio.kzduanzi:selectorEnabled}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_shadowDrawable com.ralnevio.kzduanzi:shadowDrawable}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_shadowWidth com.ralnevio.kzduanzi:shadowWidth}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_touchModeAbove com.ralnevio.kzduanzi:touchModeAbove}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_touchModeBehind com.ralnevio.kzduanzi:touchModeBehind}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_viewAbove com.ralnevio.kzduanzi:viewAbove}</code></td><td></td></tr>
               <tr><td><code>{@link #SlidingMenu_viewBehind com.ralnevio.kzduanzi:viewBehind}</code></td><td></td></tr>
               </table>
               @see #SlidingMenu_behindOffset
               @see #SlidingMenu_behindScrollScale
               @see #SlidingMenu_behindWidth
               @see #SlidingMenu_fadeDegree
               @see #SlidingMenu_fadeEnabled
               @see #SlidingMenu_mode
               @see #SlidingMenu_selectorDrawable
               @see #SlidingMenu_selectorEnabled
               @see #SlidingMenu_shadowDrawable
               @see #SlidingMenu_shadowWidth
               @see #SlidingMenu_touchModeAbove
               @see #SlidingMenu_touchModeBehind
               @see #SlidingMenu_viewAbove
               @see #SlidingMenu_viewBehind
             */
        public static final int[] SlidingMenu={
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#behindOffset}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:behindOffset
        */
        public static final int SlidingMenu_behindOffset=3;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#behindScrollScale}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:behindScrollScale
        */
        public static final int SlidingMenu_behindScrollScale=5;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#behindWidth}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:behindWidth
        */
        public static final int SlidingMenu_behindWidth=4;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#fadeDegree}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:fadeDegree
        */
        public static final int SlidingMenu_fadeDegree=11;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#fadeEnabled}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:fadeEnabled
        */
        public static final int SlidingMenu_fadeEnabled=10;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#mode}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:mode
        */
        public static final int SlidingMenu_mode=0;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#selectorDrawable}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:selectorDrawable
        */
        public static final int SlidingMenu_selectorDrawable=13;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#selectorEnabled}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:selectorEnabled
        */
        public static final int SlidingMenu_selectorEnabled=12;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#shadowDrawable}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:shadowDrawable
        */
        public static final int SlidingMenu_shadowDrawable=8;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#shadowWidth}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:shadowWidth
        */
        public static final int SlidingMenu_shadowWidth=9;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#touchModeAbove}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:touchModeAbove
        */
        public static final int SlidingMenu_touchModeAbove=6;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#touchModeBehind}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:touchModeBehind
        */
        public static final int SlidingMenu_touchModeBehind=7;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#viewAbove}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:viewAbove
        */
        public static final int SlidingMenu_viewAbove=1;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#viewBehind}
          attribute's value can be found in the {@link #SlidingMenu} array.
          @attr name com.ralnevio.kzduanzi:viewBehind
        */
        public static final int SlidingMenu_viewBehind=2;
        /**  Attributes that can be used with a ViewFlow.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #ViewFlow_sidebuffer com.ralnevio.kzduanzi:sidebuffer}</code></td><td></td></tr>
               </table>
               @see #ViewFlow_sidebuffer
             */
        public static final int[] ViewFlow={
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#sidebuffer}
          attribute's value can be found in the {@link #ViewFlow} array.
          @attr name com.ralnevio.kzduanzi:sidebuffer
        */
        public static final int ViewFlow_sidebuffer=0;
        /**  Attributes that can be used with a ViewPagerExtensions.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #ViewPagerExtensions_dividerColor com.ralnevio.kzduanzi:dividerColor}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_dividerDrawable com.ralnevio.kzduanzi:dividerDrawable}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_dividerMarginBottom com.ralnevio.kzduanzi:dividerMarginBottom}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_dividerMarginTop com.ralnevio.kzduanzi:dividerMarginTop}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_fadeOutDelay com.ralnevio.kzduanzi:fadeOutDelay}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_fadeOutDuration com.ralnevio.kzduanzi:fadeOutDuration}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_lineColor com.ralnevio.kzduanzi:lineColor}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_lineColorSelected com.ralnevio.kzduanzi:lineColorSelected}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_lineHeight com.ralnevio.kzduanzi:lineHeight}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_lineHeightSelected com.ralnevio.kzduanzi:lineHeightSelected}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_outsideOffset com.ralnevio.kzduanzi:outsideOffset}</code></td><td></td></tr>
               <tr><td><code>{@link #ViewPagerExtensions_textColorSelected com.ralnevio.kzduanzi:textColorSelected}</code></td><td></td></tr>
               </table>
               @see #ViewPagerExtensions_dividerColor
               @see #ViewPagerExtensions_dividerDrawable
               @see #ViewPagerExtensions_dividerMarginBottom
               @see #ViewPagerExtensions_dividerMarginTop
               @see #ViewPagerExtensions_fadeOutDelay
               @see #ViewPagerExtensions_fadeOutDuration
               @see #ViewPagerExtensions_lineColor
               @see #ViewPagerExtensions_lineColorSelected
               @see #ViewPagerExtensions_lineHeight
               @see #ViewPagerExtensions_lineHeightSelected
               @see #ViewPagerExtensions_outsideOffset
               @see #ViewPagerExtensions_textColorSelected
             */
        public static final int[] ViewPagerExtensions={
            0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
            0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
            0x7f010036, 0x7f010037
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#dividerColor}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:dividerColor
        */
        public static final int ViewPagerExtensions_dividerColor=7;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#dividerDrawable}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:dividerDrawable
        */
        public static final int ViewPagerExtensions_dividerDrawable=10;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#dividerMarginBottom}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:dividerMarginBottom
        */
        public static final int ViewPagerExtensions_dividerMarginBottom=9;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#dividerMarginTop}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:dividerMarginTop
        */
        public static final int ViewPagerExtensions_dividerMarginTop=8;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#fadeOutDelay}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:fadeOutDelay
        */
        public static final int ViewPagerExtensions_fadeOutDelay=0;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#fadeOutDuration}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:fadeOutDuration
        */
        public static final int ViewPagerExtensions_fadeOutDuration=1;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#lineColor}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:lineColor
        */
        public static final int ViewPagerExtensions_lineColor=3;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#lineColorSelected}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:lineColorSelected
        */
        public static final int ViewPagerExtensions_lineColorSelected=4;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#lineHeight}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:lineHeight
        */
        public static final int ViewPagerExtensions_lineHeight=5;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#lineHeightSelected}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:lineHeightSelected
        */
        public static final int ViewPagerExtensions_lineHeightSelected=6;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#outsideOffset}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:outsideOffset
        */
        public static final int ViewPagerExtensions_outsideOffset=11;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#textColorSelected}
          attribute's value can be found in the {@link #ViewPagerExtensions} array.
          @attr name com.ralnevio.kzduanzi:textColorSelected
        */
        public static final int ViewPagerExtensions_textColorSelected=2;
        /**  Attributes that can be used with a com_punchbox_ads.
               <p>Includes the following attributes:</p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #com_punchbox_ads_loadAdOnCreate com.ralnevio.kzduanzi:loadAdOnCreate}</code></td><td></td></tr>
               <tr><td><code>{@link #com_punchbox_ads_placementID com.ralnevio.kzduanzi:placementID}</code></td><td></td></tr>
               </table>
               @see #com_punchbox_ads_loadAdOnCreate
               @see #com_punchbox_ads_placementID
             */
        public static final int[] com_punchbox_ads={
            0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#loadAdOnCreate}
          attribute's value can be found in the {@link #com_punchbox_ads} array.
          @attr name com.ralnevio.kzduanzi:loadAdOnCreate
        */
        public static final int com_punchbox_ads_loadAdOnCreate=1;
        /**
          <p>This symbol is the offset where the {@link com.ralnevio.kzduanzi.R.attr#placementID}
          attribute's value can be found in the {@link #com_punchbox_ads} array.
          @attr name com.ralnevio.kzduanzi:placementID
        */
        public static final int com_punchbox_ads_placementID=0;
    }
}
