/*
 * Reports analytics to two statistics services, TCAgent and CocoData. Every call here passes the
 * same arguments to both services, so their counts stay aligned. The string constants are the
 * event names they record. onEvent sends one of these names through the application context, while
 * onResume and onPause carry an Activity's session timing.
 */
package com.ck.fun.util;

import android.app.Activity;

import com.cyledor.android.stats.CocoData;
import com.ck.fun.Joker;
import com.tendcloud.tenddata.TCAgent;

/**
 * Only static members, used without creating an instance.
 */
public class Track {

    // 主标签页进入
    public static final String TRACK_EVENT_PAGE_SELECT_MAIN_TAB = "EVENT_page_select_main_tab";

    // 图片标签页进入
    public static final String TRACK_EVENT_PAGE_SELECT_IMAGE_TAB = "EVENT_page_select_image_tab";

    // 文字标签页进入
    public static final String TRACK_EVENT_PAGE_SELECT_TEXT_TAB = "EVENT_page_select_text_tab";

    // 保存图片
    public static final String TRACK_EVENT_SAVE_IMG = "EVENT_save_img";

    // 保存GIF
    public static final String TRACK_EVENT_SAVE_GIF = "EVENT_save_gif";

    // 分享到微信朋友圈
    public static final String TRACK_EVENT_SHARE_TO_WX_TIMELINE = "EVENT_share_to_wx_timeline";

    // 分享给微信朋友
    public static final String TRACK_EVENT_SHARE_TO_WX_FIREND = "EVENT_share_to_wx_firend";

    // 分享到微博
    public static final String TRACK_EVENT_SHARE_TO_WEIBO = "EVENT_share_to_weibo";

    // 分享到QQ空间
    public static final String TRACK_EVENT_SHARE_TO_QQ_ZONE = "EVENT_share_to_qq_zone";

    // 分享到人人
    public static final String TRACK_EVENT_SHARE_TO_RENREN = "EVENT_share_to_renren";

    // 检查新版本
    public static final String TRACK_EVENT_CHECK_NEW_VERSION = "EVENT_check_version";

    // 开始下载新版本
    public static final String TRACK_EVENT_DOWNLOAD_NEW_VERSION_BEGIN = "EVENT_download_new_version_begin";

    // 下载新版本完成
    public static final String TRACK_EVENT_DOWNLOAD_NEW_VERSION_DONE = "EVENT_download_new_version_done";

    // 下载新版本出错
    public static final String TRACK_EVENT_DOWNLOAD_NEW_VERSION_ERROR = "EVENT_download_new_version_error";

    // 安装新版本
    public static final String TRACK_EVENT_INSTALL_NEW_VERSION = "EVENT_install_new_version";

    // 反馈
    public static final String TRACK_EVENT_FEEDBACK = "EVENT_feedback";

    // 网络断开
    public static final String TRACK_EVENT_NETWORK_UNCONNECTED = "EVENT_network_unconnected";

    // 网络连接上
    public static final String TRACK_EVENT_NETWORK_CONNECTED = "EVENT_network_connected";

    // wifi网络
    public static final String TRACK_EVENT_NETWORK_TYPE_WIFI = "EVENT_network_type_wifi";

    // 移动网络
    public static final String TRACK_EVENT_NETWORK_TYPE_MOBILE = "EVENT_network_type_mobile";

    // 2g网络
    public static final String TRACK_EVENT_NETWORK_SUB_TYPE_2G = "EVENT_network_type_2g";

    // 3g网络
    public static final String TRACK_EVENT_NETWORK_SUB_TYPE_3G = "EVENT_network_type_3g";

    // 4g网络
    public static final String TRACK_EVENT_NETWORK_SUB_TYPE_4G = "EVENT_network_type_4g";

    // 清空缓存
    public static final String TRACK_EVENT_CLEAR_CACHE = "EVENT_clear_cache";

    // 关闭在移动网络显示图片
    public static final String TRACK_EVENT_DISABLE_DISPLAY_IMG_MOBILE_NETWORK = "EVENT_disable_display_img_mobile_network";

    // 启动在移动网络显示图片
    public static final String TRACK_EVENT_ENABLE_DISPLAY_IMG_MOBILE_NETWORK = "EVENT_enable_display_img_mobile_network";

    // 重新加载数据
    public static final String TRACK_EVENT_RELOAD_DATA = "EVENT_reload_data";

    // 举报色情图片
    public static final String TRACK_EVENT_REPORT_FUNNY_PORN = "EVENT_report_funny_porn";

    // 举报非法图片
    public static final String TRACK_EVENT_REPORT_FUNNY_ILLEGAL = "EVENT_report_funny_illegal";

    // 点击別人的banner
    public static final String TRACK_EVENT_BANNER_CLICK = "EVENT_banner_click";

    /**
     * Sent through onEvent like the names above; the string value is the name that both services
     * record.
     */
    public static final String TRACK_EVENT_REPORT_FUNNY_OUT = "EVENT_report_funny_out";

    // 展示別人的推薦數據
    public static final String TRACK_EVENT_DISPLAY_FEATURED_SUCC = "EVENT_display_featured_succ";

    // 展示別人的推薦數據失敗
    public static final String TRACK_EVENT_DISPLAY_FEATURED_FAIL = "EVENT_display_featured_fail";

    // 展示別人的banner數據
    public static final String TRACK_EVENT_DISPLAY_BANNER_SUCC = "EVENT_display_banner_succ";

    // 展示別人的banner數據失敗
    public static final String TRACK_EVENT_DISPLAY_BANNER_FAIL = "EVENT_display_banner_fail";

    // 悬浮广告显示
    public static final String TRACK_EVENT_DISPLAY_FLOAT_AD = "EVENT_display_float_ad";

	/**
	 * Must be paired with onPause from the same Activity's lifecycle, so both services can track
	 * session time.
	 */
	public static void onResume(Activity act) {
        TCAgent.onResume(act);
        CocoData.onResume(act);
    }

    /**
     * Counterpart of onResume; call it from the same Activity's onPause so that both services
     * close the session.
     */
    public static void onPause(Activity act) {
        TCAgent.onPause(act);
        CocoData.onPause(act);
    }

    /**
     * Forwards any string unchanged, so only the constants above keep event names consistent
     * across both services.
     */
    public static void onEvent(String eventName) {
        // The application-wide Joker.S_CONTEXT is used here rather than an Activity, so code
        // without an Activity, such as UIDownloadHelper, can log events.
        TCAgent.onEvent(Joker.S_CONTEXT, eventName);
        CocoData.onEvent(Joker.S_CONTEXT, eventName);
    }

}
