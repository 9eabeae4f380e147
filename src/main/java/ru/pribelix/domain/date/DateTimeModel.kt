/*
 * Wraps an epoch millisecond timestamp; ordering, equality and hashing use the exact millisecond,
 * while calendarDay, computed once at construction, gives its local day.
 */
package ru.pribelix.domain.date

import java.util.Date

class DateTimeModel(val dateInMillis: Long) : Comparable<DateTimeModel> {

    val calendarDay: CalendarDay = CalendarDay(dateInMillis)

    override fun compareTo(other: DateTimeModel): Int {
        return when {
            this.dateInMillis < other.dateInMillis -> -1
            this.dateInMillis == other.dateInMillis -> 0
            else -> 1
        }
    }

    fun toJavaDate(): Date {
        return Date(dateInMillis)
    }

    /**
     * Two models on the same day but with different milliseconds are unequal, even though their
     * calendarDay values are equal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            else -> {
                other is DateTimeModel && this.dateInMillis == other.dateInMillis
            }
        }
    }

    override fun hashCode(): Int {
        return dateInMillis.hashCode()
    }

    override fun toString(): String {
        return "DateTimeModel(dateInMillis=$dateInMillis)"
    }

}
