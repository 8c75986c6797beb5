// Stand-in for the DouYin OpenSDK's factory (DouYin OpenSDK is not served here): keeps the config
// from initConfig and makes the API object (DouYinOpenApiImpl) for an activity.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static DouYinOpenSDKConfig config;

    public static synchronized void initConfig(DouYinOpenSDKConfig c) {
        config = c;
    }

    public static synchronized DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApiImpl(activity, config);
    }
}
