package com.norvavan.born.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. The getDiff* methods give the whole units from the first date to the second, as
 * text.
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-M-d";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static Date getNow() {
        return new Date();
    }

    /**
     * Whole calendar years, then the part of the year under way, cut to eight decimals, e.g.
     * "30.41235678".
     */
    public static String getLongDiffYear(Date from, Date to) {
        int years = getDiffUnits(from, to, Calendar.YEAR);
        Calendar start = calendar(from);
        start.add(Calendar.YEAR, years);
        Calendar end = calendar(from);
        end.add(Calendar.YEAR, years + 1);
        double part = (double) (to.getTime() - start.getTimeInMillis()) / (end.getTimeInMillis() - start.getTimeInMillis());
        return new BigDecimal(years + part).setScale(8, RoundingMode.DOWN).toPlainString();
    }

    public static String getDiffMonth(Date from, Date to) {
        return String.valueOf(getDiffUnits(from, to, Calendar.MONTH));
    }

    public static String getDiffWeek(Date from, Date to) {
        return String.valueOf((to.getTime() - from.getTime()) / (7 * DAY));
    }

    public static String getDiffDay(Date from, Date to) {
        return String.valueOf((to.getTime() - from.getTime()) / DAY);
    }

    public static String getDiffHour(Date from, Date to) {
        return String.valueOf((to.getTime() - from.getTime()) / HOUR);
    }

    public static String getDiffMinute(Date from, Date to) {
        return String.valueOf((to.getTime() - from.getTime()) / MINUTE);
    }

    /**
     * Time from earlier to later in days, hours and minutes, e.g. "3天5小时20分".
     */
    public static String getDiffTime(Date later, Date earlier) {
        long diff = later.getTime() - earlier.getTime();
        return diff / DAY + "天" + diff % DAY / HOUR + "小时" + diff % HOUR / MINUTE + "分";
    }

    /**
     * Parses year-month-day with or without padding, e.g. "1990-3-7"; null when it can't.
     */
    public static Date strToDate(String str) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String dateToStr(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Whole calendar years or months (field) from one date to a later one.
     */
    private static int getDiffUnits(Date from, Date to, int field) {
        Calendar start = calendar(from);
        Calendar end = calendar(to);
        int units = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        if (field == Calendar.MONTH) {
            units = units * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        }
        start.add(field, units);
        return start.after(end) ? units - 1 : units;
    }
}
