// Stand-in for the DouYin OpenSDK's request base class (DouYin OpenSDK is not served here).
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public abstract int getType();
}
