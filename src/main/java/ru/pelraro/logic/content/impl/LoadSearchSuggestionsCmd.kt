/*
 * Reads the search screen's suggestions on the DATABASE executor and leaves them in two properties
 * that are read once the command ends. Recent searches are read first from the ORM table, keeping
 * only those whose account equals the login passed as params. The contacts command then runs on
 * the same selector, and contacts without an email are dropped. Any exception from either read
 * turns the status into ERROR carrying that exception, and recent searches already read stay set.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.account_manager.GetContactsCmd
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.logic.cmd.SearchSuggestionsCmdResolver
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion

/**
 * What the search screen offers before a search: the account's recent searches, newest first,
 * and the people of the address book in priority order. Answers OK once both were read, or ERROR
 * with what failed.
 */
class LoadSearchSuggestionsCmd(private val context: Context, login: String?)
    : Command<String?, CommandStatus<*>>(login), SearchSuggestionsCmdResolver {

    @Volatile
    override var peopleSuggestions: List<PeopleSearchSuggestion> = emptyList()
        private set

    @Volatile
    override var recentSearchesSuggestions: List<RecentMailboxSearch> = emptyList()
        private set

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        return try {
            val dao: Dao<RecentMailboxSearch, Int> = OrmContentProvider
                    .getDataBaseHelper<OrmLiteSqliteOpenHelper>(context, MailContentProvider.AUTHORITY)
                    .getDao(RecentMailboxSearch::class.java)
            recentSearchesSuggestions = dao.queryBuilder().orderBy("id", false).where().eq("account", params).query()
            // getOrThrow makes a failed contacts command throw, so it ends in the catch below.
            // PEOPLE_LIMIT (10) goes into the command's params.
            val contacts = GetContactsCmd(context, GetContactsCmd.Params(PEOPLE_LIMIT, true)).execute(selector).getOrThrow()
            // A null contact list gives no suggestions. A null or empty email drops its contact,
            // so 10 contacts with 3 lacking an email give 7.
            peopleSuggestions = contacts.orEmpty()
                    .filter { !it.email.isNullOrEmpty() }
                    .map { PeopleSearchSuggestion(it.displayName, it.email) }
            CommandStatus.OK<Any>()
        } catch (e: Exception) {
            CommandStatus.ERROR<Any>(e)
        }
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("DATABASE")

    companion object {
        private const val PEOPLE_LIMIT = 10
    }
}
