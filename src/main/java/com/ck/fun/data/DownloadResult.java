/*
 * Pairs a Result status with the final path and file name of a downloaded file, both fixed at
 * construction.
 */
package com.ck.fun.data;

public class DownloadResult extends Result {

    private static final long serialVersionUID = -460042643803397160L;
    /** 文件对应完成路径 */
    public final String filePath;
    public final String fileName;

    public DownloadResult(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }
}
