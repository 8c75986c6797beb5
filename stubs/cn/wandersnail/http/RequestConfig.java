// Stand-in for the wandersnail http request settings (not served here), written from its callers:
// the request timeout in seconds, set as timeout.
package cn.wandersnail.http;

public class RequestConfig {
    private int timeout = 10;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int seconds) {
        timeout = seconds;
    }
}
