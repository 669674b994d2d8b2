/*
 * Adapter for a list of meta threads. It picks one of four row layouts from the avatar and snippet
 * preferences, and keeps selection and edit mode in a serializable MetaThreadsAdapterState.
 * setThreads swaps in a new list and keeps only the selected folder ids that are still present.
 * Each selection change is reported to an optional OnMailItemSelectedListener as an old count and
 * a new count. Holders receive this adapter as their StateManager, so row taps come back through
 * setThreadSelected. Quick actions are built per row from the thread's folder and unread flag, and
 * a preference listener rebinds every row when a layout-affecting setting changes.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.folders.ItemsSelection;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.QuickActionIcons;
import ru.pelraro.ui.fragments.adapter.QuickActionResFactory;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.FullMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoAvatarMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoAvatarNoSnippetMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoSnippetMetaThreadViewHolder;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.utils.datastructures.HashStorage;

public class MetaThreadsAdapter extends QuickActionsAdapter<BaseViewHolder> implements ItemsSelection, AdapterEventsService.OnEditModeStateChangedListener, StateManager {

    /**
     * May be null: the quick-action click handlers check it before calling.
     */
    private final MetaThreadActionListener actionListener;
    private List<MetaThread> threads;
    private OnMailItemSelectedListener selectionListener;
    /**
     * Keyed by folder id and given the thread's hashCode; the shown-analytics event fires only
     * when putIfHasNotEqualHash returns true.
     */
    private HashStorage<Long> hashStorage = new HashStorage<>();
    /**
     * restoreState replaces this object as a whole, so no other object should keep a reference to
     * it.
     */
    private MetaThreadsAdapterState state = new MetaThreadsAdapterState();
    private final QuickActionIcons icons;
    /**
     * Held in a field because SharedPreferences keeps its change listeners only weakly; without
     * this strong reference the listener could be collected and stop firing.
     */
    private MetaThreadViewChangedListener preferenceListener;

    public MetaThreadsAdapter(Context context, MetaThreadActionListener actionListener) {
        super(context);
        icons = new QuickActionResFactory(context).createIcons();
        registerPreferenceListener();
        // Starts empty so getItemCount returns 0 before the first setThreads call.
        threads = Collections.emptyList();
        this.actionListener = actionListener;
    }

    private void registerPreferenceListener() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferenceListener = new MetaThreadViewChangedListener(this);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void saveState(Bundle outState) {
        // restoreState reads the same key, so the two must be changed together.
        outState.putSerializable("extra_meta_threads_save_state", state);
    }

    /**
     * The bundle must be non-null. A missing entry leaves the current state as it is. A restored
     * state is reported as a change from 0 to the restored count, because the listener has seen no
     * selection yet.
     */
    public void restoreState(Bundle savedInstanceState) {
        MetaThreadsAdapterState savedState =
                (MetaThreadsAdapterState) savedInstanceState.getSerializable("extra_meta_threads_save_state");
        if (savedState != null) {
            state = savedState;
            notifySelectionChanged(0, state.getSelectionLength(), OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN);
        }
    }

    /**
     * Reports the selection count before and after reconciliation. For example, selected folders
     * {5, 9} and a new list holding folders 5 and 7 give {5}, reported as 2 to 1. Rows are not
     * redrawn here.
     */
    public void setThreads(List<MetaThread> threads) {
        this.threads = threads;
        int oldSelectionLength = state.getSelectionLength();
        state.syncWithNewMetaThreads(threads);
        notifySelectionChanged(oldSelectionLength, state.getSelectionLength(), OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN);
    }

    public void setSelectionListener(OnMailItemSelectedListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public int getSelectionCount() {
        return state.getSelectionLength();
    }

    /**
     * Walks the whole current list, so a selected thread that is no longer in the list is not
     * counted.
     */
    public int getUnreadSelectedCount() {
        int count = 0;
        for (MetaThread thread : threads) {
            if (thread.isUnread() && state.isSelected(thread)) {
                count++;
            }
        }
        return count;
    }

    public void clearSelection() {
        int oldSelectionLength = state.getSelectionLength();
        state.unselectAll();
        // Redraws every row so visible holders drop their selected look before the listener hears
        // that the count is now 0.
        notifyDataSetChanged();
        notifySelectionChanged(oldSelectionLength, 0, OnMailItemSelectedListener.SelectionChangedReason.SELECT_UNSELECT_ALL);
    }

    public List<MetaThread> getSelectedThreads() {
        return state.getSelectedMetaThreads();
    }

    /**
     * Returns the same result as getSelectedThreads: a fresh copy of the state's thread set on
     * each call.
     */
    public List<MetaThread> getSelectedMetaThreads() {
        return getSelectedThreads();
    }

    public int getSelectedCount() {
        return getSelectionCount();
    }

    public boolean hasSelection() {
        return getSelectionCount() > 0;
    }

    // bit 0: avatars shown, bit 1: snippets shown; matches the order of HolderType
    @Override
    public int getItemViewType(int position) {
        boolean avatarEnable = BaseSettingsActivity.isAvatarsEnabled(getContext());
        boolean snippetEnable = BaseSettingsActivity.isSnippetsEnabled(getContext());
        // The result depends only on the two preferences, so every position gets the same type.
        // For example, avatars off and snippets on give 0 + (1 << 1) = 2.
        return (avatarEnable ? 1 : 0) + ((snippetEnable ? 1 : 0) << 1);
    }

    @Override
    public View inflateItemView(ViewGroup parent, int viewType) {
        // The view type is used as an index into HolderType.values(), so the enum order must match
        // the bit layout.
        int layout = HolderType.values()[viewType].getLayoutResId();
        // Inflating with a null parent means the row's root gets no layout params generated from
        // the parent.
        return LayoutInflater.from(getContext()).inflate(layout, null);
    }

    @Override
    public BaseViewHolder createHolder(QuickActionView view, int viewType) {
        // Passes this adapter as the StateManager, so holders route selection changes back into
        // the shared state.
        return HolderType.values()[viewType].createHolder(view, getContext(), this, actionListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MetaThread metaThread = threads.get(position);
        // The thread is set before the selected flag, which isSelected looks up by the same
        // object.
        holder.setMetaThread(metaThread);
        holder.setSelected(state.isSelected(metaThread));

        if (hashStorage.putIfHasNotEqualHash(metaThread.getFolderId(), metaThread.hashCode())) {
            MailAppDependencies.analytics(getContext()).onMetaThreadShown(metaThread.getFolderId());
        }
    }

    @Override
    public long getItemId(int position) {
        // Folder ids serve as row ids, so each folder should appear only once in the list.
        return threads.get(position).getFolderId();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed folder id, not the MetaThread itself.
        return getItemId(position);
    }

    @Override
    public ActionsAdapter createActionsAdapter(final int position, QuickActionsRecycler recycler) {
        final MetaThread thread = threads.get(position);
        List<ActionHolder> actions = buildActions(thread);
        return new ActionsAdapterImpl(actions, recycler);
    }

    /**
     * The delete action is left out for the folder that MailBoxFolder.isToMyself accepts, and mark
     * read is offered only for unread threads, so a read thread in that folder gets an empty
     * action list.
     */
    private List<ActionHolder> buildActions(final MetaThread thread) {
        ArrayList<ActionHolder> actions = new ArrayList<>();
        if (!MailBoxFolder.isToMyself(thread.getFolderId())) {
            ActionHolder deleteActionHolder = createDeleteAction(thread);
            actions.add(deleteActionHolder);
        }
        if (thread.isUnread()) {
            ActionHolder markReadAction = createMarkReadAction(thread);
            actions.add(markReadAction);
        }
        return actions;
    }

    private ActionHolder createDeleteAction(final MetaThread thread) {
        return new ActionHolder(icons.getDeleteIcon(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeleteAction(thread);
                }
            }
        });
    }

    private ActionHolder createMarkReadAction(final MetaThread thread) {
        return new ActionHolder(icons.getReadIcon(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onMarkReadAction(thread);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return threads.size();
    }

    @Override
    public void setThreadSelected(MetaThread itemProvider, boolean isPressed,
                                  OnMailItemSelectedListener.SelectionChangedReason action) {
        // Selecting an already selected thread, or unselecting one that is not selected, leaves
        // the count unchanged, and the listener is not called.
        int oldCount = state.getSelectionLength();
        if (isPressed) {
            state.select(itemProvider);
        } else {
            state.unselect(itemProvider);
        }
        int newCount = state.getSelectionLength();
        if (oldCount != newCount) {
            notifySelectionChanged(oldCount, newCount, action);
        }
    }

    @Override
    public boolean isInEditMode() {
        return state.isInEditMode();
    }

    private void notifySelectionChanged(int oldCount, int newCount, OnMailItemSelectedListener.SelectionChangedReason action) {
        // Copied to a local so the null check and the call use the same listener.
        OnMailItemSelectedListener listener = selectionListener;
        if (listener != null) {
            listener.onItemSelectionChanged(oldCount, newCount, action, true);
        }
    }

    @Override
    public void onEditModeStateChanged(boolean enabled, boolean finishSearch) {
        if (enabled) {
            state.enterEditMode();
        } else {
            state.leaveEditMode();
        }
    }

    /**
     * Holds the adapter weakly, so being registered with SharedPreferences does not keep a
     * discarded adapter alive.
     */
    private static class MetaThreadViewChangedListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        private final WeakReference<MetaThreadsAdapter> adapterRef;

        MetaThreadViewChangedListener(MetaThreadsAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            MetaThreadsAdapter adapter = adapterRef.get();
            if (adapter != null) {
                if ("prefs_key_appearance_avatar".equals(key) ||
                        "prefs_key_appearance_snippets".equals(key)) {
                    // Rebinding all rows makes getItemViewType run again with the new setting, so
                    // rows switch to the matching layout.
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The first callback after the adapter is gone removes this listener, so it does
                // not stay registered.
                sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            }
        }
    }

    /**
     * The declaration order is the view-type mapping: index = avatar bit + 2 × snippet bit.
     * Reordering these constants would pair views with the wrong holders.
     */
    private enum HolderType {
        NO_AVATAR_NO_SNIPPET(R.layout.no_avatar_no_snippet_meta_thread_layout) {
            @Override
            BaseViewHolder createHolder(ViewGroup parent, Context context, StateManager stateManager,
                                        MetaThreadActionListener actionListener) {
                return new NoAvatarNoSnippetMetaThreadViewHolder(parent, context, stateManager, actionListener);
            }
        },
        NO_SNIPPET_WITH_AVATAR(R.layout.no_snippet_meta_thread_layout) {
            @Override
            BaseViewHolder createHolder(ViewGroup parent, Context context, StateManager stateManager,
                                        MetaThreadActionListener actionListener) {
                return new NoSnippetMetaThreadViewHolder(parent, context, stateManager, actionListener);
            }
        },
        NO_AVATAR_WITH_SNIPPET(R.layout.no_avatar_meta_thread_layout) {
            @Override
            BaseViewHolder createHolder(ViewGroup parent, Context context, StateManager stateManager,
                                        MetaThreadActionListener actionListener) {
                return new NoAvatarMetaThreadViewHolder(parent, context, stateManager, actionListener);
            }
        },
        FULL(R.layout.full_meta_thread_layout) {
            @Override
            BaseViewHolder createHolder(ViewGroup parent, Context context, StateManager stateManager,
                                        MetaThreadActionListener actionListener) {
                return new FullMetaThreadViewHolder(parent, context, stateManager, actionListener);
            }
        };

        private final int mLayoutResId;

        HolderType(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        abstract BaseViewHolder createHolder(ViewGroup parent, Context context,
                                             StateManager stateManager, MetaThreadActionListener actionListener);

        int getLayoutResId() {
            return mLayoutResId;
        }
    }
}
