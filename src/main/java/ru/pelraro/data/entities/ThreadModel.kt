/*
 * Carries one mail thread's display state plus optional order and payment details, and passes it
 * between Android components as a Parcel. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. The order item list is handled by OrderItemImpl's paired
 * helpers at the same position on both sides. CREATOR is what the platform uses to rebuild
 * instances, and equality and hashing cover all fourteen properties.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable

import ru.pelraro.logic.content.MailItemTransactionCategory

data class ThreadModel(val accountName: String,
                       val mailThreadId: String,
                       val subject: String,
                       val folderId: Long,
                       val isFlagged: Boolean,
                       val isUnread: Boolean,
                       val orderDeliveryDate: Long,
                       val orderUrl: String?,
                       val orderShopUrl: String?,
                       val orderItems: List<OrderItemImpl>,
                       val mailPaymentsMeta: String?,
                       val lastMessageId: String?,
                       val hasSmartReply: Boolean,
                       val category: MailItemTransactionCategory?) : Parcelable {
    /**
     * Rebuilds an instance from a Parcel positioned at the start of a written ThreadModel. The
     * first three strings are asserted non-null, so a null in any of them throws a
     * NullPointerException. Booleans come back true for any nonzero byte.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readLong(),
            source.readByte() != 0.toByte(),
            source.readByte() != 0.toByte(),
            source.readLong(),
            source.readString(),
            source.readString(),
            OrderItemImpl.readOrderItemsFromParcel(source),
            source.readString(),
            source.readString(),
            source.readByte() != 0.toByte(),
            // -1 is written when there is no category
            source.readInt().let { index -> if (index == -1) null else MailItemTransactionCategory.values()[index] })

    /**
     * Copies field by field, but orderItems passes the same list reference, so the copy shares
     * that list with the source.
     */
    constructor(item: ThreadModel) : this(
            item.accountName, item.mailThreadId, item.subject, item.folderId,
            item.isFlagged, item.isUnread, item.orderDeliveryDate,
            item.orderUrl, item.orderShopUrl, item.orderItems,
            item.mailPaymentsMeta, item.lastMessageId, item.hasSmartReply, item.category)

    /**
     * Booleans are written as a single byte, 1 or 0. Any change to the field order here must be
     * mirrored in the Parcel constructor, or every later field is read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(accountName)
        writeString(mailThreadId)
        writeString(subject)
        writeLong(folderId)
        writeByte((if (isFlagged) 1 else 0).toByte())
        writeByte((if (isUnread) 1 else 0).toByte())
        writeLong(orderDeliveryDate)
        writeString(orderUrl)
        writeString(orderShopUrl)
        // The list sits mid-stream, so the read side must call readOrderItemsFromParcel at this
        // same point.
        OrderItemImpl.writeOrderItemsListToParcel(orderItems, dest)
        writeString(mailPaymentsMeta)
        writeString(lastMessageId)
        writeByte((if (hasSmartReply) 1 else 0).toByte())
        // The ordinal ties the parcel to the enum's declaration order. For example, a category
        // with ordinal 2 is read back as values()[2], so reordering the constants between a write
        // and a read yields a different category.
        writeInt(category?.ordinal ?: -1)
    }

    override fun describeContents() = 0

    /**
     * Named CREATOR so the companion is exposed as the static field Android looks up when
     * unparceling. newArray returns an all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ThreadModel> {
        override fun createFromParcel(source: Parcel): ThreadModel = ThreadModel(source)

        override fun newArray(size: Int): Array<ThreadModel?> = arrayOfNulls(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means only exact ThreadModel instances can be equal.
        if (javaClass != other?.javaClass) return false

        other as ThreadModel

        if (mailThreadId != other.mailThreadId) return false
        if (accountName != other.accountName) return false
        if (subject != other.subject) return false
        if (folderId != other.folderId) return false
        if (isFlagged != other.isFlagged) return false
        if (isUnread != other.isUnread) return false
        if (orderDeliveryDate != other.orderDeliveryDate) return false
        if (orderUrl != other.orderUrl) return false
        if (orderShopUrl != other.orderShopUrl) return false
        if (orderItems != other.orderItems) return false
        if (mailPaymentsMeta != other.mailPaymentsMeta) return false
        if (lastMessageId != other.lastMessageId) return false
        if (hasSmartReply != other.hasSmartReply) return false
        if (category != other.category) return false

        return true
    }

    /**
     * Folds the same fields that equals compares with a multiplier of 31, and each nullable field
     * contributes 0 when null. As a result, equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = mailThreadId.hashCode()
        result = 31 * result + accountName.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + folderId.hashCode()
        result = 31 * result + isFlagged.hashCode()
        result = 31 * result + isUnread.hashCode()
        result = 31 * result + orderDeliveryDate.hashCode()
        result = 31 * result + (orderUrl?.hashCode() ?: 0)
        result = 31 * result + (orderShopUrl?.hashCode() ?: 0)
        result = 31 * result + orderItems.hashCode()
        result = 31 * result + (mailPaymentsMeta?.hashCode() ?: 0)
        result = 31 * result + (lastMessageId?.hashCode() ?: 0)
        result = 31 * result + (hasSmartReply.hashCode())
        result = 31 * result + (category?.hashCode() ?: 0)
        return result
    }

}
