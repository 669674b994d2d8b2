package com.vk.auth.verification.base

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

/**
 * Where the wait for a confirmation code stands: waiting for the SMS sent (for delay ms from
 * initTime), then free to ask for the code again.
 */
sealed class CodeState : Parcelable {

    abstract class WithTime(val initTime: Long, val delay: Long) : CodeState() {
        /** The state that follows once the wait is over. */
        abstract fun next(): CodeState
    }

    class SmsWait(initTime: Long, delay: Long, val attempt: Int) : WithTime(initTime, delay) {
        override fun next(): CodeState = NotReceive(attempt)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(TAG_SMS_WAIT)
            dest.writeLong(initTime)
            dest.writeLong(delay)
            dest.writeInt(attempt)
        }
    }

    /** The wait is over and the code may be sent again. */
    class NotReceive(val attempt: Int) : CodeState() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(TAG_NOT_RECEIVE)
            dest.writeInt(attempt)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val DEFAULT_DELAY: Long = TimeUnit.SECONDS.toMillis(60)

        private const val TAG_SMS_WAIT = 0
        private const val TAG_NOT_RECEIVE = 1

        @JvmField
        val CREATOR = object : Parcelable.Creator<CodeState> {
            override fun createFromParcel(source: Parcel): CodeState = when (source.readInt()) {
                TAG_SMS_WAIT -> SmsWait(source.readLong(), source.readLong(), source.readInt())
                else -> NotReceive(source.readInt())
            }

            override fun newArray(size: Int) = arrayOfNulls<CodeState?>(size)
        }
    }
}
