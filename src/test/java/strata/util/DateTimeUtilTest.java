/*
 * Checks DateTimeUtil's GUI date format "MM/dd/yyyy HH:mm": parsing, formatting, and subtracting a
 * millisecond modifier.
 */
package strata.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateTimeUtilTest
{
    @Test
    public void extractsGuiDate()
    {
        // Month and day without leading zeros are read; getDateString writes them back padded to
        // two digits.
        Date d = DateTimeUtil.extractDate("10/1/2001 12:00");
        assertEquals(new GregorianCalendar(2001, Calendar.OCTOBER, 1, 12, 0).getTime(), d);
        assertEquals("10/01/2001 12:00", DateTimeUtil.getDateString(d));
    }

    @Test
    public void unreadableDateIsNull()
    {
        // Unparseable text gives null, not an exception.
        assertNull(DateTimeUtil.extractDate("yesterday"));
    }

    @Test
    public void subtractsModifier()
    {
        // The modifier is 14 days in milliseconds, 14 × 86400000 = 1209600000; subtracted from 15
        // October it gives 1 October at the same hour.
        Date d = DateTimeUtil.computeStringDate("10/15/2001 12:00", "MM/dd/yyyy HH:mm", 14L * 24 * 3600 * 1000,
            "subtract");
        assertEquals("10/01/2001 12:00", DateTimeUtil.getDateString(d));
    }
}
