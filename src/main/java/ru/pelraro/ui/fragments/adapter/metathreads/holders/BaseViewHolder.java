/*
 * Base row holder for meta-thread list items: it maps a thread's folder id to an icon and colour,
 * wires click, long-click, swipe and detach events, and keeps selection in step with the
 * StateManager. The constructor calls initViews and then setupClickListeners before any subclass
 * constructor body runs, so subclasses look up their views in those hooks. setMetaThread stores
 * the thread and then calls bindData. Selection lives in the content view's own selected flag, and
 * selectItem reports each change to the StateManager together with the reason for it.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;

import com.my.mail.R;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public abstract class BaseViewHolder extends ItemViewHolder implements RelativePositionViewHolder {

    /**
     * Shared by every holder and keyed by folder id. A folder with no entry returns null from get,
     * and subclasses then leave the icon and name colour untouched.
     */
    protected static final LongSparseArray<AppearanceData> appearances = new LongSparseArray<>(3);

    static {
        appearances.put(500011L, new AppearanceData(R.drawable.ic_social_metathread, R.color.metathread_socials));
        appearances.put(500012L, new AppearanceData(R.drawable.ic_sales_metathread, R.color.metathread_sales));
        appearances.put(500013L, new AppearanceData(R.drawable.ic_mailings_metathread, R.color.metathread_mailings));
        appearances.put(500015L, new AppearanceData(R.drawable.ic_to_myself_metathread, R.color.metathread_to_myself));
    }

    private final Context context;
    private final StateManager stateManager;
    private final MetaThreadActionListener actionListener;

    private MetaThread metaThread;

    /**
     * The overridden hooks run before subclass constructor bodies and field initializers. So a
     * subclass field such as component is still null inside initViews and setupClickListeners, and
     * a subclass field given an initializer would overwrite what initViews stored.
     */
    public BaseViewHolder(ViewGroup parent, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parent);
        this.context = context;
        this.stateManager = stateManager;
        this.actionListener = actionListener;
        initViews();
        setupClickListeners();
    }

    protected void setupClickListeners() {
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press toggles selection in or out of edit mode. Returning true consumes
                // the event, so no click follows it.
                selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK);
                return true;
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap toggles selection; outside it, the tap opens the thread
                // through the listener instead.
                if (stateManager.isInEditMode()) {
                    selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.ITEM_CLICK);
                } else {
                    actionListener.openMetaThread(metaThread);
                }
            }
        });
    }

    /**
     * metaThread must be set before bindData reads it, and the click, swipe and detach handlers
     * all use whichever thread was set last.
     */
    public void setMetaThread(MetaThread thread) {
        this.metaThread = thread;
        bindData();
    }

    /**
     * The content view's selected flag is the only selection state the holder keeps.
     */
    public boolean isItemSelected() {
        return contentView.isSelected();
    }

    public void setSelected(boolean selected) {
        contentView.setSelected(selected);
    }

    /**
     * Views are updated first, including the avatar or checkbox through subclass overrides of
     * setSelected. Then the selection sound plays, and finally the new state and reason go to the
     * StateManager.
     */
    protected void selectItem(boolean isSelected, OnMailItemSelectedListener.SelectionChangedReason reason) {
        setSelected(isSelected);
        SoundService.from(getContext()).play(Sounds.selectionSound());
        getStateManager().setThreadSelected(getMetaThread(), isSelected, reason);
    }

    public MetaThread getMetaThread() {
        return metaThread;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    /**
     * After the parent's own swipe handling, the swipe is forwarded to the listener as onItemClick
     * with the bound thread.
     */
    @Override
    public void onSwiped() {
        super.onSwiped();
        actionListener.onItemClick(metaThread);
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        actionListener.onMetaThreadDetached(metaThread);
    }

    protected abstract void initViews();
    protected abstract void bindData();

}
