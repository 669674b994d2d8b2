package ru.pelraro.logic.repository.local

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.AccessorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.cache.CacheLoadStrategy

/**
 * The items the cache strategy reads (a search's results), handed out as the plain list.
 */
class RawOriginLocalRepository<ID>(dataManager: CommonDataManager, accessorFactory: AccessorFactory,
                                   cacheStrategy: CacheLoadStrategy<ID, MailListItem<*>>)
    : CacheOriginLocalRepository<ID, MailListItem<*>, List<MailListItem<*>>>(dataManager, accessorFactory, cacheStrategy) {

    override fun wrap(items: List<MailListItem<*>>): List<MailListItem<*>> = items
}
