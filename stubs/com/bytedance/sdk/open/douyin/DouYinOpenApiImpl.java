// Stand-in for the DouYin OpenSDK's API object (DouYin OpenSDK is not served here, and there is no
// DouYin app): a plain sign-in stand-in. authorize(request) authorises at once: it makes an auth
// code of its own (random hex) and hands an Authorization.Response (error code 0, the auth code,
// the request's state and scope) to the app the way the SDK does: it starts the activity named by
// request.callerLocalEntry (default <package>.douyinapi.DouYinEntryActivity) with the response in
// the intent's extras; that activity's handleIntent(intent, handler) then calls
// handler.onResp(response). So a run or test completes a DouYin sign-in just by calling
// DouYinLogin.login (which calls authorize) and letting the started entry activity run.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.core.OpenLogService;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import java.security.SecureRandom;

class DouYinOpenApiImpl implements DouYinOpenApi {
    private static final String TAG = "DouYinOpenApi";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Activity activity;
    private final DouYinOpenSDKConfig config;

    DouYinOpenApiImpl(Activity activity, DouYinOpenSDKConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public boolean authorize(Authorization.Request request) {
        Authorization.Response resp = new Authorization.Response();
        resp.errorCode = Authorization.Response.ERROR_OK;
        resp.authCode = randomHex(16);
        resp.state = request.state;
        resp.grantedPermissions = request.scope;
        String entry = request.callerLocalEntry != null
                ? request.callerLocalEntry
                : activity.getPackageName() + ".douyinapi.DouYinEntryActivity";
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), entry);
        intent.putExtras(resp.toBundle());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log("authorize: no entry activity " + entry);
            return false;
        }
        log("authorize: auth code handed to " + entry);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        Authorization.Response resp = intent == null ? null : Authorization.Response.fromBundle(intent.getExtras());
        if (resp == null) {
            handler.onErrorIntent(intent);
            return false;
        }
        handler.onResp(resp);
        return true;
    }

    private void log(String msg) {
        OpenLogService log = config == null ? null : config.getLogService();
        if (log != null) {
            log.d(TAG, msg);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
