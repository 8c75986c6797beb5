// Stand-in for the wandersnail commons date utils (not served here), written from its caller:
// isSame(field, t1, t2) whether two times (ms) fall in the same calendar unit given by a Calendar
// field.
package cn.wandersnail.commons.util;

import java.util.Calendar;

public final class DateUtils {
    private DateUtils() {
    }

    public static boolean isSame(int field, long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        if (a.get(Calendar.ERA) != b.get(Calendar.ERA) || a.get(Calendar.YEAR) != b.get(Calendar.YEAR)) {
            return false;
        }
        switch (field) {
            case Calendar.YEAR:
                return true;
            case Calendar.MONTH:
                return a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
            case Calendar.WEEK_OF_YEAR:
                return a.get(Calendar.WEEK_OF_YEAR) == b.get(Calendar.WEEK_OF_YEAR);
            case Calendar.DAY_OF_MONTH:
            case Calendar.DAY_OF_YEAR:
            case Calendar.DAY_OF_WEEK:
                return a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
            case Calendar.HOUR:
            case Calendar.HOUR_OF_DAY:
                return a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
                        && a.get(Calendar.HOUR_OF_DAY) == b.get(Calendar.HOUR_OF_DAY);
            case Calendar.MINUTE:
                return time1 / 60000 == time2 / 60000;
            case Calendar.SECOND:
                return time1 / 1000 == time2 / 1000;
            default:
                return time1 == time2;
        }
    }
}
