/*
 * Checks that DateFormatter writes a Calendar as a digit string, reads that string back into a
 * Calendar, and gives numeric values that grow with time.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class DateFormatterTest {

    @Test
    public void storedDateReadsBackAndOrdersByTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 20, 14, 30);
        String stored = DateFormatter.toDateString(calendar);
        // The string is four digits of year followed by two each of month, day, hour and minute.
        // Months count from 1, so March, which Calendar numbers 2, is written 03.
        assertEquals("202403201430", stored);
        Calendar back = DateFormatter.toCalendar(stored);
        assertEquals(2024, back.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, back.get(Calendar.MONTH));
        assertEquals(30, back.get(Calendar.MINUTE));
        // clone gives a separate Calendar, so adding a minute leaves calendar unchanged for the
        // comparison.
        Calendar later = (Calendar) calendar.clone();
        later.add(Calendar.MINUTE, 1);
        assertTrue(DateFormatter.toDateValue(later) > DateFormatter.toDateValue(calendar));
    }
}
