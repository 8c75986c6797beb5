// Stand-in for the wandersnail http response converter (not served here), written from its
// callers: turns a response body into its text. (Callers that name it ResponseConverter or f.h_2
// import it under that name.)
package converter;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StringConverter {
    public String convert(ResponseBody body) throws IOException {
        return body == null ? null : body.string();
    }
}
