/*
 * Describes an incoming call push that has been processed, with account, room URL, reason and an
 * event id handed to PushMessage, and carries it through an Android Parcel. accept lets a
 * PushMessageVisitor pick its overload for this type.
 */
package ru.pelraro.util.push

import android.os.Parcel
import android.os.Parcelable
import ru.pelraro.mailbox.cmd.ObservableFuture

internal data class IncomingCallProcessedPush(val account: String,
                                              val roomUrl: String,
                                              val reason: String,
                                              private val pushEventId: Int) : PushMessage(pushEventId) {

    /**
     * Reads the four values in the order writeToParcel writes them; a null string makes the !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt())

    override fun accept(visitor: PushMessageVisitor): ObservableFuture<Void> {
        return visitor.visit(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(roomUrl)
        parcel.writeString(reason)
        parcel.writeInt(pushEventId)
    }

    companion object CREATOR : Parcelable.Creator<IncomingCallProcessedPush> {
        override fun createFromParcel(parcel: Parcel): IncomingCallProcessedPush {
            return IncomingCallProcessedPush(parcel)
        }

        override fun newArray(size: Int): Array<IncomingCallProcessedPush?> {
            return arrayOfNulls(size)
        }
    }
}
