/*
 * Represents a local calendar day by truncating a timestamp to midnight in a private Calendar that
 * uses the default time zone. compareTo, equals and hashCode use only year, month and day, so two
 * timestamps on the same local day are equal. previousDay and now return new instances.
 */
package ru.pribelix.domain.date

import java.util.Calendar
import java.util.Date

class CalendarDay(timeInMillis: Long = -1) : Comparable<CalendarDay> {

    constructor(date: Date) : this(date.time)

    private val calendar: Calendar = Calendar.getInstance()
        .also {
            it.timeInMillis = timeInMillis
            it[Calendar.HOUR_OF_DAY] = 0
            it[Calendar.MINUTE] = 0
            it[Calendar.SECOND] = 0
            it[Calendar.MILLISECOND] = 0
        }

    val dayOfMonth: Int
        get() = calendar[Calendar.DAY_OF_MONTH]

    val month: Int
        get() = calendar[Calendar.MONTH]

    val year: Int
        get() = calendar[Calendar.YEAR]

    /**
     * Compares year, then month, then day by subtraction; only the sign matters, e.g. the same
     * year with month 2 against month 5 gives -3.
     */
    override fun compareTo(other: CalendarDay): Int {
        return run {
            val year = year - other.year
            if(year != 0) year else run {
                val month = month - other.month
                if(month != 0) month else {
                    this.dayOfMonth - other.dayOfMonth
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            else -> {
                if (other !is CalendarDay) return false
                this.year == other.year
                        && this.month == other.month
                        && this.dayOfMonth == other.dayOfMonth
            }
        }
    }

    override fun hashCode(): Int {
        var result = year
        result = 31 * result + month
        result = 31 * result + dayOfMonth
        return result
    }

    /**
     * Steps back on a copy, so this instance is unchanged; add rolls over month and year
     * boundaries.
     */
    fun previousDay(): CalendarDay {
        val previousDay = Calendar.getInstance()
        previousDay.time = calendar.time
        previousDay.add(Calendar.DAY_OF_MONTH, -1)
        return CalendarDay(previousDay.time)
    }

    /**
     * Month is zero-based, so 1 is added for display.
     */
    override fun toString(): String {
        return "$dayOfMonth/${month + 1}/$year"
    }

    companion object {

        fun now(): CalendarDay {
            return CalendarDay(System.currentTimeMillis())
        }
    }

}
