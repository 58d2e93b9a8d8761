/*
 * Plain stand-in for the Renren SDK's service: without a login it refuses at once; with one, the
 * request goes to Renren's servers, which can't be reached, so the callback hears that failure.
 */
package com.renn.rennsdk;

import android.os.Handler;
import android.os.Looper;

import com.renn.rennsdk.exception.RennException;

public class RennService {
    private final RennClient mClient;

    RennService(RennClient client) {
        mClient = client;
    }

    public void sendAsynRequest(RennParam param, final RennExecutor.CallBack callBack) throws RennException {
        if (!mClient.isLogin()) {
            throw new RennException("not_login", "Renren is not signed in");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed("network", "Renren's server can't be reached");
            }
        });
    }
}
