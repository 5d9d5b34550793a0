/*
 * Checks that TitleDate.setTime splits the current local time into a date text, a KK:mm time text
 * and an AM or PM drawable. It runs once in GMT and once twelve hours ahead, so both badges
 * appear, and it restores the default zone after each test.
 */
package kr.co.solrinia.bomplayer;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class TitleDateTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date()).toUpperCase(Locale.US);
    }

    /** Two zones twelve hours apart: one of them is in the morning, the other in the afternoon. */
    @Test
    public void setTimeGivesDateTimeAndTheAmPmBadge() {
        Set<Integer> badges = new HashSet<>();
        for (String id : new String[]{"GMT", "GMT+12:00"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(id));
            TitleDate title = new TitleDate();
            String expected;
            // Repeats until the expected text is the same before and after setTime, so a minute
            // turning over during the call can't fail the comparison.
            do {
                expected = now("EEE yyyy.M.d KK:mm a");
                title.setTime();
            } while (!expected.equals(now("EEE yyyy.M.d KK:mm a")));
            // For text ending in " 09:07 PM", dropping the last 9 characters leaves the weekday
            // and date. The characters from 8 to 3 before the end give "09:07".
            assertEquals(expected.substring(0, expected.length() - 9), title.getDate());
            assertEquals(expected.substring(expected.length() - 8, expected.length() - 3), title.getTime());
            assertEquals(expected.endsWith("AM") ? R.drawable.m_am : R.drawable.m_pm, title.getAmPm());
            badges.add(title.getAmPm());
        }
        assertEquals(2, badges.size());
    }
}
