package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;

/**
 * Changes a selection of mails, threads, meta threads or folders: marks them, moves them, flags
 * them. Each change is checked for access first and can be undone through what it returns. T is
 * the concrete editor, so the with* settings chain; the callback is set through setCallback.
 * <p>
 * Some editors name a change otherwise (markAs, moveTo): each such pair stands for one change, and
 * an editor overrides one name of it. A change that an editor doesn't support gives null.
 */
public interface Editor<T extends Editor<?>> extends ActionBuilder {

    T withFolderAccessCheck(long folderId);

    T withoutAccessCheck(long folderId);

    T withAccessCallBack(AccessCallBackHolder accessCallBack);

    T withCustomProfile(MailboxProfile profile);

    Editor setUndoListener(UndoPreparedListener listener);

    default Editor withUndoPreparedListener(UndoPreparedListener listener) {
        return setUndoListener(listener);
    }

    Editor setCallback(DataManager.Callback callback);

    /**
     * The access event is the result callback of the change.
     */
    default Editor withAccessEvent(BaseAccessEvent event) {
        return setCallback(event);
    }

    Editor setSubmitter(EditorCommandSubmitter submitter);

    Editor setSilent(boolean silent);

    /**
     * Whether the selection comes from search results; editors that don't tell them apart ignore
     * it.
     */
    default Editor setSearchContext(boolean searchContext) {
        return this;
    }

    default Undoable mark(MarkOperation operation) throws AccessibilityException {
        return markAs(operation);
    }

    default Undoable markAs(MarkOperation operation) throws AccessibilityException {
        return mark(operation);
    }

    default Undoable move(long dstFolder) throws AccessibilityException {
        return moveTo(dstFolder);
    }

    default Undoable moveTo(long dstFolder) throws AccessibilityException {
        return move(dstFolder);
    }

    Undoable moveToSpam() throws AccessibilityException;

    default Undoable markSpam() throws AccessibilityException {
        return moveToSpam();
    }

    default Undoable markNoSpam() throws AccessibilityException {
        return moveOutOfSpam();
    }

    default Undoable moveOutOfSpam() throws AccessibilityException {
        return null;
    }

    default Undoable unsupportedMove() throws AccessibilityException {
        return null;
    }

    default Editor applyFlagsEditor() throws AccessibilityException {
        return null;
    }

    default Editor getSelf() throws AccessibilityException {
        return null;
    }
}
