// Stand-in for GeTui's debug-log sink (GeTui is not served here): PushManager hands its log lines
// to the one the app sets with setDebugLogger.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
