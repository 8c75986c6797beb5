// Stand-in for the QQ Connect SDK's result listener (QQ Connect is not served here): login, user
// info and union id results arrive here, on the main thread.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
