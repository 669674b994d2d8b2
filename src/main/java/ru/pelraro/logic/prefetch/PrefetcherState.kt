package ru.pelraro.logic.prefetch

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * One state of the prefetcher for one mailbox: what it loads ahead of need when it is entered
 * (createPrefetch) and the state it hands on to when the user acts. A state hands on through the
 * container that holds the current state; by default it stays as it is.
 */
abstract class PrefetcherState(
    protected val stateContainer: StateContainer,
    protected val dataManager: CommonDataManager,
    protected val mailboxContext: MailboxContext
) {

    /**
     * The prefetch that the container runs when this state is entered; null loads nothing.
     */
    open fun createPrefetch(): OrdinaryPrefetch? = null

    open fun onAccountActivated(activeMailBoxProfile: MailboxContext) {
    }

    open fun onFolderSelected(mailboxContext: MailboxContext, folderId: Long, mode: StateContainer.Mode) {
    }

    open fun onMailListOpened(mailboxContext: MailboxContext, mode: StateContainer.Mode) {
    }

    open fun onMailListUpdated(mailboxContext: MailboxContext, mode: StateContainer.Mode) {
    }

    protected fun changeState(state: PrefetcherState) = stateContainer.changeState(state)

    /**
     * Another account became active: its mail list is what shows next, so the prefetcher goes on
     * in the mail list state of that account's mailbox.
     */
    protected fun switchMailbox(mailboxContext: MailboxContext) =
            changeState(MailListInFolderState(stateContainer, dataManager, mailboxContext))
}
