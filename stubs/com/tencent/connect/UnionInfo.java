// Stand-in for the QQ Connect SDK's union-id call (QQ Connect is not served here): like the SDK it
// asks graph.qq.com /oauth2.0/me with unionid=1 for the signed-in user's openid and unionid (see
// GraphRequest for where the request goes and how the answer reaches the listener).
package com.tencent.connect;

import android.content.Context;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("access_token", token.getAccessToken());
        query.put("unionid", "1");
        query.put("fmt", "json");
        GraphRequest.get("/oauth2.0/me", query, listener);
    }
}
