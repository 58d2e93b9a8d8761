/*
 * Drives DownloadRequest.parseNetworkResponse with hand-made 200 responses to check each case it
 * refuses, and checks FileUtil's size formatting across units.
 */
package com.ck.fun.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.ck.fun.ServerTestBase;
import com.ck.fun.data.DownloadResult;
import com.ck.fun.data.UpdateInfo;
import com.ck.fun.exception.JokerException;
import com.ck.fun.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DownloadRequestTest extends ServerTestBase {

    /**
     * Builds an update for the given version and parses a response with that body. It asserts the
     * parse failed and returns the error code.
     */
    private static int refusal(String ver, byte[] body) {
        UpdateInfo info = new UpdateInfo();
        info.ver = ver;
        info.url = "http://m.funserver.example/download/x.apk";
        Response<DownloadResult> r = new DownloadRequest(info, null).parseNetworkResponse(new NetworkResponse(200, null,
                Collections.<String, String>emptyMap(),
                new NetworkResponse.HttpEntity(new ByteArrayInputStream(body), body.length)));
        assertFalse(r.isSuccess());
        return r.error.getErrorCode();
    }

    @Test
    public void aDownloadIsRefusedWhenEmptyAlreadyThereOrOutsideTheFolder() throws Exception {
        // An empty body is refused for its length before any file is written.
        assertEquals(JokerException.ERROR_CODE_DOWNLOAD_FILE_LENGTH_ERROR, refusal("2.0", new byte[0]));
        // A version with path parts would put the file outside the download folder, so it is
        // refused as an illegal file.
        assertEquals(JokerException.ERROR_CODE_ILLEGAL_FILE, refusal("/../../escape", new byte[] { 1 }));
        // The target name is APK_NAME, "_", the version and ".apk"; creating it first makes the
        // 3.0 download refuse.
        File existing = new File(FileUtil.getDownloadPath(), UpdateInfo.APK_NAME + "_3.0.apk");
        existing.getParentFile().mkdirs();
        existing.createNewFile();
        assertEquals(JokerException.ERROR_CODE_FILE_EXIST, refusal("3.0", new byte[] { 1 }));
    }

    @Test
    public void sizesAreShownInTheLargestFittingUnit() {
        // Zero has its own "0KB". Below 1024 the value stays in bytes, then K, M and G with two
        // decimals. Example: 1610612736 / 1073741824 = 1.5, shown as 1.50G.
        assertEquals("0KB", FileUtil.formetFileSize(0));
        assertEquals("512.00B", FileUtil.formetFileSize(512));
        assertEquals("2.00K", FileUtil.formetFileSize(2048));
        assertEquals("3.00M", FileUtil.formetFileSize(3 * 1048576L));
        assertEquals("1.50G", FileUtil.formetFileSize(1610612736L));
    }
}
