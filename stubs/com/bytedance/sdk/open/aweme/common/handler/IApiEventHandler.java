// Stand-in for the DouYin OpenSDK's callback interface (DouYin OpenSDK is not served here): the
// app's entry activity implements it; DouYinOpenApi.handleIntent calls onResp with the response
// carried by the intent that started the activity, or onErrorIntent when it carries none.
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    void onErrorIntent(Intent intent);
}
