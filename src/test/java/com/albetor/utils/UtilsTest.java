/*
 * Plain JUnit tests, run without Robolectric, for two Utils helpers: the seconds between two
 * HH:mm:ss times, wrapping past midnight, and the blink pattern string for a given number of
 * flashes.
 */
package com.albetor.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilsTest {

    @Test
    public void secondsBetweenTwoTimesWrapPastMidnight() {
        // Wraps past midnight: 5 seconds up to 24:00:00 plus 3 seconds after it gives 8.
        assertEquals(8, Utils.betweenTwoTimes("23:59:55", "00:00:03"));
        assertEquals(15, Utils.betweenTwoTimes("23:59:50", "00:00:05"));
        assertEquals(3600, Utils.betweenTwoTimes("10:00:00", "11:00:00"));
        assertEquals(0, Utils.betweenTwoTimes("10:00:00", "10:00:00"));
        // An empty start time counts as midnight, so the result is the end time's seconds since
        // 00:00:00.
        assertEquals(30, Utils.betweenTwoTimes("", "00:00:30"));
    }

    @Test
    public void blinkPatternHasAnOffAndAnOnStepPerFlash() {
        // Each flash adds one "10" pair, so 3 flashes give six steps and 6 flashes give twelve.
        assertEquals("101010", Utils.getStringtoNumbers(3));
        assertEquals(12, Utils.getStringtoNumbers(6).length());
    }
}
