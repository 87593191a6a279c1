/*
 * Turns epoch-millisecond timestamps and second-based durations into display text, building a new
 * SimpleDateFormat on each call so no formatter is shared. The duration methods split a seconds
 * count into days, hours, minutes and seconds and zero-pad each field to two digits. formatTime
 * reads a resource colour through UniApplicationContext, so that context must be set up first.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getDataTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd",
                Locale.CHINA);
        // DateFormat.format(Object) accepts the long as a Number and reads it as epoch
        // milliseconds in the device's default time zone.
        return df.format(time);
    }

    public static String formatMs(long longdate){
        String time = "";
        Date date = new Date(longdate);
        // No locale is given, so the default locale applies; the month is unpadded and the day is
        // padded to two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("M月dd日");
        time = sdf.format(date);
        return time;
    }

    public static String formatAMs(long longdate){
        String time = "";
        Date date = new Date(longdate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月dd日");
        time = sdf.format(date);
        return time;
    }

    public static String getStrTime(String beginTime) {
        // Today's date is written with an unpadded day, so a replacement happens only where
        // beginTime writes the day without a leading zero, and every occurrence is replaced.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日");
        String format = simpleDateFormat.format(new Date());
        if (!TextUtils.isEmpty(beginTime) && beginTime.contains(format)) {
            return beginTime.replace(format, "今日");
        } else {
            return beginTime;
        }
    }

    public static SpannableStringBuilder formatTime(long mss) {
        // The input is a count of seconds: 90061 gives 1 day, 1 hour, 1 minute and 1 second.
        long days = mss / 86400;
        long hours = (mss % 86400) / 3600;
        long minutes = (mss % 3600) / 60;
        long seconds = mss % 60;
        String strMinute = "";
        String strSecond = "";
        String strHour = "";
        String strDay = "";
        String time = "";
        if (days < 10) {
            strDay = "0" + days;
        } else {
            strDay = "" + days;
        }
        if (hours < 10) {
            strHour = "0" + hours;
        } else {
            strHour = "" + hours;
        }

        if (minutes < 10) {
            strMinute = "0" + minutes;
        } else {
            strMinute = "" + minutes;
        }

        if (seconds < 10) {
            strSecond = "0" + seconds;
        } else {
            strSecond = "" + seconds;
        }
        // With a day or more only the day count is shown, so 90061 becomes "01 天" and the hours
        // are dropped; under a day, 3661 becomes "01:01:01".
        if (days > 0) {
            time = strDay + "";
        } else {
            time = strHour + ":" + strMinute + ":" + strSecond;
        }

        SpannableStringBuilder newString = new SpannableStringBuilder(time);
        // The span covers only the digits; text appended at the end of an INCLUSIVE_EXCLUSIVE span
        // falls outside it, so " 天" keeps the default colour.
        newString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(UniApplicationContext.getContext(), R.color.lesson_buy_status_color)), 0, newString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (days > 0) {
            newString = newString.append(" 天");
        }

        return newString;

    }

    public static String formatDayTime(long ms) {
        // Unit sizes count one input unit per second, so dd is 86400 and ms is read as seconds.
        int ss = 1;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;
        // The result is always four colon-separated fields with days first: 90061 gives
        // "01:01:01:01", and 100 or more days print all their digits.
        return strDay + ":" + strHour + ":" + strMinute + ":" + strSecond;
    }
}
