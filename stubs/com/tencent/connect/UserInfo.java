// Stand-in for the QQ Connect SDK's user-info call (QQ Connect is not served here): like the SDK it
// asks graph.qq.com /user/get_user_info for the signed-in user (see GraphRequest for where the
// request goes and how the answer reaches the listener).
package com.tencent.connect;

import android.content.Context;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("access_token", token.getAccessToken());
        query.put("oauth_consumer_key", token.getAppId());
        query.put("openid", token.getOpenId());
        query.put("format", "json");
        GraphRequest.get("/user/get_user_info", query, listener);
    }
}
