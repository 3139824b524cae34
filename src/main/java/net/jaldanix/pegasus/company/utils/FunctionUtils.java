/*
 * Static helpers that format floats to at most one or two decimals, pack a number into BCD,
 * convert between HHMM integers and "HH:MM" strings, and work with dates as yyyyMMdd integers,
 * Monday-to-Sunday weeks, day differences and pattern formatting. No fields are shared. Each date
 * method builds its own SimpleDateFormat or Calendar on every call in the default time zone, so no
 * method depends on another being called first.
 */
package net.jaldanix.pegasus.company.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 通用方法类
 * 包含一些常用的通用方法
 * <p/>
 *
 */
@SuppressLint("SimpleDateFormat")
public class FunctionUtils {

    /**
     * 对数字进行逗位处理
     * 精确到第一位小数
     *
     * @param val
     * @return
     */
    public static String getFractionDigitsOne(float val) {
        // Uses the default locale's separators, with grouping off and trailing zeros dropped:
        // 3.14159f gives "3.1" and 2.0f gives "2".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(1);
        return nf.format(val);
    }

    /**
     * 对数字进行逗位处理
     * 精确到第二位小数
     *
     * @param val
     * @return
     */
    public static String getFractionDigitsTwo(float val) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(2);
        return nf.format(val);
    }

    /**
     * 将int类型的数据转为bcd
     *
     * @param num int数字
     * @return bcd数值
     */
    public static int intToBCD(int num) {
        // Puts the tens digit in the high nibble and the units in the low one: 45 becomes 4*16+5 =
        // 69 (0x45). This holds for 0 to 99.
        return num / 10 * 16 + num % 10;
    }

    /**
     * int类型转为时间
     *
     * @param time int型时间
     * @return String型时间
     */
    public static String intToTime(int time) {
        // The input packs hour*100+minute, so 930 splits into 9 and 30 and gives "09:30", with
        // each part zero-padded to two digits.
        int hour = time / 100;
        int min = time % 100;

        String string = null;
        if (hour < 10) {
            if (min < 10) {
                string = "0" + hour + ":0" + min;
            } else {
                string = "0" + hour + ":" + min;
            }
        } else {
            if (min < 10) {
                string = hour + ":0" + min;
            } else {
                string = hour + ":" + min;
            }
        }

        return string;
    }

    /**
     * 将字符串转为int类型的值
     *
     * @param time 时间
     * @return int型数据
     */
    public static int timeToInt(String time) {
        int i = 0;
        // Null, empty or colon-free text returns 0. "09:30" gives 9*100+30 = 930, the inverse of
        // intToTime. Non-numeric parts throw NumberFormatException.
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] arr = time.split(":");
            int hour = Integer.parseInt(arr[0]);
            int min = Integer.parseInt(arr[1]);
            i = hour * 100 + min;
        }
        return i;
    }

    /**
     * 日期转为8位的整数
     *
     * @param date 日期
     * @return
     */
    public static int dateTimeToInt(java.util.Date date) {
        // Parsing the formatted yyyyMMdd string gives year*10000 + month*100 + day, with months
        // counted from 1.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        dateFormat.setTimeZone(TimeZone.getDefault());
        String strDay = dateFormat.format(date);
        return Integer.valueOf(strDay);
    }

    /**
     * 得到一周的开始和结束日期
     */
    public static Date[] getWeekStartAndEnd(long milliseconds) {
        Date[] dates = new Date[2];// 0为开始日期，1为结束日期

        Calendar cal = Calendar.getInstance();

        cal.setTimeZone(TimeZone.getDefault());
        cal.setTimeInMillis(milliseconds);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 puts Monday at 0.
        // Sunday's -1 wraps to 6, which makes it the last day. A Wednesday gives 2 and steps back
        // two days.
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 2;
        // 周日算作本周最后一天
        if (day_of_week < 0) {
            day_of_week += 7;
        }
        // Only the date moves, so both results keep the input's time of day. The same Calendar is
        // mutated, which is why dates[0] is read before the next add.
        cal.add(Calendar.DAY_OF_MONTH, -day_of_week);
        System.out.println("first day of this week: " + cal.getTime());
        dates[0] = cal.getTime();

        cal.add(Calendar.DAY_OF_MONTH, 6);
        System.out.println("end day of this week: " + cal.getTime());
        dates[1] = cal.getTime();

        return dates;
    }

    /**
     * 按照日期比较大小,这里仅仅是比较大小,一般两个日期的格式是相同的
     * 如果相隔一天则返回1,相隔两天则返回2,如果时间相等则返回0,选中的日期在后则为负数
     *
     * @param nowDate   表示当前日期的整数(yyyyMMdd)
     * @param chooseDay 表示选中的日期的整数(yyyyMMdd)
     * @return
     */
    public static int compareDay(int nowDate, int chooseDay) {
        int diffDay = 0;
        if (nowDate == chooseDay) {
            return 0;
        } else {
            // The Calendar is cleared before both dates are set, so each lands at midnight in the
            // default zone. Months are 0-based, hence the -1. For yyyy0110 against yyyy0108 the
            // result is 2; swapped, it is -2.
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeZone(TimeZone.getDefault());
            startCal.clear();
            startCal.set(nowDate / 10000, nowDate % 10000 / 100 - 1, nowDate % 100);
            long nowMillis = startCal.getTimeInMillis();
            startCal.set(chooseDay / 10000, chooseDay % 10000 / 100 - 1, chooseDay % 100);
            // 按毫秒差换算天数, 四舍五入抵消夏令时的一小时
            diffDay = (int) Math.round((nowMillis - startCal.getTimeInMillis()) / (24 * 3600 * 1000.0));
        }
        return diffDay;
    }

    /**
     * 利用一个时间戳生成指定格式的日期
     *
     * @param milliseconds 毫秒
     * @param formatString 日期格式
     * @return 相应的字符串
     */
    public static String getFormatDate(long milliseconds, String formatString) {
        // SimpleDateFormat interprets the pattern and throws IllegalArgumentException for an
        // invalid one.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date(milliseconds));
    }
}
