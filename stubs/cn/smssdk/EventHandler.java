// Stand-in for SMSSDK's event handler (Mob SMSSDK is not served here): SMSSDK calls afterEvent on
// every registered handler with the event (EVENT_GET_VERIFICATION_CODE /
// EVENT_SUBMIT_VERIFICATION_CODE), the result (RESULT_COMPLETE / RESULT_ERROR) and the data (a
// Throwable whose message is a JSON {"status":..,"detail":..} on error).
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
