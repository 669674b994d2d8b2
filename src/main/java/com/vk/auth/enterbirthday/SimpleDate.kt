/*
 * Stores a calendar day as day, 0-based month and year, matching Calendar fields. It converts to
 * Calendar, Date, milliseconds and seconds, and can be passed in a Parcel.
 */
package com.vk.auth.enterbirthday

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.Date

data class SimpleDate internal constructor(val dayOfMonth: Int, val month: Int, val year: Int): Parcelable {

    constructor(calendar: Calendar): this(
        calendar[Calendar.DAY_OF_MONTH],
        calendar[Calendar.MONTH],
        calendar[Calendar.YEAR]
    )

    /**
     * The day fields are set on a calendar for now, so hour, minute, second and millisecond keep
     * the current time and results shift between calls.
     */
    fun toCalendar(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)
        return calendar
    }

    fun toDate(): Date = Date(toMillis())

    fun toMillis(): Long = toCalendar().timeInMillis

    /**
     * Integer division drops the milliseconds; for example, 1500 ms becomes 1 s.
     */
    fun toSeconds(): Long = toMillis() / 1000

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as day, month, year, and createFromParcel must read them in that same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(dayOfMonth)
            writeInt(month)
            writeInt(year)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SimpleDate> = object : Parcelable.Creator<SimpleDate> {

            // Kotlin evaluates the three reads left to right, matching the constructor's day,
            // month, year order.
            override fun createFromParcel(source: Parcel) = SimpleDate(
                source.readInt(), source.readInt(), source.readInt())

            override fun newArray(size: Int): Array<SimpleDate?> = arrayOfNulls(size)
        }
    }
}
