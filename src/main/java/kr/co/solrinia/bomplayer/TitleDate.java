/*
 * Reads the current time from Calendar on each setTime call and stores three display values: a
 * date string, a zero-padded 12-hour time string and an AM/PM flag. The getters only return what
 * the last setTime stored, so setTime must run first. Before that, getDate and getTime return null
 * and getAmPm gives the AM drawable.
 */
package kr.co.solrinia.bomplayer;

import java.util.Calendar;

public class TitleDate {
    private int ampm;
    private String date;
    private String time;

    public void setTime() {
        Calendar c = Calendar.getInstance();
        String s_week = "";
        // MONTH is zero-based, hence +1. HOUR is the 12-hour clock, 0-11.
        int week = c.get(Calendar.DAY_OF_WEEK);
        int year = c.get(Calendar.YEAR);
        int mon = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR);
        int min = c.get(Calendar.MINUTE);
        int am = c.get(Calendar.AM_PM);
        // Each day token carries its own trailing space, so the date line below can join it
        // straight to the year.
        switch (week) {
            case Calendar.SUNDAY:
                s_week = "SUN ";
                break;
            case Calendar.MONDAY:
                s_week = "MON ";
                break;
            case Calendar.TUESDAY:
                s_week = "TUE ";
                break;
            case Calendar.WEDNESDAY:
                s_week = "WED ";
                break;
            case Calendar.THURSDAY:
                s_week = "THU ";
                break;
            case Calendar.FRIDAY:
                s_week = "FRI ";
                break;
            case Calendar.SATURDAY:
                s_week = "SAT ";
                break;
            default:
                break;
        }
        // Month and day are not zero-padded, unlike the hour and minute below.
        this.date = s_week + String.valueOf(year) + "." + String.valueOf(mon) + "." + String.valueOf(day);
        this.time = "";
        // Hour and minute are each padded to two digits, so hour 9 and minute 5 give "09:05". At
        // 12:30 PM, HOUR is 0, which gives "00:30" together with the PM flag.
        if (hour < 10) {
            this.time = "0" + String.valueOf(hour);
            if (min < 10) {
                this.time += ":0" + String.valueOf(min);
            } else {
                this.time += ":" + String.valueOf(min);
            }
        } else {
            this.time = String.valueOf(hour);
            if (min < 10) {
                this.time += ":0" + String.valueOf(min);
            } else {
                this.time += ":" + String.valueOf(min);
            }
        }
        if (am == Calendar.AM) {
            this.ampm = 0;
        } else {
            this.ampm = 1;
        }
    }

    public String getDate() {
        return this.date;
    }

    public String getTime() {
        return this.time;
    }

    /**
     * Returns a drawable resource id, not text: m_am when the stored flag is 0, and m_pm
     * otherwise.
     */
    public int getAmPm() {
        if (this.ampm == 0) {
            return R.drawable.m_am;
        }
        return R.drawable.m_pm;
    }
}
