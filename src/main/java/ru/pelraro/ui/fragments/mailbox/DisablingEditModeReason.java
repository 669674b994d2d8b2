package ru.pelraro.ui.fragments.mailbox;

/**
 * What turned a mail list's edit mode off; its name goes to analytics.
 */
public enum DisablingEditModeReason {
	ACTION_PERFORMED, LAST_ITEM_CLICK, SOFT_BACK_BUTTON, SYSTEM_BACK_BUTTON, TOOLBAR_UNSELECT_ALL,
	META_THREAD_CANCEL_EDIT, META_THREAD_DELETE_ALL, META_THREAD_MARK_ALL_READ, META_THREAD_UNSELECT_ALL
}
