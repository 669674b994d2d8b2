package ru.pelraro.logic.repository

import android.content.Context
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.local.MailEntityLocalRepository
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker
import ru.pelraro.logic.repository.strategy.database.DatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.network.NetworkLoadStrategy

/**
 * The repository of a search's results: the search is the list's id, the local side reads the
 * matching cached items and the server side runs the search sync.
 */
class SearchRepositoryImpl(context: Context,
                           dataManager: CommonDataManager,
                           accessChecker: LoadAccessChecker<MailboxSearch>,
                           localRepository: MailEntityLocalRepository<MailboxSearch, List<MailListItem<*>>>,
                           serverStrategy: NetworkLoadStrategy<MailboxSearch>,
                           databaseStrategy: DatabaseLoadStrategy<MailboxSearch>)
    : MailEntityRepositoryImpl<MailboxSearch, List<MailListItem<*>>>(context, dataManager, accessChecker, localRepository,
        serverStrategy, databaseStrategy)
