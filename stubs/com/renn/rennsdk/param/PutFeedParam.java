/* Stand-in for the Renren SDK's feed request. */
package com.renn.rennsdk.param;

import com.renn.rennsdk.RennParam;

public class PutFeedParam extends RennParam {
    public void setTitle(String v) {
        mValues.put("title", v);
    }

    public void setMessage(String v) {
        mValues.put("message", v);
    }

    public void setDescription(String v) {
        mValues.put("description", v);
    }

    public void setActionName(String v) {
        mValues.put("actionName", v);
    }

    public void setActionTargetUrl(String v) {
        mValues.put("actionTargetUrl", v);
    }

    public void setSubtitle(String v) {
        mValues.put("subtitle", v);
    }

    public void setImageUrl(String v) {
        mValues.put("imageUrl", v);
    }

    public void setTargetUrl(String v) {
        mValues.put("targetUrl", v);
    }
}
