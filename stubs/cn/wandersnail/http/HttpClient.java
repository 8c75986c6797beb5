// Stand-in for the wandersnail http client (not served here), written from its callers: GET
// requests with query parameters, a timeout and a string converter, run through Retrofit/OkHttp,
// asynchronously (enqueue) or blocking (execute).
// Setting: with the system property airvibration.outside.host (host:port) set, every request to a
// host other than localhost/127.0.0.1/::1 goes to http://<that host:port> instead, same path and
// query, with the original host in the header X-Original-Host.
package cn.wandersnail.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import callback.ResponseCallback;
import converter.StringConverter;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class HttpClient {
    public static final String OUTSIDE_HOST_PROPERTY = "airvibration.outside.host";

    private static final HttpClient instance = new HttpClient();

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
            .build();

    private interface Service {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);
    }

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public Request url(String url) {
        return new Request(url);
    }

    /** The outcome of a blocking request: the response and its converted body (both null on failure). */
    public static class Result {
        public final Response<ResponseBody> response;
        public final String body;

        Result(Response<ResponseBody> response, String body) {
            this.response = response;
            this.body = body;
        }
    }

    public class Request {
        private final String url;
        private RequestConfig config = new RequestConfig();
        private StringConverter converter = new StringConverter();
        private final Map<String, String> params = new LinkedHashMap<>();

        Request(String url) {
            this.url = url;
        }

        public Request config(RequestConfig config) {
            if (config != null) {
                this.config = config;
            }
            return this;
        }

        public Request converter(StringConverter converter) {
            if (converter != null) {
                this.converter = converter;
            }
            return this;
        }

        public Request params(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        this.params.put(e.getKey(), e.getValue());
                    }
                }
            }
            return this;
        }

        /** Runs the request in the background; the callback gets the outcome. */
        public void enqueue(ResponseCallback<String> callback) {
            Call<ResponseBody> call;
            try {
                call = newCall();
            } catch (Throwable t) {
                callback.onError(t);
                return;
            }
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String successBody = null;
                    String errorBody = null;
                    try {
                        if (response.isSuccessful()) {
                            successBody = converter.convert(response.body());
                        } else if (response.errorBody() != null) {
                            errorBody = response.errorBody().string();
                        }
                    } catch (Throwable t) {
                        callback.onError(t);
                        return;
                    }
                    callback.onResponse(response, successBody, errorBody);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callback.onError(t);
                }
            });
        }

        /** Runs the request on the calling thread. */
        public Result execute() {
            try {
                Response<ResponseBody> response = newCall().execute();
                String body = response.isSuccessful() ? converter.convert(response.body()) : null;
                return new Result(response, body);
            } catch (Throwable t) {
                return new Result(null, null);
            }
        }

        private Call<ResponseBody> newCall() {
            OkHttpClient client = okHttpClient.newBuilder()
                    .callTimeout(config.getTimeout(), TimeUnit.SECONDS)
                    .build();
            HttpUrl parsed = HttpUrl.get(url);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(parsed.scheme() + "://" + parsed.host() + ":" + parsed.port() + "/")
                    .client(client)
                    .build();
            return retrofit.create(Service.class).get(url, params);
        }
    }

    /**
     * Rerouting by the airvibration.outside.host system property happens only in this stub, whose
     * interceptor sees every request. The wandersnail http library has no such setting. With the
     * property unset, requests reach their own hosts unchanged.
     */
    private static okhttp3.Request redirect(okhttp3.Request request) {
        String target = System.getProperty(OUTSIDE_HOST_PROPERTY);
        if (target == null || target.trim().isEmpty()) {
            return request;
        }
        HttpUrl url = request.url();
        String host = url.host();
        if (host.equals("localhost") || host.equals("127.0.0.1") || host.equals("::1")) {
            return request;
        }
        HttpUrl stand = HttpUrl.get("http://" + target.trim() + "/");
        HttpUrl redirected = url.newBuilder().scheme("http").host(stand.host()).port(stand.port()).build();
        return request.newBuilder().url(redirected).header("X-Original-Host", host).build();
    }
}
