/* Stand-in for the Renren SDK's "who is signed in" request. */
package com.renn.rennsdk.param;

import com.renn.rennsdk.RennParam;

public class GetLoginUserParam extends RennParam {
}
