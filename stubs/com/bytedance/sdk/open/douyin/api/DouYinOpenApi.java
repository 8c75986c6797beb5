// Stand-in for the DouYin OpenSDK's API object (DouYin OpenSDK is not served here); made by
// DouYinOpenApiFactory.create, see DouYinOpenApiImpl for what it does.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public interface DouYinOpenApi {
    boolean authorize(Authorization.Request request);

    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
