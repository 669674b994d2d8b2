package ru.pelraro.logic.prefetch

import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * The state while a folder's mail list is shown: the list loads its letters itself, so this state
 * prefetches nothing more and stays as it is.
 */
class MailListInFolderState(stateContainer: StateContainer, dataManager: CommonDataManager, mailboxContext: MailboxContext) :
        PrefetcherState(stateContainer, dataManager, mailboxContext)
