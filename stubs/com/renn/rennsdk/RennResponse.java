/* Stand-in for the Renren SDK's response. */
package com.renn.rennsdk;

import org.json.JSONException;
import org.json.JSONObject;

public class RennResponse {
    private final String mBody;

    public RennResponse(String body) {
        mBody = body;
    }

    public JSONObject getResponseObject() throws JSONException {
        return new JSONObject(mBody).getJSONObject("response");
    }
}
