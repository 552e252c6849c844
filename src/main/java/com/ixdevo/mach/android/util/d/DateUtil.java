/*
 * Formats, parses, shifts and compares dates kept as strings, and works out the T+1 settlement
 * day. parse is the shared entry point. Most other methods treat its null result as unknown and
 * fall back to today, zero, false or the input text. A fresh SimpleDateFormat is built for each
 * call, so no formatter state is shared between threads. querySettleDate asks the server about the
 * next 30 days, and uses a Saturday/Sunday rule for any day the answer lacks or when the request
 * fails.
 */
package com.ixdevo.mach.android.util.d;

import android.content.Context;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.bean.ResHolidayWeekDayBean;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.net.ApiFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 日期工具：日期统一为 yyyy-MM-dd，时间为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {
    private static final String TAG = "DateUtil";

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Patterns tried, in order, by {@link #parse(String)}.
     */
    private static final String[] PATTERNS = {DATE_TIME_PATTERN, "yyyy-MM-dd HH:mm", DATE_PATTERN,
            "yyyyMMddHHmmss", "yyyyMMdd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 结算日期查询结果
     */
    public interface DateCallback {
        void showSettlementDate(String date);

        void onNextHoliday(String holiday);
    }

    private static String format(Date date, String pattern) {
        // SimpleDateFormat is not thread-safe, so each call builds its own; the locale is fixed to
        // China.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Parses a date or date-time string in any of the known patterns; null when it cannot.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        // Patterns are tried in array order. When none fits, text longer than 19 characters is cut
        // to its first 19 and parsed again, which drops a trailing fraction such as ".0".
        for (String pattern : PATTERNS) {
            // Only patterns whose length matches the text are tried. This stops a prefix match
            // such as "2024-01-01 10:00" parsing as yyyy-MM-dd with its time ignored. "2024-01-01"
            // (10 characters) is tried against yyyy-MM-dd and yyyy/MM/dd only.
            if (pattern.length() != text.length()) {
                continue;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            sdf.setLenient(false);
            try {
                return sdf.parse(text);
            } catch (ParseException ignored) {
            }
        }
        // e.g. "2024-01-01 10:00:00.0"
        return text.length() > DATE_TIME_PATTERN.length() ? parse(text.substring(0, DATE_TIME_PATTERN.length())) : null;
    }

    private static boolean isDateOnly(String text) {
        // Ten characters or fewer counts as a date without a time; null is not date-only.
        return text != null && text.trim().length() <= DATE_PATTERN.length();
    }

    // ---------------- 当前时间 ----------------

    public static String getToday() {
        return format(new Date(), DATE_PATTERN);
    }

    public static String today() {
        return getToday();
    }

    public static String getTodayDate() {
        return getToday();
    }

    /**
     * 以日期为键的前缀，例如 20240101_
     */
    public static String getTodayKey() {
        return format(new Date(), "yyyyMMdd") + "_";
    }

    public static String getCurrentDate() {
        return getToday();
    }

    public static String getCurrentDateTime() {
        return format(new Date(), DATE_TIME_PATTERN);
    }

    public static String getCurrentTime() {
        return format(new Date(), "HH:mm:ss");
    }

    public static String getTimestampFileName() {
        return format(new Date(), "yyyyMMddHHmmssSSS") + ".jpg";
    }

    // ---------------- 格式化 ----------------

    public static String formatDate(Date date) {
        return format(date, DATE_PATTERN);
    }

    public static String format(Date date) {
        return format(date, DATE_PATTERN);
    }

    /**
     * yyyy-MM-dd -> M月d日; text that cannot be parsed is returned as is.
     */
    public static String formatDate(String date) {
        Date d = parse(date);
        // Example: "2024-03-05" becomes "3月5日"; date-time text works as well.
        return d == null ? date : format(d, "M月d日");
    }

    /**
     * yyyy-MM-dd... -> yyyy年MM月
     */
    public static String formatYearMonth(String dateTime) {
        Date d = parse(dateTime);
        if (d == null) {
            // A text that parse rejects, such as "2024-03-05T10:00" (16 characters, no pattern),
            // gets a second try with its first 10 characters, "2024-03-05".
            d = parse(dateTime == null || dateTime.length() < 10 ? dateTime : dateTime.substring(0, 10));
        }
        return d == null ? dateTime : format(d, "yyyy年MM月");
    }

    public static String getWeekDay(String dateTime) {
        Date d = parse(dateTime);
        if (d == null && dateTime != null && dateTime.length() >= 10) {
            d = parse(dateTime.substring(0, 10));
        }
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Example: "2024-01-01" is a Monday, DAY_OF_WEEK 2, giving "星期一".
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // ---------------- 偏移 ----------------

    private static String addDays(Date base, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(base);
        // Calendar.add rolls over months and years: "2024-01-31" plus 1 gives "2024-02-01". The
        // time of day is dropped by formatting.
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(c.getTime(), DATE_PATTERN);
    }

    public static String getDateByDayOffset(int days) {
        return addDays(new Date(), days);
    }

    public static String offsetToday(int days) {
        return addDays(new Date(), days);
    }

    /**
     * @param date yyyy-MM-dd; unparsable dates count from today
     */
    public static String offsetDate(String date, int days) {
        Date d = parse(date);
        // Example: ("2024-01-08", -7) gives "2024-01-01"; null or unparsable text counts from
        // today.
        return addDays(d == null ? new Date() : d, days);
    }

    /**
     * @param offset 天数，如 "-7"
     * @param date   基准日期，空串表示今天
     */
    public static String getDateByOffset(String offset, String date) {
        int days;
        try {
            // A null or non-numeric offset falls into the catch and means 0, so the base date is
            // returned unshifted.
            days = Integer.parseInt(offset.trim());
        } catch (Exception e) {
            days = 0;
        }
        return offsetDate(date, days);
    }

    public static String getOffsetDate(String offset, String date) {
        return getDateByOffset(offset, date);
    }

    // ---------------- 比较 ----------------

    /**
     * @return 负数、0、正数：first 早于、等于、晚于 second；无法解析的视为相等
     */
    public static int compareDate(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        if (a == null || b == null) {
            return 0;
        }
        // Compares down to the millisecond: "2024-01-01" equals "2024-01-01 00:00:00" but is
        // earlier than "2024-01-01 10:00".
        return a.compareTo(b);
    }

    public static int compareDates(String first, String second) {
        return compareDate(first, second);
    }

    public static int compareTime(String first, String second) {
        return compareDate(first, second);
    }

    /**
     * 两个日期之间的自然天数（second - first）
     */
    public static long daysBetween(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        if (a == null || b == null) {
            return 0;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // Times are cleared so only calendar days count, and rounding absorbs 23- or 25-hour days.
        // "2024-01-01 23:00" to "2024-01-02 01:00" gives 1.
        clearTime(ca);
        clearTime(cb);
        return Math.round((cb.getTimeInMillis() - ca.getTimeInMillis()) / (24d * 3600 * 1000));
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * begin <= now <= end；只有日期的结束时间包含当天
     */
    public static boolean isInRange(String begin, String now, String end) {
        Date b = parse(begin);
        Date n = parse(now);
        Date e = parse(end);
        // Any bound or the checked time that cannot be parsed makes the range check false.
        if (b == null || n == null || e == null) {
            return false;
        }
        if (isDateOnly(end)) {
            // A date-only end is moved to its last millisecond, so end "2024-01-31" includes
            // 23:59:59.999 that day; a date-only begin stays at midnight.
            e = new Date(e.getTime() + 24L * 3600 * 1000 - 1);
        }
        return !n.before(b) && !n.after(e);
    }

    /**
     * 当前时刻（HH:mm:ss）是否在 start 与 end 之间；end 早于 start 时表示跨过零点
     */
    public static boolean isInTimeRange(String start, String end) {
        int s = secondsOfDay(start);
        int e = secondsOfDay(end);
        // A bound that cannot be read makes the result false.
        if (s < 0 || e < 0) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        // Both bounds are inclusive. For start 22:00 and end 06:00, s = 79200 > e = 21600, so the
        // current time matches when it is 79200 or later, or 21600 or earlier.
        if (s <= e) {
            return now >= s && now <= e;
        }
        return now >= s || now <= e;
    }

    private static int secondsOfDay(String time) {
        if (time == null) {
            return -1;
        }
        // Example: "9:30" gives 9×3600 + 30×60 = 34200, with missing parts counted as 0. An empty
        // or non-numeric part throws NumberFormatException and gives -1.
        String[] parts = time.trim().split(":");
        try {
            int h = Integer.parseInt(parts[0]);
            int m = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            int sec = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
            return h * 3600 + m * 60 + sec;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------- 结算日 ----------------

    /**
     * 查询工作日定义，T+1 结算日为明天起的第一个工作日。
     * 服务器返回 日期(yyyy-MM-dd) -> "1" 节假日 / "0" 工作日；未返回的日期按周末休息计算。
     */
    public static void querySettleDate(Context context, final DateCallback callback) {
        // The window starts tomorrow, so today is never the settlement day; it ends 30 days out.
        final String startDate = getDateByDayOffset(1);
        final String endDate = getDateByDayOffset(30);
        ApiFactory.createApi(Device.IXDEVO_WEB_HOST)
                .queryWeekdayDefine(startDate, endDate, "1")
                .enqueue(new Callback<ResHolidayWeekDayBean>() {
                    @Override
                    public void onResponse(Call<ResHolidayWeekDayBean> call, Response<ResHolidayWeekDayBean> response) {
                        ResHolidayWeekDayBean bean = response.body();
                        // A null body or a failed result leaves days null, so every day is judged
                        // by the weekend rule.
                        Map<String, String> days = bean != null && bean.isSucceed() ? bean.getData() : null;
                        deliver(startDate, days, callback);
                    }

                    @Override
                    public void onFailure(Call<ResHolidayWeekDayBean> call, Throwable t) {
                        LogUtil2.logDebug(TAG, "queryWeekdayDefine failed " + t);
                        deliver(startDate, null, callback);
                    }
                });
    }

    private static void deliver(String startDate, Map<String, String> days, DateCallback callback) {
        String settleDate = null;
        String nextHoliday = null;
        // Walks up to 30 days from startDate and stops once both a working day and a holiday are
        // found. Example, tomorrow a Saturday with no server data: Saturday becomes the next
        // holiday, Sunday is skipped, and Monday becomes the settlement date.
        for (int i = 0; i < 30 && (settleDate == null || nextHoliday == null); i++) {
            String day = offsetDate(startDate, i);
            if (isHoliday(day, days)) {
                if (nextHoliday == null) {
                    nextHoliday = day;
                }
            } else if (settleDate == null) {
                settleDate = day;
            }
        }
        if (callback != null) {
            // If all 30 days are holidays, startDate is reported as the settlement date; with no
            // holiday found, the next holiday is an empty string.
            callback.showSettlementDate(settleDate == null ? startDate : settleDate);
            callback.onNextHoliday(nextHoliday == null ? "" : nextHoliday);
        }
    }

    private static boolean isHoliday(String day, Map<String, String> days) {
        if (days != null && days.containsKey(day)) {
            // A server entry overrides the weekday: "0" on a Saturday makes it a working day, and
            // any value other than "1" counts as working.
            return "1".equals(days.get(day));
        }
        Calendar c = Calendar.getInstance();
        // day always comes from offsetDate in yyyy-MM-dd form, so parse succeeds here.
        c.setTime(parse(day));
        int dow = c.get(Calendar.DAY_OF_WEEK);
        return dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
    }
}
