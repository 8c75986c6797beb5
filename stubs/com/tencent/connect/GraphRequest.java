// Part of the QQ Connect SDK stand-in (QQ Connect is not served here): the GET request to
// graph.qq.com that UserInfo and UnionInfo make (and Tencent.login's code exchange), through OkHttp. When the Java system property
// airvibration.outside.host is set (e.g. 127.0.0.1:8790) the request goes to http://<that host>
// with the same path and query and the header X-Original-Host: graph.qq.com. The JSON answer goes
// to the listener's onComplete on the main thread; a failed request to onError (-2), an answer
// that is not JSON to onError (-4).
package com.tencent.connect;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import java.io.IOException;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    private static final String HOST = "graph.qq.com";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private GraphRequest() {
    }

    public static void get(String path, Map<String, String> query, IUiListener listener) {
        String outside = System.getProperty("airvibration.outside.host");
        boolean local = outside != null && !outside.isEmpty();
        Uri.Builder uri = new Uri.Builder()
                .scheme(local ? "http" : "https")
                .encodedAuthority(local ? outside : HOST)
                .path(path);
        for (Map.Entry<String, String> e : query.entrySet()) {
            uri.appendQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(uri.build().toString());
        if (local) {
            request.header("X-Original-Host", HOST);
        }
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new UiError(-2, "network error", String.valueOf(e))));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try (ResponseBody b = response.body()) {
                    body = b == null ? "" : b.string();
                }
                try {
                    JSONObject json = new JSONObject(body);
                    main.post(() -> listener.onComplete(json));
                } catch (JSONException e) {
                    main.post(() -> listener.onError(new UiError(-4, "bad response", body)));
                }
            }
        });
    }
}
