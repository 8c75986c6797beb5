// Stand-in for Mob's SMS verification service (SMSSDK is not served here; no SMS is sent).
// getVerificationCode makes a random 6-digit code for the phone, logs it (tag "SMSSDK") and keeps
// it for CODE_LIFETIME_MS; submitVerificationCode checks it: a match makes the phone verified,
// an outdated code fails with status 467, a wrong or never-requested one with status 468, a phone
// that is not all digits (11, starting with 1, for country 86) fails the request with status 603.
// Results reach every registered EventHandler.afterEvent, posted to the main thread, as the
// callers expect: RESULT_COMPLETE with data (Boolean false = code sent by SMS / HashMap with
// "country" and "phone" = verified), or RESULT_ERROR with a Throwable whose message is
// {"status":<code>,"detail":"..."}.
//
// Static entries for a run, a test or the backend stand-in: lastCode(phone) = the code last sent
// to that phone (null if none), isVerified(phone) = the phone passed submitVerificationCode
// within CODE_LIFETIME_MS, isVerified(phone, code) = the server-side check of a code the app hands
// to its backend (the code last sent to the phone, within CODE_LIFETIME_MS; used up by a match).
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    /** How long a code, and a verification made with it, stays valid. */
    public static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private static final String TAG = "SMSSDK";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    /** "country phone" -> the code last sent there */
    private static final Map<String, Sent> codes = new HashMap<>();
    /** phone -> time verified */
    private static final Map<String, Long> verified = new HashMap<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        getVerificationCode(null, country, phone);
    }

    public static void getVerificationCode(String tempCode, String country, String phone) {
        if (!isPhoneValid(country, phone)) {
            fail(EVENT_GET_VERIFICATION_CODE, 603, "phone number format error");
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (codes) {
            codes.put(key(country, phone), new Sent(code, System.currentTimeMillis()));
        }
        Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String key = key(country, phone);
        long now = System.currentTimeMillis();
        Sent sent;
        synchronized (codes) {
            sent = codes.get(key);
            if (sent != null && sent.code.equals(code) && now - sent.time <= CODE_LIFETIME_MS) {
                codes.remove(key);
                synchronized (verified) {
                    verified.put(phone, now);
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("country", country);
                data.put("phone", phone);
                report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
                return;
            }
        }
        if (sent != null && sent.code.equals(code)) {
            fail(EVENT_SUBMIT_VERIFICATION_CODE, 467, "verification code expired");
        } else {
            fail(EVENT_SUBMIT_VERIFICATION_CODE, 468, "verification code error");
        }
    }

    /** The code last sent to this phone (any country) and not yet used, or null. */
    public static String lastCode(String phone) {
        synchronized (codes) {
            Sent latest = null;
            for (Map.Entry<String, Sent> e : codes.entrySet()) {
                if (e.getKey().endsWith(" " + phone)
                        && (latest == null || e.getValue().time > latest.time)) {
                    latest = e.getValue();
                }
            }
            return latest == null ? null : latest.code;
        }
    }

    /** Whether this phone passed submitVerificationCode within CODE_LIFETIME_MS. */
    public static boolean isVerified(String phone) {
        synchronized (verified) {
            Long t = verified.get(phone);
            return t != null && System.currentTimeMillis() - t <= CODE_LIFETIME_MS;
        }
    }

    /** Server-side check: code is the one last sent to this phone, in time; a match uses it up. */
    public static boolean isVerified(String phone, String code) {
        synchronized (codes) {
            for (Map.Entry<String, Sent> e : codes.entrySet()) {
                Sent sent = e.getValue();
                if (e.getKey().endsWith(" " + phone) && sent.code.equals(code)
                        && System.currentTimeMillis() - sent.time <= CODE_LIFETIME_MS) {
                    codes.remove(e.getKey());
                    return true;
                }
            }
        }
        return false;
    }

    private static final class Sent {
        final String code;
        final long time;

        Sent(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    private static boolean isPhoneValid(String country, String phone) {
        if (phone == null || !phone.matches("\\d+")) {
            return false;
        }
        return !"86".equals(country) || phone.matches("1\\d{10}");
    }

    private static String key(String country, String phone) {
        return country + " " + phone;
    }

    private static void fail(int event, int status, String detail) {
        String message;
        try {
            message = new JSONObject().put("status", status).put("detail", detail).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        report(event, RESULT_ERROR, new Throwable(message));
    }

    private static void report(int event, int result, Object data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler h : handlers) {
                h.afterEvent(event, result, data);
            }
        });
    }
}
