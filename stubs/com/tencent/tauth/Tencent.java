// Stand-in for the QQ Connect SDK's entry point (QQ Connect is not served here, and there is no QQ
// app): a plain sign-in stand-in. login(activity, scope, listener) authorises at once, as if the
// user agreed in the QQ app: it makes an authorization code for a new openid of its own (random
// hex, carried after the code's last ':') and exchanges it at graph.qq.com /oauth2.0/token (the
// server-side flow; through GraphRequest, so with airvibration.outside.host set the backend
// stand-in issues the token, which its graph endpoints then accept). It hands the result over the
// way the SDK does, as an activity result: it posts to the main thread a call of the activity's
// onActivityResult(REQUEST_LOGIN, RESULT_OK, data); the app passes that on to
// Tencent.onActivityResultData(requestCode, resultCode, data, listener), which gives the listener
// onComplete with the JSON {"ret":0,"openid":..,"access_token":..,"expires_in":..} (when the
// exchange failed {"ret":-1,"msg":..} without a token; onCancel when the result is not OK or
// carries no response). So a run or test completes a QQ sign-in just by calling login (the app's
// LoginActivity does on its QQ button); the main looper must run for the result to arrive. User
// info and union id then come from graph.qq.com (UserInfo, UnionInfo).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.tencent.connect.GraphRequest;
import com.tencent.connect.auth.QQToken;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_API = 10102;
    private static final String EXTRA_RESPONSE = "key_response";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static boolean permissionGranted;

    private final QQToken qqToken;
    private final Context context;
    private final String authorities;

    private Tencent(String appId, Context context, String authorities) {
        this.qqToken = new QQToken(appId);
        this.context = context;
        this.authorities = authorities;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context.getApplicationContext(), authorities);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Authorises at once and hands the result to activity.onActivityResult (see the file's top). */
    public int login(Activity activity, String scope, IUiListener listener) {
        String openId = randomHex(16);
        Map<String, String> query = new LinkedHashMap<>();
        query.put("grant_type", "authorization_code");
        query.put("client_id", qqToken.getAppId());
        query.put("code", randomHex(8) + ":" + openId);
        query.put("redirect_uri", "auth://tauth.qq.com/");
        query.put("fmt", "json");
        GraphRequest.get("/oauth2.0/token", query, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject token = (JSONObject) o;
                String accessToken = token.optString("access_token");
                JSONObject response = new JSONObject();
                try {
                    if (accessToken.isEmpty()) {
                        response.put("ret", -1);
                        response.put("msg", token.optString("error_description", "no access token"));
                    } else {
                        response.put("ret", 0);
                        response.put("openid", openId);
                        response.put("access_token", accessToken);
                        response.put("expires_in", token.optString("expires_in", "7776000"));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                deliver(activity, response.toString());
            }

            @Override
            public void onError(UiError e) {
                try {
                    deliver(activity, new JSONObject().put("ret", -1).put("msg", e.errorMessage).toString());
                } catch (JSONException x) {
                    throw new IllegalStateException(x);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int code) {
            }
        });
        return 0;
    }

    private static void deliver(Activity activity, String response) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESPONSE, response);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod(
                        "onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_LOGIN, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot hand the QQ result to " + activity, e);
            }
        });
    }

    /** Reads a login result handed to the app's onActivityResult and reports it to listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_API) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", response));
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public String getAccessToken() {
        return qqToken.getAccessToken();
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void logout(Context context) {
        qqToken.setAccessToken(null, "0");
        qqToken.setOpenId(null);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
