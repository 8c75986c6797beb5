/*
 * Holds four implicitly static final action strings, each equal to its field name.
 */
package app.vibration;

public interface ServiceActions {
    String startVibrate = "startVibrate";
    String stopVibrate = "stopVibrate";
    String notifyRunning = "notifyRunning";
    String notifyStopped = "notifyStopped";
}
