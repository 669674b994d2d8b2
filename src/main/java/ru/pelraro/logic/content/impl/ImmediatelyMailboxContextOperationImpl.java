/*
 * Base for mailbox operations that complete at once. A subclass's Builder checks its inputs, packs
 * the folder id, editor factory, undo string provider, undo listener and move dialog factory into
 * a Bundle, and passes it with the routing data to createOperation. apply() then sends a RESULT_OK
 * Intent carrying the editor factory, either to a target fragment through onActivityResult or to a
 * DialogResultReceiver, and afterwards calls the onApplied hook. The static helpers write Bundle
 * keys that the getters read back as the same strings, so both sides must change together.
 */
package ru.pelraro.logic.content.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.ImmediatelyMailboxContextOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public abstract class ImmediatelyMailboxContextOperationImpl implements ImmediatelyMailboxContextOperation {

    /**
     * Request code passed to the result receiver; it is ignored when the result goes to a target
     * fragment, which uses the target's own code.
     */
    private final RequestCode requestCode;
    /**
     * Fallback destination for the result; build() requires it unless a target fragment with a
     * request code was given.
     */
    private final ResultReceiverDialog.DialogResultReceiver resultReceiver;

    /**
     * Bundle built by the Builder; getEditorFactory and getMoveDialogFactory read from it by key
     * on each call.
     */
    private final Bundle arguments;
    /**
     * May be null when no target fragment was set; getTargetFragment handles that case.
     */
    private final TargetFragAndCode targetFragAndCode;
    private final FragmentManager fragmentManager;

    protected ImmediatelyMailboxContextOperationImpl(Bundle arguments, RequestCode requestCode,
                                                     TargetFragAndCode targetFragAndCode,
                                                     ResultReceiverDialog.DialogResultReceiver resultReceiver,
                                                     FragmentManager fragmentManager) {
        this.arguments = arguments;
        this.requestCode = requestCode;
        this.targetFragAndCode = targetFragAndCode;
        this.resultReceiver = resultReceiver;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The helpers nest, each calling the previous one and adding one key, so
     * folderUndoListenerArguments yields five entries: folder_id, editor_factory,
     * undo_messages_provider, move_dialog_factory and extra_undo_prepared_listener.
     */
    protected static Bundle folderArguments(long folderId) {
        Bundle arguments = new Bundle();
        arguments.putLong("folder_id", folderId);
        return arguments;
    }

    protected static Bundle folderEditorArguments(long folderId, EditorFactory editorFactory) {
        Bundle arguments = folderArguments(folderId);
        arguments.putSerializable("editor_factory", editorFactory);
        return arguments;
    }

    protected static Bundle folderUndoArguments(long folderId, EditorFactory editorFactory, UndoStringProvider undoStringProvider) {
        Bundle arguments = folderEditorArguments(folderId, editorFactory);
        arguments.putSerializable("undo_messages_provider", undoStringProvider);
        return arguments;
    }

    /**
     * build() does not check the move dialog factory or the undo listener, so either may be stored
     * as null and later read back as null.
     */
    protected static Bundle folderMoveArguments(long folderId, EditorFactory editorFactory,
                                                UndoStringProvider undoStringProvider,
                                                MoveCompleteDialogAbstractFactory moveDialogFactory) {
        Bundle arguments = folderUndoArguments(folderId, editorFactory, undoStringProvider);
        arguments.putSerializable("move_dialog_factory", moveDialogFactory);
        return arguments;
    }

    protected static Bundle folderUndoListenerArguments(long folderId, EditorFactory editorFactory,
                                                        UndoStringProvider undoStringProvider,
                                                        UndoPreparedListener undoPreparedListener,
                                                        MoveCompleteDialogAbstractFactory moveDialogFactory) {
        Bundle arguments = folderMoveArguments(folderId, editorFactory, undoStringProvider, moveDialogFactory);
        arguments.putSerializable("extra_undo_prepared_listener", undoPreparedListener);
        return arguments;
    }

    protected EditorFactory getEditorFactory() {
        // Casts the Bundle entry; build() already rejects a null editor factory, so an operation
        // made by the Builder always has one here.
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }

    protected MoveCompleteDialogAbstractFactory getMoveDialogFactory() {
        return (MoveCompleteDialogAbstractFactory) getArguments().getSerializable("move_dialog_factory");
    }

    protected EntityAction.Entity getEntity() {
        // Throws NullPointerException if the editor factory entry is null.
        return getEditorFactory().getEntity();
    }

    @Override
    public final void apply() {
        // Read as a plain Serializable and put back under the same key, so the receiver gets the
        // editor factory without a cast here.
        Serializable factory = getArguments().getSerializable("editor_factory");
        // The result is sent before onApplied runs, so a subclass hook sees it already dispatched.
        deliverResult(Activity.RESULT_OK, new Intent()
                .putExtra("editor_factory", factory), resultReceiver);
        onApplied();
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * A target fragment with a request code takes precedence, and the receiver argument is then ignored. With neither
     * a target nor a receiver, the result is dropped without any error.
     */
    protected void deliverResult(int resultCode, Intent result, ResultReceiverDialog.DialogResultReceiver resultReceiver) {
        // Falls back to the receiver when there is no target holder, when the holder's fragment is
        // null, or when it has no request code. For example, a target set with a null code still
        // routes to resultReceiver.
        if (getTargetFragment() == null || targetFragAndCode.requestCode == null) {
            if (resultReceiver != null) {
                resultReceiver.onResult(requestCode, resultCode, result);
            }
        } else {
            // getTargetRequestCode reads the target's own RequestCode id, not the operation's
            // requestCode field.
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, result);
        }
    }

    public Fragment getTargetFragment() {
        return targetFragAndCode == null ? null : targetFragAndCode.fragment;
    }

    private int getTargetRequestCode() {
        // Reached only from deliverResult's else branch, where targetFragAndCode and its
        // requestCode are known to be non-null.
        return targetFragAndCode.requestCode.id();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Empty hook called at the end of apply(); subclasses override it for follow-up work.
     */
    protected void onApplied() {
    }

    /**
     * Pairs a target fragment with the request code it expects. Its constructor is private, so
     * instances are made through Builder.setTargetFragment.
     */
    protected static class TargetFragAndCode {

        private final Fragment fragment;
        private final RequestCode requestCode;

        private TargetFragAndCode(Fragment fragment, RequestCode requestCode) {
            this.fragment = fragment;
            this.requestCode = requestCode;
        }
    }

    /**
     * Collects the operation's inputs through chained setters; a concrete subclass supplies
     * createOperation to produce its own operation type. folderId stays 0 if never set.
     */
    public static abstract class Builder<T extends ImmediatelyMailboxContextOperationImpl> {

        private long folderId;
        private RequestCode requestCode;
        private ResultReceiverDialog.DialogResultReceiver resultReceiver;
        private EditorFactory editorFactory;
        private FragmentManager fragmentManager;
        private UndoPreparedListener undoPreparedListener;
        private UndoStringProvider undoStringProvider;
        private MoveCompleteDialogAbstractFactory moveDialogFactory;
        private TargetFragAndCode targetFragAndCode;

        /**
         * Replaces any earlier target; the fragment and code are stored as given, with no null
         * check here.
         */
        public Builder<T> setTargetFragment(Fragment fragment, RequestCode requestCode) {
            targetFragAndCode = new TargetFragAndCode(fragment, requestCode);
            return this;
        }

        public Builder<T> setFolderId(long folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder<T> setEditorFactory(EditorFactory editorFactory) {
            this.editorFactory = editorFactory;
            return this;
        }

        public Builder<T> setUndoStringProvider(UndoStringProvider undoStringProvider) {
            this.undoStringProvider = undoStringProvider;
            return this;
        }

        public Builder<T> setUndoPreparedListener(UndoPreparedListener undoPreparedListener) {
            this.undoPreparedListener = undoPreparedListener;
            return this;
        }


        public Builder<T> setMoveDialogFactory(MoveCompleteDialogAbstractFactory moveDialogFactory) {
            this.moveDialogFactory = moveDialogFactory;
            return this;
        }

        public Builder<T> setRequestCode(RequestCode requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder<T> setResultReceiver(ResultReceiverDialog.DialogResultReceiver resultReceiver) {
            this.resultReceiver = resultReceiver;
            return this;
        }

        public Builder<T> setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        /**
         * Checks run in this order: receiver or target, then fragment manager, editor factory and
         * undo string provider, then request code. The first failure throws NullPointerException
         * and nothing is built. With a target fragment and code, both resultReceiver and
         * requestCode may stay null.
         */
        public final ImmediatelyMailboxContextOperation build() {
            checkResultReceiver(resultReceiver, targetFragAndCode);
            checkNotNull(fragmentManager);
            checkNotNull(editorFactory);
            checkNotNull(undoStringProvider);
            checkRequestCode(requestCode, targetFragAndCode);
            // The undo listener and move dialog factory are optional and go into the Bundle even
            // when null.
            Bundle arguments = folderUndoListenerArguments(
                    folderId, editorFactory, undoStringProvider, undoPreparedListener, moveDialogFactory);
            return createOperation(arguments, requestCode, targetFragAndCode, resultReceiver, fragmentManager);
        }

        private static void checkRequestCode(RequestCode requestCode, TargetFragAndCode targetFragAndCode) {
            // A request code is needed only when the result goes to the receiver; a target that
            // carries its own code makes it unnecessary.
            if (requestCode == null && (targetFragAndCode == null || targetFragAndCode.requestCode == null)) {
                throw new NullPointerException("");
            }
        }

        private static boolean checkResultReceiver(ResultReceiverDialog.DialogResultReceiver resultReceiver,
                                                   TargetFragAndCode targetFragAndCode) {
            // Same condition as checkRequestCode but tests the receiver, since without a coded
            // target the result would have nowhere to go.
            if (resultReceiver == null && (targetFragAndCode == null || targetFragAndCode.requestCode == null)) {
                throw new NullPointerException("");
            }
            return true;
        }

        private static <T> boolean checkNotNull(T variable) {
            if (variable == null) {
                throw new NullPointerException("variable must be not null");
            }
            return true;
        }

        /**
         * Called last from build() with the checked, already assembled arguments; implementations
         * pass them to the protected constructor.
         */
        protected abstract T createOperation(Bundle arguments, RequestCode requestCode,
                                             TargetFragAndCode targetFragAndCode,
                                             ResultReceiverDialog.DialogResultReceiver resultReceiver,
                                             FragmentManager fragmentManager);
    }
}
