package ru.pelraro.util.push

import android.os.Parcel
import android.os.Parcelable

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.mailbox.cmd.ObservableFuture

class UpdatePaymentMetaPushMessage : PushMessage, Parcelable {
    override fun accept(visitor: PushMessageVisitor): ObservableFuture<Void> = visitor.visit(this)

    val account: String
    val messageId: String
    val threadId: String?
    val folderId: Long
    val metaType: MailPaymentsMeta.Type
    val index: Int
    /**
     * Holds raw JSON text, which UpdatePaymentMetaWorker parses with JSONObject only when it runs
     * the save command.
     */
    val updatedFieldsJson: String

    constructor(
            eventId: Int,
            account: String,
            messageId: String,
            threadId: String?,
            folderId: Long,
            metaType: MailPaymentsMeta.Type,
            index: Int,
            updatedFieldsJson: String) : super(eventId) {
        this.account = account
        this.messageId = messageId
        this.threadId = threadId
        this.folderId = folderId
        this.metaType = metaType
        this.index = index
        this.updatedFieldsJson = updatedFieldsJson
    }

    /**
     * A null string is read back as "" for every non-null field, while threadId stays nullable. If
     * the stored name does not match a Type constant, valueOf throws IllegalArgumentException, and
     * an empty string falls into that case.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        account = parcel.readString() ?: ""
        messageId = parcel.readString() ?: ""
        threadId = parcel.readString()
        folderId = parcel.readLong()
        metaType = MailPaymentsMeta.Type.valueOf(parcel.readString() ?: "")
        index = parcel.readInt()
        updatedFieldsJson = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(account)
        dest.writeString(messageId)
        dest.writeString(threadId)
        dest.writeLong(folderId)
        // Stores the enum by its name so that valueOf in the parcel constructor can restore it.
        // This differs from the JSON value that the worker Params use.
        dest.writeString(metaType.name)
        dest.writeInt(index)
        dest.writeString(updatedFieldsJson)
    }

    /**
     * Returns 0 because the message carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "UpdatePaymentMetaPushMessage(account='$account', messageId='$messageId', threadId='$threadId', " +
                "folderId=$folderId, metaType=$metaType, index=$index, updatedFieldsJson='$updatedFieldsJson')"
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where the Parcelable mechanism looks
         * for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UpdatePaymentMetaPushMessage> = object : Parcelable.Creator<UpdatePaymentMetaPushMessage> {
            override fun createFromParcel(parcel: Parcel): UpdatePaymentMetaPushMessage {
                return UpdatePaymentMetaPushMessage(parcel)
            }

            override fun newArray(size: Int): Array<UpdatePaymentMetaPushMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
