/*
 * Volley request that streams a response body into an .apk file and delivers a DownloadResult
 * naming the save directory and file name. parseNetworkResponse does all the file work: it checks
 * storage, target path, existing file and free space, writes a .tmp file, then renames it. A
 * global flag marks the update download as running and is cleared in finally. Failures become
 * VolleyErrors carrying JokerException codes.
 */
package com.ck.fun.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ck.fun.api.BaseApi;
import com.ck.fun.data.DownloadResult;
import com.ck.fun.data.UpdateInfo;
import com.ck.fun.exception.JokerException;
import com.ck.fun.preferences.GlobalConfig;
import com.ck.fun.util.FileUtil;
import com.ck.fun.util.JLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadRequest extends Request<DownloadResult> {

    private UpdateInfo mInfo;
    private DownloadListener mListener;
    
    /**
     * Adds progress callbacks to the shared response listener; onProgress is invoked during
     * parsing with the byte count received so far.
     */
    public interface DownloadListener extends BaseApi.ResponseListener<DownloadResult>{
        void onProgress(int totalLength, int progress);
    }

    public DownloadRequest(UpdateInfo info, DownloadListener listener) {
        super(8, info.url, listener);
        mInfo = info;
        mListener = listener;
    }

    @Override
    protected Response<DownloadResult> parseNetworkResponse(
            NetworkResponse response) {
        // With no SD card the body is never opened.
        boolean isSdCardAvailable = FileUtil.isSdCardAvailable();
        if (!isSdCardAvailable) {
            return Response.error(new VolleyError(JokerException.ERROR_CODE_SDCARD_UNAVAILABLE));
        }
        // Only a streaming entity is handled; a null or non-streaming body ends up in the generic
        // download error at the bottom.
        if (response.mHttpEntity != null && response.mHttpEntity.isStreaming()) {
            File savePath = FileUtil.getDownloadPath();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = response.mHttpEntity.getContent();
                long totalLength = response.mHttpEntity.getContentLength();
                // A zero content length is rejected before any file is created.
                if (totalLength == 0) {
                    return Response.error(new VolleyError(JokerException.ERROR_CODE_DOWNLOAD_FILE_LENGTH_ERROR));
                }
                File file = new File(savePath, mInfo.getFileName() + ".apk");
                File tempFile = new File(savePath, mInfo.getFileName()
                        + ".tmp");
                // Both names come from the update info, so canonical paths are checked to keep the
                // .apk and .tmp inside the download directory.
                if (!isInsideDir(savePath, file) || !isInsideDir(savePath, tempFile)) {
                    return Response.error(new VolleyError(JokerException.ERROR_CODE_ILLEGAL_FILE));
                }
                // An existing .apk stops the download instead of being overwritten.
                if (file.exists()) {
                    return Response.error(new VolleyError(JokerException.ERROR_CODE_FILE_EXIST));
                }
                if (!savePath.exists()) {
                    savePath.mkdirs();
                }
                long sdCardAvailableSize = FileUtil.getSDcardAvailableSize();
                if (totalLength > sdCardAvailableSize) {
                    return Response.error(new VolleyError(JokerException.ERROR_CODE_SPACE_NOT_ENOUGH));
                }

                if (tempFile.exists()) {
                    tempFile.delete();
                }
                tempFile.createNewFile();
                GlobalConfig.getInstance().setIsDownloadingUpdateApk(true);
                fos = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024];
                int receiveByte = 0;
                int length = -1;
                // Copies in chunks of up to 1 KB; if each read fills the buffer, a 3000-byte body
                // reports 1024, 2048 and 3000.
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                    receiveByte += length;
                    if (mListener != null) {
                        mListener.onProgress((int) totalLength, receiveByte);
                    }
                }
                // The .apk name only appears once the body has been fully copied, so a partial
                // download stays as .tmp.
                tempFile.renameTo(file);
                DownloadResult data = new DownloadResult(
                        savePath.getAbsolutePath(), mInfo.getFileName());
                return Response.success(data,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                JLog.e("download error", e);
                return Response.error(new VolleyError(JokerException.ERROR_CODE_DOWNLOAD_ERROR));
            } finally {
                GlobalConfig.getInstance().setIsDownloadingUpdateApk(false);
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return Response.error(new VolleyError(JokerException.ERROR_CODE_DOWNLOAD_ERROR));
    }

    /**
     * Appending the separator before the prefix test keeps a sibling such as /dl-other from
     * matching /dl; a file directly under dir yields /dl/name.apk, which passes.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    @Override
    protected void deliverResponse(DownloadResult response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
