package ru.pelraro.logic.repository.local

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailItemsHolder
import ru.pelraro.logic.content.impl.AccessorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.cache.CacheLoadStrategy

/**
 * The messages of one origin (a thread) read through the cache strategy, handed out in a holder.
 */
class ConcreteOriginLocalRepository(dataManager: CommonDataManager, accessorFactory: AccessorFactory,
                                    cacheStrategy: CacheLoadStrategy<String, MailMessage>)
    : CacheOriginLocalRepository<String, MailMessage, MailItemsHolder<MailMessage>>(dataManager, accessorFactory, cacheStrategy) {

    override fun wrap(items: List<MailMessage>): MailItemsHolder<MailMessage> = MailItemsHolder(items)
}
