package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.OnFoldersLoadingCompleted;

/**
 * Loads the folders of one account (in their order) and hands them to the owner; the event
 * completes once the load has answered.
 */
public class GetFoldersEvent<T extends OnFoldersLoadingCompleted>
		extends FragmentAccessEvent<T, DataManager.LoadFoldersListener> {

	private static final long serialVersionUID = 2350153926212472318L;

	private final String accountName;

	protected GetFoldersEvent(T owner, String accountName) {
		super(owner);
		this.accountName = accountName;
	}

	@Override
	public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
		getDataManagerOrThrow().loadFolders(accountName, this);
	}

	@Override
	protected DataManager.LoadFoldersListener getCallHandler(final T owner) {
		return new DataManager.LoadFoldersListener() {
			@Override
			public void onError() {
				onEventComplete();
			}

			@Override
			public void onSuccess(List<MailBoxFolder> folders) {
				owner.onFoldersLoaded(folders);
				onEventComplete();
			}
		};
	}
}
