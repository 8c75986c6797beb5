// Stand-in for the wandersnail http response converter (not served here), written from its
// callers: turns a response body into its text.
package converter;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StringConverter {
    public String convert(ResponseBody body) throws IOException {
        return body == null ? null : body.string();
    }
}
