/*
 * Turns epoch timestamps into short Chinese display strings, and builds option lists (days, hours,
 * quarter hours, rounds) for a time picker. The relative-time formatters compare the input with
 * the device clock at call time, so the same input gives different text as time passes.
 * getSelectTime and getToday15Minutes read the same clock, and both roll over to the next hour
 * from minute 45, matching getHoursLater. Some methods take milliseconds and some take seconds, as
 * noted below. Each formatter builds its own SimpleDateFormat per call, in the default time zone.
 */
package com.cyrelor.android.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	
    /**
     * Thresholds are in seconds, matching the second-based differences in the two
     * getTimeFormatText methods.
     */
    private static final long  minute = 60;// 1分钟
    private static final  long  hour =  3600;// 1小时
    private static final long  day =  24 * 3600;// 1天
    private static final long  month =  31 * day;// 月
    private static final long   year =  12 * month;// 年

    /**
     * Takes a millisecond timestamp and cuts the difference to now to whole seconds, then tests
     * from the largest unit down. For example, 2 days 3 hours ago is 183600 s, which is over one
     * day, and 183600 / 86400 gives "2天前". At 30 days or more it shows the month and day instead.
     * Minutes start only above 600 s, so anything up to 600 s, and any future time, reads "刚刚".
     */
    public static String getTimeFormatText(long timestrap) {
        /** 计算时间和当前时间差 */
    	Date curDate = new Date();
        long time = (curDate.getTime() - timestrap) / 1000;
        String tip = null;
        /** 转化成天数 如果大于30天 返回 具体日期信息 */
        if (time > day) {
            long days = time / day;
            if (days < 30) {
                tip = days + "天前";
            } else {
                tip = getMonthDayWithOutChange(timestrap);
            }
        } else if (time > hour) {/** 转化成小时 如果大于1小时 则显示多少小时前 */
            tip = time / hour + "小时前";
        } else if (time > 600) {
            tip = time / minute + "分钟前";
        } else {
            tip = "刚刚";
        }
        return tip;
    }

    /**
     * Takes a count of seconds: 125 gives "2分5秒", and 120 falls to the second branch for "2分0秒".
     */
    public static String getRemainTime(long time) {
        long sec = time % 60;
        if (sec > 0) {
            return (int) (time / 60) + "分" + sec + "秒";
        } else {
            return (int) (time / 60) + "分0秒";
        }

    }

    /**
     * Same ladder as getTimeFormatText, but the argument is in seconds, so it is compared with now
     * / 1000 and multiplied by 1000 before building the date text. Over one day it always shows
     * the month and day. From 61 s it shows minutes, e.g. 150 s gives "2分钟前".
     */
    public static String getTimeFormatText2(long timestrap) {
        /** 计算时间和当前时间差 */
    	Date curDate = new Date();
        long time = (curDate.getTime()/1000 - timestrap);
        String tip = null;
        /** 转化成天数 如果大于1天 返回 具体日期信息 */
        if (time > day) {
            long days = time / day;
            tip = getMonthDayWithOutChange(timestrap * 1000);
        } else if (time > hour) {/** 转化成小时 如果大于1小时 则显示多少小时前 */
            tip = time / hour + "小时前";
        } else if (time > minute) {
            tip = time / minute + "分钟前";
        } else {
            tip = "刚刚";
        }
        return tip;
    }

    /**
     * 时间显示  如 刚刚、x分钟前、今天 HH:mm、昨天 HH:mm，往年显示完整日期
     */
    public static String formatDisplayTime(long time) {
        // Formatting to minutes and parsing back drops the seconds and milliseconds of the input
        // before any comparison.
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
        String result = "";
        if (timeStr != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = sdf.parse(timeStr);
                Date now = new Date();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                // Parsing only the year yields midnight on 1 January of the current year; the next
                // line likewise yields midnight today.
                Date thisYear = sdf2.parse(sdf2.format(now));
                Date today = sdf3.parse(sdf3.format(now));
                // Midnight yesterday, taken as today's midnight minus 86400000 ms.
                Date beforeDay = new Date(today.getTime() - 24 * 3600 * 1000);
                if (date != null) {
                    sdf = new SimpleDateFormat("MM-dd HH:mm");
                    long nowTime = now.getTime();
                    long messageTime = date.getTime();
                    // Order matters: the earlier-year check runs first, so even a very recent time
                    // from last year shows the full date. A time in the future has a negative
                    // difference and lands in the ten-minute branch.
                    if (date.before(thisYear)) {
                        result = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                    } else if ((nowTime - messageTime) < 10 * 60 * 1000) {  //十分钟以内
                        result = "刚刚";
                    } else if ((nowTime - messageTime) < (60 * 60 * 1000)) {//一小时以内
                        // The division is integral before Math.ceil, so the value is rounded down:
                        // 1530000 ms ago gives 25, not 26.
                        result = (int) Math.ceil((nowTime - messageTime) / (1000 * 60)) + "分钟前";
                    } else if ((nowTime - messageTime) < (24 * 60 * 60 * 1000) && !date.before(today)) {//一天以内
                        result = "今天 " + new SimpleDateFormat("HH:mm").format(date);
                    } else if ((!date.before(beforeDay) && date.before(today))) {
                        result = "昨天 " + new SimpleDateFormat("HH:mm").format(date);
                    } else {
                        result = sdf.format(date);
                    }
                }
            } catch (Exception e) {
                // On a parse failure the result stays the empty string.
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 时间显示  往年显示完整日期，否则显示 昨天/今天/明天 HH:mm 等
     */
    public static String formatDisplayTime2(long time) {
        // Unlike formatDisplayTime, the parsed date only serves the earlier-year test, which
        // returns the full yyyy-MM-dd HH:mm text. A parse failure is logged and the day comparison
        // still runs.
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
        if (timeStr != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = sdf.parse(timeStr);
                Date now = new Date();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
                Date thisYear = sdf2.parse(sdf2.format(now));
                if (date.before(thisYear)) {
                    return timeStr;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String curTime = new SimpleDateFormat("HH:mm").format(new Date(time));
        Calendar cd = Calendar.getInstance();
        TimeZone tz = cd.getTimeZone();
        // Day numbers come from adding the zone's raw offset, which leaves out daylight saving, to
        // epoch milliseconds and dividing by 86400000. between is then the difference in calendar
        // days, e.g. -2 for the day before yesterday.
        int offor = tz.getRawOffset();
        long today = (System.currentTimeMillis() + offor) / (86400 * 1000);
        long pointday = (offor + time) / (86400 * 1000);
        int between = (int) (pointday - today);
        if (between == -1) {
            return "昨天 " + curTime;
        } else if (between == 0) {
            return "今天 " + curTime;
        } else if (between == 1) {
            return "明天 " + curTime;
        } else if (between == 2) {
            return "后天 " + curTime;
        } else if (between == -1) {
            return "昨天 " + curTime;
        } else if (between == -2) {
            return "前天 " + curTime;
        } else {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
        }
    }


    /**
     * Takes milliseconds. Integer.parseInt strips the month's leading zero but the day keeps it:
     * month and day parts 03 and 05 give "3月05日".
     */
    public static String getMonthDayWithOutChange(long cTime) {
        String str = "";
        String day = "";
        Date myDate = new Date(cTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String myDateStr = format.format(myDate);
        String[] strs = myDateStr.split("-");
        if (strs != null && myDateStr.length() > 0) {
            str = String.valueOf(Integer.parseInt(strs[1]));
            day = strs[2];
        }

        return str + "月" + day + "日";
    }

    /**
     * 返回时间格式化数据
     *
     * @param time 毫秒
     * @return yyyy-MM-dd HH:mm
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    //获取从今天开始的三天日期 如 08-09格式
    public static ArrayList<String> get72Day() {
        // Three MM-dd strings: today, then two more, each 86400000 ms later.
        long now = System.currentTimeMillis();
        ArrayList<String> dateList = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        dateList.add(format.format(new Date(now)));
        for (int i = 0; i < 2; i++) {
            now += 24 * 60 * 60 * 1000;
            dateList.add(format.format(new Date(now)));
        }
        return dateList;
    }

    //得到从当前小时（过了45分则从下一小时）到24时的所有整点
    public static ArrayList<String> getHoursLater() {
        ArrayList<String> hours = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int totalHours;
        // From minute 45 the current hour is skipped: at 14:50 the list is 15时 through 24时, and at
        // 23:50 it is only 24时. Hours under 10 get a leading zero.
        if (min >= 45) {
            totalHours = hour + 1;
        } else {
            totalHours = hour;
        }
        for (int i = totalHours; i <= 24; i++) {
            hours.add((i < 10 ? ("0" + i) : i) + "时");
        }
        return hours;
    }

    //得到从1时到当前小时的所有整点
    public static ArrayList<String> getHoursBefore() {
        ArrayList<String> hours = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Starts at 1, so at hour 0 the list is empty.
        for (int i = 1; i <= hour; i++) {
            hours.add((i < 10 ? ("0" + i) : i) + "时");
        }
        return hours;
    }

    //得到24小时 即1时-24时
    public static ArrayList<String> get24Hours() {
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {
            hours.add((i < 10 ? ("0" + i) : i) + "时");
        }
        return hours;
    }

    //得到23小时 即1小时-23小时
    public static ArrayList<String> get23Hours() {
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 1; i < 24; i++) {
            hours.add(i + "小时");
        }
        return hours;
    }

    //比赛次数  1-5局
    public static ArrayList<String> getMatchCount() {
        ArrayList<String> counts = new ArrayList<>();
        for (int i = 1; i < 6; i++) {
            counts.add(i + "局");
        }
        return counts;
    }

    //得到选定时间的毫秒数
    public static long getSelectTime(int hours, String minutes) {
        // Takes the current time back to the start of the hour, keeping seconds and milliseconds,
        // then adds the chosen quarter. It then adds hours minus one, or hours in full from minute
        // 45, matching getHoursLater's rollover. At 14:20, hours 3 with "30分" gives 16:30; at
        // 14:50 the same input gives 17:30. "15" is checked before "30" and "45", and "00分"
        // matches none, so it adds nothing.
        long time = System.currentTimeMillis();
        int curMinute = Calendar.getInstance().get(Calendar.MINUTE);
        time = time - curMinute * 60 * 1000;
        if (minutes.contains("15")) {
            time += 15 * 60 * 1000;
        } else if (minutes.contains("30")) {
            time += 30 * 60 * 1000;
        } else if (minutes.contains("45")) {
            time += 45 * 60 * 1000;
        } else {
            time += 0;
        }
        if (curMinute >= 45) {
            time += hours * 60 * 60 * 1000;
        } else {
            time += (hours - 1) * 60 * 60 * 1000;
        }
        return time;
    }

    //得到今天的15分钟间隔
    public static ArrayList<String> getToday15Minutes() {
        ArrayList<String> minutes = new ArrayList<>();
        // Lists the quarters still ahead in this hour, so at 14:20 the list is 30分 and 45分. From
        // minute 45 it lists all four, for the next hour.
        int curMinute = Calendar.getInstance().get(Calendar.MINUTE);
        if (curMinute < 15) {
            minutes.add("15分");
            minutes.add("30分");
            minutes.add("45分");
        } else if (curMinute < 30) {
            minutes.add("30分");
            minutes.add("45分");
        } else if (curMinute < 45) {
            minutes.add("45分");
        } else {
            minutes.add("00分");
            minutes.add("15分");
            minutes.add("30分");
            minutes.add("45分");
        }
        return minutes;
    }

    //得到15分钟间隔
    public static ArrayList<String> get15Minutes() {
        ArrayList<String> minutes = new ArrayList<>();
        minutes.add("00分");
        minutes.add("15分");
        minutes.add("30分");
        minutes.add("45分");
        return minutes;
    }

    //显示为 前天/昨天/今天/明天/后天 HH:mm，其余显示 MM-dd HH:mm
    public static String getTodayLaterTime(long time) {
        // Same day arithmetic as formatDisplayTime2 but without the earlier-year check, so a time
        // from a past year within two days of today still gets a relative word.
        String curTime = new SimpleDateFormat("HH:mm").format(new Date(time));
        Calendar cd = Calendar.getInstance();
        TimeZone tz = cd.getTimeZone();
        int offor = tz.getRawOffset();
        long today = (System.currentTimeMillis() + offor) / (86400 * 1000);
        long pointday = (offor + time) / (86400 * 1000);
        int between = (int) (pointday - today);
        if (between == 0) {
            return "今天 " + curTime;
        } else if (between == 1) {
            return "明天 " + curTime;
        } else if (between == 2) {
            return "后天 " + curTime;
        } else if (between == -1) {
            return "昨天 " + curTime;
        } else if (between == -2) {
            return "前天 " + curTime;
        } else {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
        }
    }

    //得到今天的24小时 即0-23时
    public static ArrayList<String> getToday24Hours() {
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add((i < 10 ? ("0" + i) : i) + "时");
        }
        return hours;

    }

    /**
     * 格式化时间
     *
     * @param time 秒级时间戳
     * @param format 时间格式，为空时使用 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(String time, String format) {
        // The literal text "null" is treated like a missing value and gives "".
        if (time == null || time.isEmpty() || time.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns the seconds into milliseconds as text, so "1500" becomes 1500000.
        // Text that is not a whole number makes Long.valueOf throw NumberFormatException.
        String date = sdf.format(new Date(Long.valueOf(time + "000")));   // 时间戳转换成时间
        return date;
    }


    /*
     * 距离结束时间的剩余天数，time 为秒级时间戳，已过期返回 0
     */

    public static String getEndTime(long time) {

        long t = System.currentTimeMillis();

        long l = time * 1000;

        // Integer division truncates toward zero, so 36 hours remaining gives 1. A time less than
        // a day in the past also gives 0, before the negative check.
        int day = (int) ((l - t) / (1000 * 60 * 60 * 24));

        return day < 0 ? "0" : day + "";
    }

}
