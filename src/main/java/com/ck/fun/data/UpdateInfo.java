/*
 * Describes an available update held by UpdateResult, with its size, download URL and notes;
 * getFileName builds a file name from APK_NAME and ver.
 */
package com.ck.fun.data;

public class UpdateInfo  extends Result {

    private static final long serialVersionUID = 5936979463765986011L;
    public static final String APK_NAME = "jocker";
    /** 升级的id号版本 */
    public int vid;
    /** 升级版本的字符串形式 */
    public String ver;
    /** 版本号 */
    public int versionCode;
    /** 大小 */
    public long size;
    /** 升级包下载的URL */
    public String url;
    /** 升级描述 */
    public String intro;
    /** 每次写入当前数据的时间 */
    public long dataline;

    public String getFileName() {
        // For example, ver "1.2.0" gives "jocker_1.2.0"; no extension is added, and a null ver
        // gives "jocker_null".
        return APK_NAME + "_" + ver;
    }

    @Override
    public String toString() {
        return "UpdateInfo [vid=" + vid + ", ver=" + ver + ", versionCode=" + versionCode + ", size=" + size + ", url=" + url + ", intro="
                + intro + ", dataline=" + dataline + "]";
    }
}
