/* Stand-in for the QQ SDK's result listener (QQ sign-in and sharing are not rebuilt). */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
