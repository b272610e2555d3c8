/*
 * Plain JUnit checks of the date arithmetic in DateUtils and of getLeftTimes, the counts the
 * screens show, worked through fixed dates.
 */
package com.norvavan.born

import com.norvavan.born.entity.EventEntity.CycleUnit
import com.norvavan.born.utils.DateUtils
import com.norvavan.born.utils.getLeftTimes
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.Date

/** The figures that the screens rest on. */
class RulesTest {
    /**
     * Midnight of the parsed day plus the given hours and minutes.
     */
    private fun date(text: String, hour: Int = 0, minute: Int = 0): Date =
            Date(DateUtils.strToDate(text).time + hour * 3600_000L + minute * 60_000L)

    @Test
    fun timesLeftPerCycleUnit() {
        // Born so that an expected life of 80 ends 1000 days (and an hour) from now.
        val birthday = Calendar.getInstance().apply {
            // The extra hour keeps the result at 1000 days while milliseconds pass during the
            // test.
            add(Calendar.HOUR, 24 * 1000 + 1)
            add(Calendar.YEAR, -80)
        }.time
        assertEquals(2000, getLeftTimes(birthday, 80, CycleUnit.DAY, 1, 2))
        // Every 2 weeks 3 times: 1000 / 14 = 71 periods, × 3 = 213; months count as 30 days (33 ×
        // 2 = 66), and 1000 days hold 2 whole years.
        assertEquals(1000 / 14 * 3, getLeftTimes(birthday, 80, CycleUnit.WEEK, 2, 3))
        assertEquals(1000 / 30 * 2, getLeftTimes(birthday, 80, CycleUnit.MONTH, 1, 2))
        assertEquals(2, getLeftTimes(birthday, 80, CycleUnit.YEAR, 1, 1))
    }

    @Test
    fun yearsFollowTheCalendar() {
        // 2020-9-5 is 182 of the 365 days after the 30th birthday, 0.498…, so 30.49; an hour
        // before the birthday gives 29.99.
        assertEquals("29.99", DateUtils.getLongDiffYear(date("1990-3-7"), date("2020-3-6", 23)).substring(0, 5))
        assertEquals("30.00000000", DateUtils.getLongDiffYear(date("1990-3-7"), date("2020-3-7")))
        assertEquals("30.49", DateUtils.getLongDiffYear(date("1990-3-7"), date("2020-9-5")).substring(0, 5))
    }

    @Test
    fun wholeUnitsBetweenDates() {
        val from = date("2020-1-31")
        // Jan 31 plus one month is clamped to Feb 29, which is after Feb 28, so the count drops to
        // 0; Mar 1 likewise gives 1, and 2021-3-1 gives 13.
        assertEquals("0", DateUtils.getDiffMonth(from, date("2020-2-28")))
        assertEquals("1", DateUtils.getDiffMonth(from, date("2020-3-1")))
        assertEquals("13", DateUtils.getDiffMonth(from, date("2021-3-1")))
        val to = date("2020-2-14", 5, 30)
        assertEquals("2", DateUtils.getDiffWeek(from, to))
        assertEquals("14", DateUtils.getDiffDay(from, to))
        assertEquals("${14 * 24 + 5}", DateUtils.getDiffHour(from, to))
        assertEquals("${(14 * 24 + 5) * 60 + 30}", DateUtils.getDiffMinute(from, to))
        assertEquals("14天5小时30分", DateUtils.getDiffTime(to, from))
    }

    @Test
    fun datesAsTheScreensWriteThem() {
        val date = DateUtils.strToDate("1990-3-7")
        assertEquals(Calendar.getInstance().apply { clear(); set(1990, 2, 7) }.time, date)
        // Padded and unpadded input parse to the same date; output is unpadded.
        assertEquals(date, DateUtils.strToDate("1990-03-07"))
        assertEquals("1990-3-7", DateUtils.dateToStr(date))
    }
}
