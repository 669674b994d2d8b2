/*
 * Callback contract for meta thread rows. Implementers must handle item click, delete and mark
 * read. Every other action defaults to doing nothing.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import ru.pelraro.data.entities.MetaThread;

public interface MetaThreadActionListener {
    void onItemClick(MetaThread metaThread);
    void onDeleteAction(MetaThread metaThread);
    void onMarkReadAction(MetaThread metaThread);
    default void onSecondaryAction(MetaThread metaThread) {}
    default void onExtraAction(MetaThread metaThread) {}
    default void onMarkUnreadAction(MetaThread metaThread) {}
    default void onMoveAction(MetaThread metaThread) {}
    default void onOpenFolderAction(MetaThread metaThread) {}
    default void onQuickActionsClosed(MetaThread metaThread) {}
    /**
     * A tap on the row opens the meta thread's folder.
     */
    default void openMetaThread(MetaThread metaThread) {
        // Because this forwards to onOpenFolderAction, overriding only that hook covers the row
        // tap as well.
        onOpenFolderAction(metaThread);
    }
    default void onMetaThreadDetached(MetaThread metaThread) {}
}
