// Stand-in for the DouYin OpenSDK's log sink (DouYin OpenSDK is not served here): the SDK
// stand-in writes its log lines to the one given in DouYinOpenSDKConfig.
package com.bytedance.sdk.open.aweme.core;

public interface OpenLogService {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
