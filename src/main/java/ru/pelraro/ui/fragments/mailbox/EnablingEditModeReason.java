package ru.pelraro.ui.fragments.mailbox;

/**
 * What turned a mail list's edit mode on; its name goes to analytics.
 */
public enum EnablingEditModeReason {
	AVATAR_TAP, LONG_ITEM_CLICK, META_THREAD_EDIT, META_THREAD_SELECT_ALL
}
