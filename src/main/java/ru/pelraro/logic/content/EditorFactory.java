/*
 * Describes a batch of selected mails, threads, meta threads or folders and turns it into one
 * CompositeEditor for a DataManager. Subclasses choose which id lists they fill and supply the
 * mail and thread editors, and edit asks for an editor only when its list is non-empty. Folder ids
 * for access checks come from the EditOperationContext, not from the selected folders. Each
 * subclass also decides how senders are checked against the address book, whether a header belongs
 * to the batch and which entity kind the action applies to.
 */
package ru.pelraro.logic.content;

import android.app.Application;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.CompositeEditor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.CheckSenderInAddressBookCompleteDialog;
import ru.pelraro.ui.dialogs.EntityAction;

public abstract class EditorFactory implements Serializable {
	private static final long serialVersionUID = 1640778388611706416L;
	protected final EditOperationContext mOperationContext;
	/**
	 * Every list starts empty rather than null, so edit, getCount and the getters work before any
	 * setter runs.
	 */
	private List<String> mMailIds = Collections.emptyList();
	private List<String> mThreadIds = Collections.emptyList();
	private List<MetaThread> mMetaThreadsInjection = Collections.emptyList();
	private List<MailBoxFolder> mFolders = Collections.emptyList();

	protected EditorFactory(EditOperationContext operationContaxt) {
		mOperationContext = operationContaxt;
	}

	public void setMetaThreadsInjection(List<MetaThread> metaThreadsInjection) {
		mMetaThreadsInjection = metaThreadsInjection;
	}

	public void setFolders(List<MailBoxFolder> folders) {
		mFolders = folders;
	}

	public List<String> getMailsIds() {
		// Wraps the stored list in an unmodifiable view, so callers cannot change it, though
		// changes to the list that was passed in still show through.
		return Collections.unmodifiableList(mMailIds);
	}

	protected void setMailIds(List<String> mailIds) {
		mMailIds = mailIds;
	}

	public List<String> getThreadsIds() {
		return Collections.unmodifiableList(mThreadIds);
	}

	protected void setThreadsIds(List<String> threadIds) {
		mThreadIds = threadIds ;
	}

	public long[] getFolders() {
		// Copies the context's folder ids, so callers can change the returned array without
		// affecting the array the context returned.
		long[] toDo = mOperationContext.getFolders();
		return Arrays.copyOf(toDo, toDo.length);
	}

	public int getCount() {
		// Folders are not counted: a batch of 2 mails, 1 thread, 0 meta threads and 3 folders
		// gives 3.
		return mMailIds.size() + mThreadIds.size() + mMetaThreadsInjection.size();
	}

	public boolean hasMetaThreads() {
		return !mMetaThreadsInjection.isEmpty();
	}

	public boolean hasNewsletters() {
		return mOperationContext.hasNewsletters();
	}

    public Editor<? extends Editor<?>> edit(DataManager dataManager) {
		Application application = dataManager.getApplication();
		CommonDataManager commonDataManager = CommonDataManager.from(application);
		CompositeEditor editor = new CompositeEditor(application, commonDataManager);
		// A non-empty folder selection takes precedence: only the folder editor is added, and the
		// mail and thread ids are skipped entirely.
		if (!mFolders.isEmpty()) {
			editor.addEditor(dataManager.folderEditor().forFolders(mFolders));
		} else {
			if (!mMailIds.isEmpty()) {
				editor.addEditor(getMailsEditor(dataManager));
			}
			if (!mThreadIds.isEmpty()) {
				Editor<? extends Editor<?>> threadsEditor = getThreadsEditor(dataManager);
				editor.addEditor(threadsEditor);
			}
		}
		// Meta threads are added after either branch, so they are edited alongside folders, mails
		// or threads.
		if (!mMetaThreadsInjection.isEmpty()) {
			editor.addEditor(dataManager.metaThreadEditor().forMetaThreads(mMetaThreadsInjection));
		}
		return editor;
	}

    /**
     * Adds one folder access check per folder id from the operation context; with no ids the
     * editor is left unchanged.
     */
    protected void configureAccessChecks(Editor<? extends Editor<?>> editor) {
		long[] toDo = getFolders();
		for (long id : toDo) {
			editor.withFolderAccessCheck(id);
		}
	}

