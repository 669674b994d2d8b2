/*
 * Assembles mail list repositories by pairing, for each list kind, an access checker, a local
 * repository, a network strategy and a database strategy. The three folder-keyed variants use the
 * same local repository, database strategy and checker types and differ only in the network
 * strategy. Thread and search variants use String and MailboxSearch keys and a cache-backed local
 * repository built with accessorFactory. Each call builds new instances, so repositories from
 * separate calls share only the context, dataManager and accessorFactory held here.
 */
package ru.pelraro.logic.repository

import android.content.Context

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailItemsHolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.AccessorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.local.CommonReferencesLocalRepository
import ru.pelraro.logic.repository.local.ConcreteOriginLocalRepository
import ru.pelraro.logic.repository.local.LoadRepresentationRepository
import ru.pelraro.logic.repository.local.MailEntityLocalRepository
import ru.pelraro.logic.repository.local.RawOriginLocalRepository
import ru.pelraro.logic.repository.strategy.access.BaseLoadAccessChecker
import ru.pelraro.logic.repository.strategy.access.FolderLoadAccessChecker
import ru.pelraro.logic.repository.strategy.cache.MessagesInThreadCacheLoadStrategy
import ru.pelraro.logic.repository.strategy.cache.SearchCacheLoadStrategy
import ru.pelraro.logic.repository.strategy.database.MessagesInThreadDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.database.ReferenceDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.database.SearchDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.network.MailEntitiesInFolderNetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.MessagesInFolderNetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.MessagesInThreadNetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.SearchNetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.ThreadsInFolderNetworkLoadStrategy

class MailEntityRepositoryFactory(private val context: Context, private val dataManager: CommonDataManager, private val accessorFactory: AccessorFactory) {

    /**
     * Folder listing whose server sync comes from MessagesInFolderNetworkLoadStrategy.
     */
    fun createFolderRepository(): MailEntityRepository<Long, List<MailListItem<*>>> {
        val localRepository: MailEntityLocalRepository<Long, List<MailListItem<*>>> = CommonReferencesLocalRepository(context, dataManager)
        val strategy = ReferenceDatabaseLoadStrategy(context)
        // Folder keys get FolderLoadAccessChecker; thread and search keys below use
        // BaseLoadAccessChecker.
        val accessChecker = FolderLoadAccessChecker(context, dataManager)
        val serverStrategy = MessagesInFolderNetworkLoadStrategy(context, dataManager)
        return MailEntityRepositoryImpl(context, dataManager, accessChecker, localRepository, serverStrategy, strategy)
    }

    /**
     * Same wiring as createFolderRepository, with the threads-in-folder strategy on the network
     * side.
     */
    fun createThreadsRepository(): MailEntityRepository<Long, List<MailListItem<*>>> {
        val localRepository: MailEntityLocalRepository<Long, List<MailListItem<*>>> = CommonReferencesLocalRepository(context, dataManager)
        val strategy = ReferenceDatabaseLoadStrategy(context)
        val accessChecker = FolderLoadAccessChecker(context, dataManager)
        val serverStrategy = ThreadsInFolderNetworkLoadStrategy(context, dataManager)
        return MailEntityRepositoryImpl(context, dataManager, accessChecker, localRepository, serverStrategy, strategy)
    }

    /**
     * Same wiring again, with the mail-entities-in-folder network strategy.
     */
    fun createMessagesInFolderRepository(): MailEntityRepository<Long, List<MailListItem<*>>> {
        val localRepository: MailEntityLocalRepository<Long, List<MailListItem<*>>> = CommonReferencesLocalRepository(context, dataManager)
        val strategy = ReferenceDatabaseLoadStrategy(context)
        val accessChecker = FolderLoadAccessChecker(context, dataManager)
        val serverStrategy = MailEntitiesInFolderNetworkLoadStrategy(context, dataManager)
        return MailEntityRepositoryImpl(context, dataManager, accessChecker, localRepository, serverStrategy, strategy)
    }

    /**
     * Messages of one thread, keyed by a String; the local side reads through
     * MessagesInThreadCacheLoadStrategy.
     */
    fun createThreadMessagesRepository(): MailEntityRepository<String, MailItemsHolder<MailMessage>> {
        val accessChecker = BaseLoadAccessChecker<String>(context, dataManager)
        val cacheStrategy = MessagesInThreadCacheLoadStrategy(dataManager)
        val localRepository = ConcreteOriginLocalRepository(dataManager, accessorFactory, cacheStrategy)
        val serverStrategy = MessagesInThreadNetworkLoadStrategy(context, dataManager)
        val strategy = MessagesInThreadDatabaseLoadStrategy(context)
        return MailEntityRepositoryImpl(context, dataManager, accessChecker, localRepository, serverStrategy, strategy)
    }

    /**
     * The only method here that returns SearchRepositoryImpl rather than MailEntityRepositoryImpl,
     * with the same six constructor arguments.
     */
    fun createSearchRepository(): MailEntityRepository<MailboxSearch, List<MailListItem<*>>> {
        val accessChecker = BaseLoadAccessChecker<MailboxSearch>(context, dataManager)
        val cacheStrategy = SearchCacheLoadStrategy(dataManager)
        val localRepository : MailEntityLocalRepository<MailboxSearch, List<MailListItem<*>>> = RawOriginLocalRepository(dataManager, accessorFactory, cacheStrategy)
        val serverStrategy = SearchNetworkLoadStrategy(context, dataManager)
        val strategy = SearchDatabaseLoadStrategy(context, dataManager)
        return SearchRepositoryImpl(context, dataManager, accessChecker, localRepository, serverStrategy, strategy)
    }

    /**
     * Gets only an access checker; this repository receives no network or database strategy.
     */
    fun createRepresentationRepository(): LoadRepresentationRepository {
        return LoadRepresentationRepository(context, dataManager, BaseLoadAccessChecker(context, dataManager))
    }
}
