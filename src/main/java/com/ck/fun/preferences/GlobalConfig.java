/*
 * Keeps app-wide settings. The last tipoff text and the mobile-network image option are stored in
 * the private "global_config" preferences file, reached through the application context in
 * Joker.S_CONTEXT. The update-download flag lives only in the singleton's memory. Each call
 * reopens the preferences file, so the instance caches no preference state.
 */
package com.ck.fun.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.ck.fun.Joker;

public class GlobalConfig {
    public static final int MAX_LOAD_DATA_PAGE_LIMIT = 10;
    
    public static final int MAX_LOAD_COMMENT_PAGE_LIMIT = 10;
    
    private static final String SP_KEY_TIPOFF_CONTENT = "tipoff_content";
    
    private static final String SP_KEY_DISPLAY_IMG = "allow_display_mobile_img";
    
    public static final String SP_NAME_CONFIG = "global_config";
    
    private static GlobalConfig S_INSTANCE;
    
    /**
     * Held in memory only, so it reads false again after the process restarts.
     */
    private boolean isDownloadUpdateFile;
    
    private GlobalConfig() {
    }
    
    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static GlobalConfig getInstance() {
        if (S_INSTANCE == null) {
            synchronized (GlobalConfig.class) {
                if (S_INSTANCE == null) {
                    S_INSTANCE = new GlobalConfig();
                }
            }
        }
        return S_INSTANCE;
    }
    
    public String getLastTipoffContent() {
        SharedPreferences sp = getGlobalPreference();
        // Returns an empty string when nothing has been saved yet.
        String saveStr = sp.getString(SP_KEY_TIPOFF_CONTENT, "");
        return saveStr;
    }
    
    public void saveLastTipoffContent(String content) {
        SharedPreferences sp = getGlobalPreference();
        // commit writes synchronously on the calling thread, and its success result is ignored.
        sp.edit().putString(SP_KEY_TIPOFF_CONTENT, content).commit();
    }
    
    public void saveAllowDisplayImageFromMobileNetwork(boolean allow) {
        SharedPreferences sp = getGlobalPreference();
        sp.edit().putBoolean(SP_KEY_DISPLAY_IMG, allow).commit();
    }
    
    public boolean getDisplayImageOption() {
        SharedPreferences sp = getGlobalPreference();
        // Returns false until a value has been saved. True hides uncached images off WiFi
        // (FunnyItemView.allowDisplayImage), so they show by default.
        return sp.getBoolean(SP_KEY_DISPLAY_IMG, false);
    }
    
    private SharedPreferences getGlobalPreference() {
        return Joker.S_CONTEXT.getSharedPreferences(SP_NAME_CONFIG, Context.MODE_PRIVATE);
    }
    
    public boolean isDownloadingUpdateApk() {
        return isDownloadUpdateFile;
    }
    
    public boolean setIsDownloadingUpdateApk(boolean isDownloading) {
        isDownloadUpdateFile = isDownloading;
        // Returns the value just stored, so a caller can set and test it in one expression.
        return isDownloadUpdateFile;
    }
}
