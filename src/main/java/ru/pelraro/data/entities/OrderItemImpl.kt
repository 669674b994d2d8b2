/*
 * ORMLite row for an order item that can also be parceled together with its parent MailThread.
 * writeToParcel writes four strings, the id, a flag and, if the flag is set, the thread; the
 * Parcel constructor reads them back in that same order and adds itself to the thread's
 * orderItems. The companion's list helpers never write the items themselves. They write only the
 * thread of the first item that has one, and they rebuild the list from that thread's orderItems.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.ui.fragments.adapter.order.OrderItem

@DatabaseTable(tableName = "order_item")
data class OrderItemImpl(

        @DatabaseField(columnName = "account")
        val account: String = "",
        @DatabaseField(columnName = "itemUrl")
        override var name: String = "",
        @DatabaseField(columnName = "name")
        override var itemUrl: String = "",
        @DatabaseField(columnName = "img")
        override var imageUrl: String = ""
) : Parcelable, Serializable, Comparable<OrderItemImpl>, RawId<Any?>, OrderItem {
    @DatabaseField(columnName = "_id", generatedId = true)
    var id: Int = 0
    @DatabaseField(columnName = "mail_thread", foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1,
            indexName = "mail_thread_representation_thread_index")
    var mailThread: MailThread? = null
    /**
     * Once writeToParcel runs on an item without a thread, this becomes false and stays false, so
     * later writes skip the thread too.
     */
    var parcelParent = true

    override fun setGeneratedId(value: Any?) {
        setGeneratedId((value as Number).toInt())
    }

    override fun getGeneratedId(): Int {
        return id
    }

    fun setGeneratedId(id: Int) {
        this.id = id
    }

    /**
     * Compares by generated id only, so two unsaved items (both id 0) compare as equal.
     */
    override fun compareTo(other: OrderItemImpl): Int {
        return id.compareTo(other.id)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any reordering on either side
     * corrupts every later read.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!) {
        id = parcel.readInt()
        parcelParent = parcel.readInt() == 1
        if (parcelParent) {
            mailThread = parcel.readParcelable(MailThread::class.java.classLoader)
            // Links this item into the thread's list only when that list is non-null.
            mailThread?.let { it.orderItems?.add(this) }
        }
    }

    fun createCopy(): OrderItemImpl {
        return copy()
    }

    companion object CREATOR : Parcelable.Creator<OrderItemImpl> {
        fun writeOrderItemsListToParcel(orderItems: List<OrderItemImpl>, parcel: Parcel) {
            val firstWithParent: OrderItemImpl? = orderItems.firstOrNull { it.mailThread != null }
            parcel.writeParcelable(firstWithParent?.mailThread, 0)
        }

        fun readOrderItemsFromParcel(parcel: Parcel): List<OrderItemImpl> {
            val parent: MailThread? = parcel.readParcelable(MailThread::class.java.classLoader)
            // Yields an empty list when a null thread was written, e.g. when no item in the
            // written list had a mailThread.
            return parent?.orderItems ?: listOf()
        }

        override fun createFromParcel(parcel: Parcel): OrderItemImpl {
            return OrderItemImpl(parcel)
        }

        override fun newArray(size: Int): Array<OrderItemImpl?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(name)
        parcel.writeString(itemUrl)
        parcel.writeString(imageUrl)
        parcel.writeInt(id)
        parcelParent = parcelParent && mailThread != null
        parcel.writeInt(if (parcelParent) 1 else 0)
        if (parcelParent) {
            // Runs before the thread is written, so the thread is given this item ahead of its own
            // parceling.
            mailThread?.setSkipOrderItemIndexParcel(this)
            parcel.writeParcelable(mailThread, flags)
        }
    }
}
