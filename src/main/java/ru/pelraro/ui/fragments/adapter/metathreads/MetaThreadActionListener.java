package ru.pelraro.ui.fragments.adapter.metathreads;

import ru.pelraro.data.entities.MetaThread;

/**
 * The adapter's quick actions call onDeleteAction and onMarkReadAction.
 */
public interface MetaThreadActionListener {
    void onItemClick(MetaThread metaThread);
    void onDeleteAction(MetaThread metaThread);
    void onMarkReadAction(MetaThread metaThread);
    void onSecondaryAction(MetaThread metaThread);
    void onExtraAction(MetaThread metaThread);
}