    protected abstract Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager);

    protected abstract Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager);

	public abstract void checkSpamSenderInAddressbook(
			DataManager dataManager,
			AccessCallBackHolder holder,
			DataManager.Callback<DataManager.GetSenderInAddressBookListener> callback,
			CheckSenderInAddressBookCompleteDialog.ProgressHandler progressHandler
	) throws AccessibilityException;

	public abstract boolean isHeaderEdited(HeaderInfo headerInfo);

	public abstract EntityAction.Entity getEntity();

	/**
	 * Handles a mixed selection of mails, threads, meta threads and folders; its editors get no
	 * folder access checks.
	 */
	public static class CommonEditorFactory extends EditorFactory {
		private static final long serialVersionUID = 2664497904382994250L;

		public CommonEditorFactory(EditOperationContext operationContext,
								   List<String> checkedMailItems,
								   List<String> checkedThreadItems,
								   List<MetaThread> metaThreads,
								   List<MailBoxFolder> folders) {
			super(operationContext);
			setMailIds(checkedMailItems);
			setThreadsIds(checkedThreadItems);
			setMetaThreadsInjection(metaThreads);
			setFolders(folders);
		}

		@Override
		protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
			return dataManager.mailsEditor().forIds(getMailsIds().toArray(new String[0])).setSearchContext(mOperationContext.isSearchContext());
		}

		@Override
		protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
			return dataManager.threadsEditor().forIds(getThreadsIds().toArray(new String[0])).setSearchContext(mOperationContext.isSearchContext());
		}

		@Override
		public void checkSpamSenderInAddressbook(
				DataManager dataManager,
				AccessCallBackHolder holder,
				DataManager.Callback<DataManager.GetSenderInAddressBookListener> callback,
				CheckSenderInAddressBookCompleteDialog.ProgressHandler progressHandler
		) throws AccessibilityException {
			// Thread ids go through reloadSendersInAddressBook and mail ids through
			// loadSendersInAddressBook; when both are selected, both calls are made, threads
			// first.
			if (!getThreadsIds().isEmpty()) {
				dataManager.reloadSendersInAddressBook(holder, callback, progressHandler, getThreadsIds().toArray(new String[0]));
			}

			if (!getMailsIds().isEmpty()) {
				dataManager.loadSendersInAddressBook(holder, callback, progressHandler, getMailsIds().toArray(new String[0]));
			}
		}

		@Override
		public boolean isHeaderEdited(HeaderInfo headerInfo) {
			// True when the header's mail id is among the selected mails or its thread id is among
			// the selected threads.
			return getMailsIds().contains(headerInfo.getMailMessageId())
					|| getThreadsIds().contains(headerInfo.getThreadId());
		}

		@Override
		public EntityAction.Entity getEntity() {
			return EntityAction.Entity.COMMON;
		}
	}

	/**
	 * Mail-only factory: it never fills thread ids, so edit never calls getThreadsEditor here, and
	 * its mail editor gets folder access checks.
	 */
	public static class MailsEditorFactory extends EditorFactory {
		private static final long serialVersionUID = -622402455529740785L;

		public MailsEditorFactory(String[] uids, List<MailBoxFolder> folders) {
			// Uses a fresh EditOperationContextImpl when the caller supplies none.
			this(uids, folders, new EditOperationContextImpl());
		}

		public MailsEditorFactory(String[] uids, List<MailBoxFolder> folders, EditOperationContext operationContext) {
			super(operationContext);
			// Arrays.asList wraps the array without copying it, so later writes into uids change
			// the selected ids.
			setMailIds(Arrays.asList(uids));
			setFolders(folders);
		}

		@Override
		protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
			Editor<? extends Editor<?>> editor = dataManager
													.mailsEditor()
													.forIds(getMailsIds().toArray(new String[0]))
													.setSearchContext(mOperationContext.isSearchContext());
			configureAccessChecks(editor);
			return editor;
		}

		@Override
		protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
			return null;
		}

        @Override
        public void checkSpamSenderInAddressbook(DataManager dataManager, AccessCallBackHolder holder, DataManager.Callback<DataManager.GetSenderInAddressBookListener> callback, CheckSenderInAddressBookCompleteDialog.ProgressHandler progressHandler) throws AccessibilityException {
            // Runs even when no mail ids are set, in which case an empty array is passed.
            dataManager.loadSendersInAddressBook(holder, callback, progressHandler, getMailsIds().toArray(new String[0]));
        }

        @Override
		public boolean isHeaderEdited(HeaderInfo headerInfo) {
			return getMailsIds().contains(headerInfo.getMailMessageId());
		}

		/**
		 * Single-mail form with no folders, so edit builds only a mail editor.
		 */
		public MailsEditorFactory(String mailId, EditOperationContext operationContext) {
			this(new String[] {mailId}, Collections.<MailBoxFolder>emptyList(), operationContext);
		}

		@Override
		public EntityAction.Entity getEntity() {
			return EntityAction.Entity.MAIL;
		}
	}

	/**
	 * Thread-only counterpart of MailsEditorFactory: no folders or mail ids are set, so edit adds
	 * just the thread editor, which gets folder access checks.
	 */
	public static class ThreadEditorFactory extends EditorFactory {
		private static final long serialVersionUID = 5777938110892858123L;

		public ThreadEditorFactory(String[] uids, EditOperationContext operationContext) {
			super(operationContext);
			setThreadsIds(Arrays.asList(uids));
		}

		@Override
		protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
			Editor<? extends Editor<?>> editor = dataManager
													.threadsEditor()
													.forIds(getThreadsIds().toArray(new String[0]))
													.setSearchContext(mOperationContext.isSearchContext());
			configureAccessChecks(editor);
			return editor;
		}

		@Override
		protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
			return null;
		}

        @Override
        public void checkSpamSenderInAddressbook(DataManager dataManager, AccessCallBackHolder holder, DataManager.Callback<DataManager.GetSenderInAddressBookListener> callback, CheckSenderInAddressBookCompleteDialog.ProgressHandler progressHandler) throws AccessibilityException {
            dataManager.reloadSendersInAddressBook(holder, callback, progressHandler, getThreadsIds().toArray(new String[0]));
        }

        @Override
		public boolean isHeaderEdited(HeaderInfo headerInfo) {
			return getThreadsIds().contains(headerInfo.getThreadId());
		}

		@Override
		public EntityAction.Entity getEntity() {
			return EntityAction.Entity.THREAD;
		}
	}
}
