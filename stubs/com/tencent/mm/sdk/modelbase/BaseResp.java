/* Stand-in for the WeChat SDK's response. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        // Only errCode is read here; the WeChat SDK also reads errStr and transaction.
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
    }
}
