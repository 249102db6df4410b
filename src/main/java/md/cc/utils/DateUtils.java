/*
 * Static helpers that turn "yyyy-MM-dd HH:mm:ss" timestamp strings into other patterns or shorter
 * forms, either by parsing and reformatting or by cutting characters, and that format the current
 * clock time.
 */
package md.cc.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 默认时间格式2015-09-09 12:12:12 转成想要的时间格式
     *
     * @param toPattern 需要转换访问格式
     * @param date      默认时间格式
     * @return  时间转换成字符串
     */
    public static String format(String toPattern, String date) {
        // The input must begin in this pattern for parsing to succeed.
        DateFormat startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Date start = null;
        try {
            // A date not matching throws ParseException, which is printed and leads to the null
            // return; e.g. date "2015-09-09 12:12:12" with toPattern "MM/dd" gives "09/09".
            start = startDate.parse(date);

            DateFormat sdf = new SimpleDateFormat(toPattern, Locale.getDefault());
            return sdf.format(start);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * 格式化时间格式
     * 格式为2015-09-09 12:12:12->2015-09-09
     *
     * @param time 默认时间格式
     * @return 字符串
     */
    public static String subDateYear(String time) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        // Keeps the first ten characters, the yyyy-MM-dd part; a non-empty string shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        return time.substring(0, 10);
    }

    ///  2017-03-16 16:33:00 ->2017-03-16 16:33
    public static String subYearHHmm(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        // Drops the last three characters, the ":ss" of a full timestamp; a non-empty string under
        // three characters long throws.
        return s.substring(0, s.length() - 3);
    }

    /**
     * 得到当前时间
     *
     * @return String
     */
    public static String getCurrentDate() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return formatter.format(currentTime);
    }

    public static String getCurrentTime() {
        Date currentTime = Calendar.getInstance().getTime();
        // 24-hour hours and minutes only, e.g. "16:33".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(currentTime);
    }
}
