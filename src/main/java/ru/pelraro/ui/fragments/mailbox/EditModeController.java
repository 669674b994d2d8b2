/*
 * Holds little state of its own: an edit-mode flag, and the toolbar configuration, which
 * onCreateOptionsMenu sets and resetMenu clears when edit mode ends. Toolbar items go through
 * onOptionsItemSelected to the Selected methods, which build a factory from the current selection;
 * the public methods instead build one from the ids or meta threads they are given. Both paths end
 * in the same protected action methods, which create the dialog or operation. Marking clears the
 * selection at once, while the other actions leave it as it is.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.CheckSenderInAddressBookCompleteDialog;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.dialogs.MarkCompleteDialog;
import ru.pelraro.ui.dialogs.MarkNoSpamCompleteDialog;
import ru.pelraro.ui.dialogs.MoveCompleteDialog;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

/**
 * Runs the edit-mode actions of a mails list: the toolbar menu shown while items are selected and
 * the single-item actions (quick actions, meta-thread actions). Every action turns the selection,
 * or the given ids, into an EditorFactory and hands it to the dialog that performs the edit; the
 * dialogs report to the list fragment, which leaves edit mode on success. Subclasses say how ids
 * become an editor factory, which menu is shown and which menu item ids it uses.
 */
public abstract class EditModeController {

    /**
     * The list being edited; the selection, the folder, the counts and the fragment manager are
     * all read from it when an action runs.
     */
    private final MailsAbstractFragment fragment;
    /**
     * Used by the folder picker and by permanent deletion; the one-argument constructor supplies
     * WaitForActionDialogComplereFactory.
     */
    private final MoveCompleteDialogAbstractFactory moveDialogFactory;
    /**
     * The toolbar configuration of the list; read when the edit-mode menu is created, and it gives
     * the menu resource.
     */
    protected ToolbarConfiguration configuration;
    /**
     * Only this controller's own flag; isSelectionMode also takes the fragment's into account.
     */
    private boolean editMode;

    protected EditModeController(MailsAbstractFragment fragment) {
        this(fragment, new WaitForActionDialogComplereFactory());
    }

