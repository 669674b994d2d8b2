/*
 * Item decoration that, on the first draw where the list shows any message rows, passes the
 * visible message ids once to the data manager's notifyLoginsChanged, and never again for this
 * instance.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.logic.content.impl.CommonDataManager;

public class MailContentsPrefetchDecoration extends RecyclerView.ItemDecoration {

    private CommonDataManager dataManager;
    private MailsAbstractFragment.MsgIdsGetter msgIdsGetter;
    private boolean prefetched;

    public MailContentsPrefetchDecoration(CommonDataManager dataManger) {
        this.dataManager = dataManger;
        msgIdsGetter = new MailsAbstractFragment.MsgIdsGetter();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // prefetched stays false while no ids are visible, so a first draw with no visible
        // messages is retried on the next draw.
        if (!prefetched) {
            List<String> ids = msgIdsGetter.getVisibleMessageIds(parent);
            if (!ids.isEmpty()) {
                dataManager.notifyLoginsChanged(ids);
                prefetched = true;
            }
        }
    }
}
