package kr.co.solrinia.bomplayer;

import java.util.Calendar;

public class TitleDate {
    private int ampm;
    private String date;
    private String time;

    /**
     * Captures the current local time once. The getters return this snapshot until setTime is
     * called again.
     */
    public void setTime() {
        Calendar c = Calendar.getInstance();
        String s_week = "";
        // Calendar field numbers: 7 DAY_OF_WEEK (1 is Sunday, 7 is Saturday), 1 YEAR, 2 MONTH
        // (zero-based, hence +1), 5 DAY_OF_MONTH, 10 HOUR (12-hour clock, 0-11), 12 MINUTE, 9
        // AM_PM.
        int week = c.get(7);
        int year = c.get(1);
        int mon = c.get(2) + 1;
        int day = c.get(5);
        int hour = c.get(10);
        int min = c.get(12);
        int am = c.get(9);
        switch (week) {
            case 1:
                s_week = "SUN ";
                break;
            case 2:
                s_week = "MON ";
                break;
            case 3:
                s_week = "TUE ";
                break;
            case 4:
                s_week = "WED ";
                break;
            case 5:
                s_week = "THU ";
                break;
            case 6:
                s_week = "FRI ";
                break;
            case 7:
                s_week = "SAT ";
                break;
            default:
                break;
        }
        // Month and day are not zero-padded, unlike the time.
        this.date = s_week + String.valueOf(year) + "." + String.valueOf(mon) + "." + String.valueOf(day);
        this.time = "";
        // Zero-pads hour and minute, so 9 and 5 give "09:05". HOUR is 12-hour, so noon shows as
        // "00".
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
        if (am == 0) {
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
     * Returns a drawable resource id for the AM or PM badge, not a flag.
     */
    public int getAmPm() {
        if (this.ampm == 0) {
            return R.drawable.m_am;
        }
        return R.drawable.m_pm;
    }
}
