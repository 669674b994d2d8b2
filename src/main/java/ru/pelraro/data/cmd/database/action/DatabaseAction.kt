/*
 * Serves as the base for database actions and gives subclasses DAOs for the mail tables. Each DAO
 * is requested from the provider on first use and reused for the life of the action object, so an
 * action that touches only a few tables asks the provider only for those. Accessors come as getX
 * functions and as matching properties, and both read the same lazy value.
 */
package ru.pelraro.data.cmd.database.action

import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.pushfilters.PushFilterActionEntity
import ru.pelraro.logic.pushfilters.PushFilterEntity

abstract class DatabaseAction(daoProvider: DatabaseDaoProvider) {
    /**
     * Kotlin's default lazy is synchronized, so getDao runs at most once per DAO even across
     * threads; if it throws, the next access tries again.
     */
    private val messagesDaoLazy = lazy { daoProvider.getDao(MailMessage::class.java) }
    private val threadsDaoLazy = lazy { daoProvider.getDao(MailThread::class.java) }
    private val threadRepresentationsDaoLazy = lazy { daoProvider.getDao(MailThreadRepresentation::class.java) }
    private val attachesDaoLazy = lazy { daoProvider.getDao(Attach::class.java) }
    private val messageContentsDaoLazy = lazy { daoProvider.getDao(MailMessageContent::class.java) }
    private val foldersDaoLazy = lazy { daoProvider.getDao(MailBoxFolder::class.java) }
    private val pushFiltersDaoLazy = lazy { daoProvider.getDao(PushFilterEntity::class.java) }
    private val pushFilterActionsDaoLazy = lazy { daoProvider.getDao(PushFilterActionEntity::class.java) }
    private val referencesDaoLazy = lazy { daoProvider.getDao(MailEntityReference::class.java) }
    private val metaThreadsDaoLazy = lazy { daoProvider.getDao(MetaThread::class.java) }
    private val orderDaoLazy = lazy { daoProvider.getDao(OrderItemImpl::class.java) }

    /**
     * The return type comes from the provider's getDao, so it follows whatever DAO type the
     * provider returns.
     */
    protected fun getMessagesDao() = messagesDaoLazy.value

    protected fun getThreadsDao() = threadsDaoLazy.value

    protected fun getThreadRepresentationsDao() = threadRepresentationsDaoLazy.value

    protected fun getMessageContentsDao() = messageContentsDaoLazy.value

    protected fun getReferencesDao() = referencesDaoLazy.value

    protected fun getMetaThreadsDao() = metaThreadsDaoLazy.value

    protected fun getOrderDao() = orderDaoLazy.value

    // The same DAOs as properties, for the subclasses that read them so.
    protected val messagesDao @JvmName("messagesDao") get() = getMessagesDao()
    protected val threadsDao @JvmName("threadsDao") get() = getThreadsDao()
    protected val threadRepresentationsDao @JvmName("threadRepresentationsDao") get() = getThreadRepresentationsDao()
    protected val messageContentsDao @JvmName("messageContentsDao") get() = getMessageContentsDao()
    protected val referencesDao @JvmName("referencesDao") get() = getReferencesDao()
    protected val metaThreadsDao @JvmName("metaThreadsDao") get() = getMetaThreadsDao()
    protected val orderDao @JvmName("orderDao") get() = getOrderDao()
}
