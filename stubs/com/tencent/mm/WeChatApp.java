// Stand-in for the WeChat app (package com.tencent.mm) as the served OpenSDK sees it: there is no
// WeChat here. packageInfo() is the package to install on the phone (Robolectric's package manager:
// shadowOf(pm).installPackage(..)), signed with the certificate the SDK checks for, so the SDK takes it
// for WeChat and hands its requests over. answer(context, request) takes a request the SDK started in
// com.tencent.mm and answers as the user would: a sign-in (SendAuth) is agreed at once, with ERR_OK, a
// fresh code (random hex; the backend stand-in exchanges it for a new openid) and the request's
// state; a pay request is left unpaid (the user goes back without paying: ERR_USER_CANCEL), as the
// billing stand-in has it. The answer goes back through the SDK's own channel, MMessageActV2 sent as
// com.tencent.mm, to the requesting app's .wxapi.WXEntryActivity (pay: .wxapi.WXPayEntryActivity, or
// the pay request's callback class).
package com.tencent.mm;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WeChatApp {
    public static final String PACKAGE = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
    private static final SecureRandom RANDOM = new SecureRandom();

    private WeChatApp() {
    }

    /** The WeChat package, signed with the certificate the SDK compares WeChat's signature with. */
    public static PackageInfo packageInfo() throws IOException {
        byte[] sdk;
        try (InputStream in = WXAPIFactory.class.getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            sdk = in.readAllBytes();
        }
        // the certificate is held in the SDK as its hex (DER, starting with a SEQUENCE: 308...)
        Matcher cert = Pattern.compile("308[0-9a-f]{500,}").matcher(new String(sdk, StandardCharsets.ISO_8859_1));
        if (!cert.find()) {
            throw new IOException("no WeChat certificate in the OpenSDK");
        }
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = PACKAGE;
        weChat.signatures = new Signature[] {new Signature(cert.group())};
        // where WeChat takes pay requests, which the SDK reads from WeChat's meta-data
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = PACKAGE;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                MMessageActV2.MM_MSG_ENTRY_CLASS_NAME);
        return weChat;
    }

    /** Answers a request the SDK started in com.tencent.mm; false when it is not one it answers. */
    public static boolean answer(Context context, Intent request) {
        Bundle extras = request.getExtras();
        String app = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        if (extras == null || app == null) {
            return false;
        }
        Bundle answer = new Bundle();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app;
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = String.format("%032x", new java.math.BigInteger(128, RANDOM));
                resp.state = new SendAuth.Req(extras).state;
                resp.toBundle(answer);
                break;
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayReq req = new PayReq();
                req.fromBundle(extras);
                PayResp resp = new PayResp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.prepayId = req.prepayId;
                resp.extData = req.extData;
                resp.toBundle(answer);
                args.targetClassName = req.options != null && req.options.callbackClassName != null
                        ? req.options.callbackClassName : app + ".wxapi.WXPayEntryActivity";
                break;
            }
            default:
                return false;
        }
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.bundle = answer;
        return MMessageActV2.send(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
    }
}
