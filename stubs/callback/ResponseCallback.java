// Stand-in for the wandersnail http request callback (not served here), written from its callers:
// onResponse(response, successBody, errorBody) with the converted body of a successful response or
// the error body's text, onError(t) when the request or the conversion fails.
package callback;

import okhttp3.ResponseBody;
import retrofit2.Response;

public abstract class ResponseCallback<T> {
    public abstract void onResponse(Response<ResponseBody> response, T successBody, String errorBody);

    public abstract void onError(Throwable t);
}