    protected EditModeController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory factory) {
        this.fragment = fragment;
        this.moveDialogFactory = factory;
    }

    protected MailsAbstractFragment getFragment() {
        return fragment;
    }

    protected Context getContext() {
        return fragment.getContext();
    }

    protected int getSelectedCount() {
        // Selected rows plus every meta thread the fragment holds, so 3 selected rows and 2 meta
        // threads count as 5.
        return fragment.getMessagesAdapter().getSelectedCount() + fragment.getMetaThreads().size();
    }

    /**
     * The login of the account whose list is edited, as the analytics events name it.
     */
    protected String getMailAddress() {
        return fragment.getCommonDataManager().getMailboxContext().getProfile().getLogin();
    }

    public boolean isSelectionMode() {
        return editMode || fragment.isEditMode();
    }

    /**
     * Leaving edit mode drops the configuration, so the next onCreateOptionsMenu reads it afresh;
     * entering edit mode keeps it.
     */
    public void setEditMode(boolean editMode, boolean restore) {
        this.editMode = editMode;
        if (!editMode) {
            resetMenu();
        }
    }

    /**
     * Subclasses decide which of the ids are threads and which are mails.
     */
    protected abstract EditorFactory createEditorFactory(String[] ids);

    /**
     * The editor factory of the list's own items with these ids.
     */
    public EditorFactory forIds(String[] ids) {
        return createEditorFactory(ids);
    }

    /**
     * The editor factory of the letters with these ids.
     */
    public EditorFactory forMails(String[] ids) {
        // Treats every id as a mail, whatever the subclass, with no folders and a default edit
        // context.
        return new EditorFactory.MailsEditorFactory(ids, Collections.<MailBoxFolder>emptyList(),
                new EditOperationContextImpl());
    }

    /**
     * Whether select-all may stand for the whole folder (the edit then goes to the folder, see
     * MailsAbstractFragment.getSelectedFolders); only a folder's own list allows it.
     */
    public boolean isSelectAllSupported() {
        return false;
    }

    protected abstract boolean isThreadMode();

    protected int getContentLayoutId() {
        // Valid only between onCreateOptionsMenu and resetMenu, because configuration is null
        // outside that span.
        return configuration.getMailsEditMenu();
    }

    protected UndoStringProvider createUndoStringProvider(int selectionCount) {
        // Thread mode picks the undo texts for threads, and otherwise those for mails; both are
        // given the count.
        return isThreadMode() ? new ThreadsUndoStringProvider(selectionCount)
                : new MailsUndoStringProvider(selectionCount);
    }

    // ---- the edit-mode menu ----

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        configuration = fragment.getToolbarConfiguration();
        // Clearing first drops the list's normal items, so only the edit menu is shown.
        menu.clear();
        inflater.inflate(getContentLayoutId(), menu);
    }

    /**
     * Shows the read/unread and flag/unflag actions that the selection calls for: when all
     * selected items agree, the main action; when they differ, both sub actions. Spam is offered
     * outside the spam folder, not spam inside it; the archive where the account has one (as the
     * letter's menu offers it).
     */
    public void onPrepareOptionsMenu(Menu menu) {
        // The fragment's count works as a code: 1 shows read, 0 shows unread, any negative value
        // shows both sub actions, and any other value hides all four.
        int unread = fragment.countUnread();
        setVisible(menu, getReadActionId(), unread == 1);
        setVisible(menu, getUnreadActionId(), unread == 0);
        setVisible(menu, getReadSubActionId(), unread < 0);
        setVisible(menu, getUnreadSubActionId(), unread < 0);
        // Flags follow the same code as unread.
        int unflagged = fragment.countUnflagged();
        setVisible(menu, getFlagActionId(), unflagged == 1);
        setVisible(menu, getUnflagActionId(), unflagged == 0);
        setVisible(menu, getFlagSubActionId(), unflagged < 0);
        setVisible(menu, getUnflagSubActionId(), unflagged < 0);
        boolean inSpam = MailBoxFolder.isSpam(fragment.getFolderId3());
        setVisible(menu, getSpamActionId(), !inSpam);
        setVisible(menu, getUnspamActionId(), inSpam);
        // The archive item depends on the account's data manager, not on the selection.
        setVisible(menu, getArchiveActionId(), fragment.getCommonDataManager().isGoogleArchiveEnabled());
    }

    private static void setVisible(Menu menu, int id, boolean visible) {
        // Ids missing from the inflated menu are skipped, so a subclass's menu need not hold every
        // action.
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void resetMenu() {
        configuration = null;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Read sets UNREAD_UNSET and unread sets UNREAD_SET, and the main and sub items of each
        // pair do the same thing. Ids are compared in this order, so if a subclass returns one id
        // from two getters, the earlier branch wins.
        if (id == getReadActionId() || id == getReadSubActionId()) {
            markSelected(MarkOperation.UNREAD_UNSET);
        } else if (id == getUnreadActionId() || id == getUnreadSubActionId()) {
            markSelected(MarkOperation.UNREAD_SET);
        } else if (id == getFlagActionId() || id == getFlagSubActionId()) {
            markSelected(MarkOperation.FLAG_SET);
        } else if (id == getUnflagActionId() || id == getUnflagSubActionId()) {
            markSelected(MarkOperation.FLAG_UNSET);
        } else if (id == getArchiveActionId()) {
            archiveSelected();
        } else if (id == getDeleteActionId()) {
            // In the trash, delete is permanent; in any other folder it moves the items to the
            // trash.
            if (MailBoxFolder.isTrash(fragment.getFolderId3())) {
                deleteSelected();
            } else {
                moveToBinSelected();
            }
        } else if (id == getSpamActionId()) {
            markSpamSelected();
        } else if (id == getUnspamActionId()) {
            markNoSpamSelected();
        } else if (id == getMoveActionId()) {
            moveSelected();
        } else if (id == R.id.toolbar_action_select_all) {
            toggleSelectAll();
        } else {
            // Unknown ids return false so the caller can handle them.
            return false;
        }
        return true;
    }

    private void toggleSelectAll() {
        // A tap while all rows are selected clears the selection and leaves edit mode. Otherwise
        // every row is selected, and only controllers that support it also set the flag that lets
        // the edit cover the whole folder.
        if (fragment.getMessagesAdapter().isSelectAll()) {
            unselect();
        } else {
            fragment.getMessagesAdapter().selectAll();
            if (isSelectAllSupported()) {
                fragment.getMessagesAdapter().setSelectAll(true);
            }
        }
    }

    // ---- actions on the selection ----

    private EditorFactory createSelectionEditorFactory() {
        // The factory is built from the selected ids first, and then the fragment's meta threads
        // and selected folders are attached.
        EditorFactory editorFactory = createEditorFactory(fragment.getSelectedIds());
        editorFactory.setMetaThreadsInjection(fragment.getMetaThreads());
        editorFactory.setFolders(fragment.getSelectedFolders());
        return editorFactory;
    }

    private void markSelected(MarkOperation operation) {
        markMailsAndUnselect(operation, createSelectionEditorFactory());
    }

    void markMailsAndUnselect(MarkOperation markOperation, EditorFactory selectionController) {
        // The mark dialog is added first, and then the selection is cleared and edit mode is left
        // at once, unlike the other actions. It is package-private so that a subclass in this
        // package can add to it.
        mark(markOperation, selectionController);
        unselect();
    }

    /**
     * These selection actions are protected so that subclasses can run extra steps after them.
     */
    protected void markNoSpamSelected() {
        markNoSpam(createSelectionEditorFactory());
    }

    protected void markSpamSelected() {
        markSpam(createSelectionEditorFactory());
    }

    protected void archiveSelected() {
        archive(createSelectionEditorFactory());
    }

    protected void moveSelected() {
        move(createSelectionEditorFactory());
    }

    protected void moveToBinSelected() {
        moveToBin(createSelectionEditorFactory());
    }

    protected void deleteSelected() {
        deletePermanently(createSelectionEditorFactory());
    }

    // ---- actions on given items ----

    public void markMails(MarkOperation operation, String[] ids) {
        // Marks the given ids and, like the toolbar mark, also clears any selection.
        markMailsAndUnselect(operation, createEditorFactory(ids));
    }

    public void moveMails(String itemId) {
        move(createEditorFactory(new String[]{itemId}));
    }

    public void deleteMails(List<MailBoxFolder> folders, String itemId) {
        // Moves the item to the trash and never deletes it permanently, whatever folder it is in;
        // the given folders go to the factory.
        EditorFactory editorFactory = createEditorFactory(new String[]{itemId});
        editorFactory.setFolders(folders);
        moveToBin(editorFactory);
    }

    public void deleteMailsPermanently(String itemId) {
        deletePermanently(createEditorFactory(new String[]{itemId}));
    }

    public void markNoSpam(String itemId) {
        markNoSpam(createEditorFactory(new String[]{itemId}));
    }

    public void markSpam(String itemId) {
        markSpam(createEditorFactory(new String[]{itemId}));
    }

    public void archiveMails(String itemId) {
        archive(createEditorFactory(new String[]{itemId}));
    }

    public void deleteItems(List<MetaThread> metaThreads) {
        moveToBin(createMetaThreadsEditorFactory(metaThreads));
    }

    public void markItems(MarkOperation operation, List<MetaThread> metaThreads) {
        // Marking meta threads leaves the selection and edit mode as they are.
        mark(operation, createMetaThreadsEditorFactory(metaThreads));
    }

    private static EditorFactory createMetaThreadsEditorFactory(List<MetaThread> metaThreads) {
        // Holds only meta threads; the mail, thread and folder lists stay empty.
        return new EditorFactory.CommonEditorFactory(new EditOperationContextImpl(),
                Collections.<String>emptyList(), Collections.<String>emptyList(), metaThreads,
                Collections.<MailBoxFolder>emptyList());
    }

    // ---- the dialogs that perform the edits ----

    protected void mark(MarkOperation operation, EditorFactory editorFactory) {
        // No request code is given, so the dialog gets no result target.
        showDialog(MarkCompleteDialog.newInstance(editorFactory, operation), null, "MarkCompleteDialog");
    }

    protected void markNoSpam(EditorFactory editorFactory) {
        AbstractAccessDialogFragment dialog = MarkNoSpamCompleteDialog.newInstance(editorFactory,
                createUndoStringProvider(editorFactory.getCount()), getUndoListenerFabric().getNotSpamListener());
        showDialog(dialog, EntityAction.UNSPAM.getCode(editorFactory.getEntity()), "MarkNoSpam");
    }

    protected void markSpam(EditorFactory editorFactory) {
        // Spam goes through the dialog that checks the sender in the address book, with the undo
        // listener of the spam folder.
        AbstractAccessDialogFragment dialog = CheckSenderInAddressBookCompleteDialog.newInstance(editorFactory,
                createUndoStringProvider(editorFactory.getCount()),
                getUndoListenerFabric().getForFolder(MailBoxFolder.FOLDER_ID_SPAM));
        showDialog(dialog, EntityAction.SPAM.getCode(editorFactory.getEntity()), "MarkSpam");
    }

    protected void archive(EditorFactory editorFactory) {
        moveTo(MailBoxFolder.FOLDER_ID_ARCHIVE, editorFactory, EntityAction.ARCHIVE);
    }

    protected void moveToBin(EditorFactory editorFactory) {
        moveTo(MailBoxFolder.FOLDER_ID_TRASH, editorFactory, EntityAction.REMOVE);
    }

    private void moveTo(long folderId, EditorFactory editorFactory, EntityAction action) {
        // Archive and trash differ only in the folder, the undo listener and the request code,
        // which comes from the action and the factory's entity.
        AbstractAccessDialogFragment dialog = MoveCompleteDialog.newInstance(folderId, editorFactory,
                createUndoStringProvider(editorFactory.getCount()), getUndoListenerFabric().getForFolder(folderId));
        showDialog(dialog, action.getCode(editorFactory.getEntity()), "MoveCompleteDialog");
    }

    protected void move(EditorFactory editorFactory) {
        // Passes the current folder and the outbox id to the picker, along with the undo parts and
        // the move dialog factory.
        FolderSelectDialog dialog = FolderSelectDialog.newInstance(R.string.action_move_to_folder, editorFactory,
                getUndoListenerFabric(), createUndoStringProvider(editorFactory.getCount()), moveDialogFactory,
                fragment.getFolderId3(), MailBoxFolder.FOLDER_ID_OUTBOX);
        showDialog(dialog, EntityAction.MOVE.getCode(editorFactory.getEntity()), "FOLDER_SELECTION_DIALOG");
    }

    protected void deletePermanently(EditorFactory editorFactory) {
        // Built and run here rather than passed to showDialog; the operation gets the fragment
        // manager and the request code itself.
        new RemoveFromTrashOperation.Builder()
                .setEditorFactory(editorFactory)
                .setUndoStringProvider(createUndoStringProvider(editorFactory.getCount()))
                .setFolderUndoListener(getUndoListenerFabric().getForFolder(MailBoxFolder.FOLDER_ID_TRASH))
                .setRequestCode(EntityAction.REMOVE_FROM_TRASH.getCode(editorFactory.getEntity()))
                .setDialogFactory(moveDialogFactory)
                .setFragmentManager(fragment.getFragmentManager())
                .build()
                .execute();
    }

    protected UndoListenerFabric getUndoListenerFabric() {
        // A new fabric on each call; subclasses can override this to give other undo behaviour.
        return new UndoListenerMailViewFabric();
    }

    /**
     * The dialog reports to the list fragment under the request code (none for marks), and the
     * fragment leaves edit mode when the edit succeeded.
     */
    private void showDialog(DialogFragment dialog, RequestCode requestCode, String tag) {
        // Dialogs of other kinds, or those with a null code, are added without a result target.
        if (requestCode != null && dialog instanceof AbstractAccessDialogFragment) {
            ((AbstractAccessDialogFragment) dialog).setResultTarget(fragment, requestCode);
        }
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // A fragment without a manager, such as one no longer attached, adds nothing. Allowing
        // state loss lets the add run after the state has been saved.
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
    }

    private void unselect() {
        // Both the rows and the meta threads are cleared before the fragment is told to leave edit
        // mode.
        fragment.getMessagesAdapter().clearSelection();
        fragment.getMessagesController().getMetaThreadsAdapter().clearSelection();
        fragment.disableEditMode(null, true);
    }

    // ---- menu item ids ----

    protected int getReadActionId() {
        // The menu ids below are the defaults; subclasses with other menus override them.
        return R.id.toolbar_action_read;
    }

    protected int getUnreadActionId() {
        return R.id.toolbar_action_unread;
    }

    protected int getFlagActionId() {
        return R.id.toolbar_action_flag;
    }

    protected int getUnflagActionId() {
        return R.id.toolbar_action_unflag;
    }

    protected int getReadSubActionId() {
        return R.id.toolbar_sub_action_read;
    }

    protected int getUnreadSubActionId() {
        return R.id.toolbar_sub_action_unread;
    }

    protected int getFlagSubActionId() {
        return R.id.toolbar_sub_action_flag;
    }

    protected int getUnflagSubActionId() {
        return R.id.toolbar_sub_action_unflag;
    }

    protected int getArchiveActionId() {
        return R.id.toolbar_action_archive;
    }

    protected int getDeleteActionId() {
        return R.id.toolbar_action_delete;
    }

    protected int getSpamActionId() {
        return R.id.toolbar_action_spam;
    }

    protected int getUnspamActionId() {
        return R.id.toolbar_action_unspam;
    }

    protected int getMoveActionId() {
        return R.id.toolbar_action_move;
    }
}
