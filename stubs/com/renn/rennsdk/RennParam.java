/* Stand-in for the Renren SDK's request parameter base. */
package com.renn.rennsdk;

import java.util.HashMap;
import java.util.Map;

public abstract class RennParam {
    protected final Map<String, String> mValues = new HashMap<String, String>();
}
