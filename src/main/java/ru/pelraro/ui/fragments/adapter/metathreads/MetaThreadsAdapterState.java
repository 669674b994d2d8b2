/*
 * Selection and edit-mode state for MetaThreadsAdapter, stored two ways. The thread objects answer
 * isSelected and getSelectedMetaThreads, while the folder ids give the count and are the only
 * selection that survives serialization. After a restore the thread set is empty until
 * syncWithNewMetaThreads rebuilds it from the ids. Until then isSelected is false for every
 * thread, even though getSelectionLength still counts the restored ids.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MetaThread;

public class MetaThreadsAdapterState implements Serializable {

    private static final long serialVersionUID = -7605983508153984360L;

    private boolean mInEditMode;

    /**
     * Transient: it is rebuilt empty in readObject and refilled by syncWithNewMetaThreads.
     */
    private transient Set<MetaThread> selectedThreads = new HashSet<>();
    private Set<Long> mSelectedMetaThreadsFolders = new HashSet<>();

    public void select(MetaThread metaThread) {
        selectedThreads.add(metaThread);
        mSelectedMetaThreadsFolders.add(metaThread.getFolderId());
    }

    void unselect(MetaThread metaThread) {
        selectedThreads.remove(metaThread);
        mSelectedMetaThreadsFolders.remove(metaThread.getFolderId());
    }

    public void unselectAll() {
        selectedThreads.clear();
        mSelectedMetaThreadsFolders.clear();
    }

    List<MetaThread> getSelectedMetaThreads() {
        return new ArrayList<>(selectedThreads);
    }

    int getSelectionLength() {
        return mSelectedMetaThreadsFolders.size();
    }

    public boolean isSelected(MetaThread metaThread) {
        return selectedThreads.contains(metaThread);
    }

    /**
     * Keeps only ids whose folder is in the new list and swaps in the new thread objects, so later
     * isSelected checks match the objects now being bound.
     */
    void syncWithNewMetaThreads(List<MetaThread> metaThreads) {
        selectedThreads.clear();
        Set<Long> selectedFolders = new HashSet<>();
        for (MetaThread metaThread : metaThreads) {
            if (mSelectedMetaThreadsFolders.contains(metaThread.getFolderId())) {
                selectedFolders.add(metaThread.getFolderId());
                selectedThreads.add(metaThread);
            }
        }
        mSelectedMetaThreadsFolders = selectedFolders;
    }

    void enterEditMode() {
        mInEditMode = true;
    }

    void leaveEditMode() {
        mInEditMode = false;
    }

    boolean isInEditMode() {
        return mInEditMode;
    }

    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Deserialization skips field initializers, so without this line the transient set would
        // be null and every select or isSelected call would fail.
        selectedThreads = new HashSet<>();
    }
}
