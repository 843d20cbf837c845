/*
 * Checks countdown text: msToTime gives hours:minutes:seconds and msToMinutes gives total
 * minutes:seconds, with leftover milliseconds dropped.
 */
package com.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GUtilsTest {

    @Test
    public void formatsCountdowns() {
        assertEquals("01:02:03", GUtils.msToTime(3723999));
        assertEquals("12:00:00", GUtils.msToTime(43200000));
        assertEquals("00:59", GUtils.msToMinutes(59999));
        assertEquals("300:00", GUtils.msToMinutes(18000000));
    }
}
