/*
 * Caches OrderItemImpl entries by Int key and, after each put, notifies observers of the resource
 * URI built from the item's account, id and thread generated id.
 */
package ru.pelraro.data.cache

import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.ResourceObservable
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.content.MailboxContext

class OrderItemImplCache(mContext: MailboxContext, resourceObservable: ResourceObservable) : SimpleCacheImpl<Int, OrderItemImpl>(mContext, resourceObservable) {

    override fun put(i: Int, orderItemImpl: OrderItemImpl) {
        super.put(i, orderItemImpl)
        val uid = orderItemImpl.account
        val id = orderItemImpl.id
        // The !! throws NullPointerException when mailThread is null, after super.put has already
        // stored the item, so no notification is sent for it.
        val mailThread = orderItemImpl.mailThread!!
        notifyResourceChanged(MailUriMapper.getOrderItemUri(uid, id, mailThread.generatedId))
    }
}
