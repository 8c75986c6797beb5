// Stand-in for the DouYin OpenSDK's authorisation request and response (DouYin OpenSDK is not
// served here). A Response travels to the app's entry activity as intent extras (toBundle /
// fromBundle, used by the DouYinOpenApi stand-in).
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    /** Response type of an authorisation, as read by the entry activity. */
    public static final int TYPE_AUTH_RESPONSE = 2;
    public static final int TYPE_AUTH_REQUEST = 1;

    public static class Request extends BaseReq {
        public String state;
        public String scope;
        /** Class name of the activity the response is handed to. */
        public String callerLocalEntry;

        @Override
        public int getType() {
            return TYPE_AUTH_REQUEST;
        }
    }

    public static class Response extends BaseResp {
        private static final String KEY_TYPE = "douyin_stand_in.type";
        private static final String KEY_ERROR_CODE = "douyin_stand_in.error_code";
        private static final String KEY_ERROR_MSG = "douyin_stand_in.error_msg";
        private static final String KEY_AUTH_CODE = "douyin_stand_in.auth_code";
        private static final String KEY_STATE = "douyin_stand_in.state";
        private static final String KEY_PERMISSIONS = "douyin_stand_in.granted_permissions";

        public String authCode;
        public String state;
        public String grantedPermissions;

        @Override
        public int getType() {
            return TYPE_AUTH_RESPONSE;
        }

        public Bundle toBundle() {
            Bundle b = new Bundle();
            b.putInt(KEY_TYPE, getType());
            b.putInt(KEY_ERROR_CODE, errorCode);
            b.putString(KEY_ERROR_MSG, errorMsg);
            b.putString(KEY_AUTH_CODE, authCode);
            b.putString(KEY_STATE, state);
            b.putString(KEY_PERMISSIONS, grantedPermissions);
            return b;
        }

        /** The response a bundle from toBundle carries, or null if it carries none. */
        public static Response fromBundle(Bundle b) {
            if (b == null || b.getInt(KEY_TYPE, 0) != TYPE_AUTH_RESPONSE) {
                return null;
            }
            Response r = new Response();
            r.errorCode = b.getInt(KEY_ERROR_CODE);
            r.errorMsg = b.getString(KEY_ERROR_MSG);
            r.authCode = b.getString(KEY_AUTH_CODE);
            r.state = b.getString(KEY_STATE);
            r.grantedPermissions = b.getString(KEY_PERMISSIONS);
            return r;
        }
    }
}
