/*
 * Describes an incoming call push with account, room URL, inviter email and inviter nickname,
 * carried through an Android Parcel and dispatched to a PushMessageVisitor by accept.
 */
package ru.pelraro.util.push

import android.os.Parcel
import android.os.Parcelable
import ru.pelraro.mailbox.cmd.ObservableFuture

internal data class IncomingCallPush(val account: String,
                                     val roomUrl: String,
                                     val inviterEmail: String,
                                     val inviterNickname: String) : PushMessage(400) {

    /**
     * Reads the strings in write order; a null one makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!)

    override fun accept(visitor: PushMessageVisitor): ObservableFuture<Void> {
        return visitor.visit(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(roomUrl)
        parcel.writeString(inviterEmail)
        parcel.writeString(inviterNickname)
    }

    companion object CREATOR : Parcelable.Creator<IncomingCallPush> {
        override fun createFromParcel(parcel: Parcel): IncomingCallPush {
            return IncomingCallPush(parcel)
        }

        override fun newArray(size: Int): Array<IncomingCallPush?> {
            return arrayOfNulls(size)
        }
    }
}
