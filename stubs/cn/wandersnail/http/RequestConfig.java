// Stand-in for the wandersnail http request settings (not served here), written from its callers:
// the request timeout in seconds, set as timeout (and as b by callers that name the class b_2,
// imported under that name).
package cn.wandersnail.http;

public class RequestConfig {
    private int timeout = 10;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int seconds) {
        timeout = seconds;
    }

    public int getB() {
        return timeout;
    }

    public void setB(int seconds) {
        timeout = seconds;
    }
}
