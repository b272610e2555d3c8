/*
 * Estimates how many more times a periodic event fits between now and the birthday plus the
 * expected lifespan in years.
 */
package com.norvavan.born.utils

import com.norvavan.born.entity.EventEntity
import java.util.Calendar
import java.util.Date

fun getLeftTimes(birthday: Date, expectLife: Int, cycleUnit: EventEntity.CycleUnit, cycle: Int, time: Int): Int {
    val calendar = Calendar.getInstance()
    calendar.time = birthday
    calendar.add(Calendar.YEAR, expectLife)

    val diffDay = DateUtils.getDiffDay(DateUtils.getNow(), calendar.time).toInt()

    var result: Int = 0
    // Months count as 30 days and years as 360, and integer division drops partial cycles: a
    // 100-day difference with WEEK, cycle 2 and time 3 gives 100/14=7, times 3 = 21.
    when (cycleUnit) {
        EventEntity.CycleUnit.DAY -> result = diffDay / cycle * time
        EventEntity.CycleUnit.WEEK -> result = diffDay / (cycle * 7) * time
        EventEntity.CycleUnit.MONTH -> result = diffDay / (cycle * 30) * time
        EventEntity.CycleUnit.YEAR -> result = diffDay / (cycle * 360) * time
    }
    return result
}
