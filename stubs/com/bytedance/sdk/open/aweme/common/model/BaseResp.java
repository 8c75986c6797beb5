// Stand-in for the DouYin OpenSDK's response base class (DouYin OpenSDK is not served here): error
// code (0 = success, -2 = cancelled by the user) and message, and the response type.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public static final int ERROR_OK = 0;
    public static final int ERROR_CANCEL = -2;

    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == ERROR_OK;
    }

    public boolean isCancel() {
        return errorCode == ERROR_CANCEL;
    }
}
