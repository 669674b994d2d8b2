package ru.pelraro.ui.fragments.adapter.metathreads

import ru.pelraro.data.entities.MetaThread

class StubMetaThreadActionListener : MetaThreadActionListener {

    override fun onItemClick(metaThread: MetaThread) {}
    override fun onDeleteAction(metaThread: MetaThread) {}
    override fun onMarkReadAction(metaThread: MetaThread) {}
    override fun onMarkUnreadAction(metaThread: MetaThread) {}
    override fun onMoveAction(metaThread: MetaThread) {}
}
