/*
 * Drives a mail list that shows three kinds of items: single messages, thread representations and
 * meta-threads. Each kind is bound to its own ViewTypeFactory through a FactoryEntry. A row's view
 * type packs that entry's id together with the current view mode, and newViewHolder unpacks it to
 * pick the factory that builds the row's views. Clicks and long clicks toggle the selection kept
 * by the base adapter and report old and new counts to its listener. Outside edit mode, a click
 * instead hands the item to the selection listener to be opened. Swipe quick actions are built per
 * item type from the item's folder, flag and unread state.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemHeaderMatcherVisitor;
import ru.pelraro.logic.content.MailListItemUniqueIdVisitor;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionHolder;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionsAdapterImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

@LogConfig(logTag = "CommonMailListAdapter")
public class CommonMailListAdapter extends BaseMailMessagesAdapter<MailListItem<?>, MailItemViewHolderViews> implements MailListStateProvider<MailListItem<?>>, StateManager {

    private static final Log log = Log.getLog(CommonMailListAdapter.class);
    private final ActionBuilderImpl actionBuilder;

    private final boolean canSendMail;

    /**
     * Lookup uses the exact runtime class, so an item whose class is a subclass of a registered
     * one has no entry and getViewTypeIndex throws for it.
     */
    private final Map<Class<?>, FactoryEntry> factoryEntriesByClass = new HashMap<>();

    /**
     * Reverse index from a factory id, recovered from a view type, to the same entries, used only
     * when creating holders.
     */
    private final SparseArray<FactoryEntry> factoryEntriesByType = new SparseArray<>();

    private final MetaThreadActionListener metaThreadListener;

    private final MailListItemVisitor<Long> uniqueIdVisitor = new MailListItemUniqueIdVisitor();

    private final QuickActionIcons quickActionIcons;

    /**
     * Receives items opened by a click outside edit mode; while it is null such clicks open
     * nothing.
     */
    private OnMailListItemSelectionListener selectionListener2;

    private final MailsListAnalytics analytics;

    @Override
    public boolean isOpened(MailListItem<?> item) {
        // True when the item matches the matcher the base class built through createHeaderMatcher,
        // which is a CommonMatcher over the current HeaderInfo.
        return getHeaderMatcher().matches(item);
    }

    @Override
    protected boolean isItemSelectable(MailListItem<?> item) {
        // Only MailMessage items go through the folder access check; every other item kind can
        // always be selected.
        if (item instanceof MailMessage) {
            return checkAccess((MailItem<?>) item);
        }
        return true;
    }

    private boolean checkAccess(MailItem<?> item) {
        // Runs only the pending-access check for the item's folder. Any AccessibilityException is
        // turned into false, so a blocked message is simply unselectable and the error goes no
        // further.
        try {
            actionBuilder.withPendingAccessCheck(item.getFolderId())
                    .withoutAuthorizedAccessCheck()
                    .withoutPinAccessCheck()
                    .performChecks();
            return true;
        } catch (AccessibilityException e) {
            return false;
        }
    }

    @Override
    public boolean isSelected(String id) {
        return getSelection().isSelected(id);
    }

    public interface OnMailListItemSelectionListener {
        void onMailMessageSelected(MailMessage mailMessage);

        void onThreadRepresentationSelected(MailThreadRepresentation threadRepresentation);

        void onMetaThreadSelected(MetaThread metaThread);
    }

    private static class FactoryEntry {
        /**
         * Shared by all adapter instances, so ids keep growing across them: the first adapter gets
         * 0, 1 and 2, the next 3, 4 and 5. Decoding still works because factoryEntriesByType is
         * keyed by the real ids.
         */
        private static int nextId;

        static FactoryEntry create(ViewTypeFactory factory) {
            return new FactoryEntry(nextId++, factory);
        }

        private final int id;

        private final ViewTypeFactory factory;

        private FactoryEntry(int id, ViewTypeFactory factory) {
            this.id = id;
            this.factory = factory;
        }

        int getId() {
            return id;
        }

        ViewTypeFactory getFactory() {
            return factory;
        }
    }

    /**
     * The item decides the match itself by accepting a visitor that holds the header info.
     */
    private static class CommonMatcher implements Matcher<MailListItem<?>> {
        private final MailListItemHeaderMatcherVisitor visitor;

        CommonMatcher(HeaderInfo info) {
            visitor = new MailListItemHeaderMatcherVisitor(info);
        }

        @Override
        public boolean matches(MailListItem<?> item) {
            return item.acceptVisitor(visitor);
        }
    }

    public CommonMailListAdapter(Context context, OnMailItemSelectedListener onMailItemSelected,
                                 MetaThreadActionListener metaThreadListener, ViewTypeFactoryCreator viewTypeFactoryCreator) {
        super(context, onMailItemSelected);
        // Read once here, so a later change to the sync setting does not alter the
        // archive-or-delete choice in quick actions.
        final CommonDataManager dataManager = CommonDataManager.from(context);
        canSendMail = dataManager.isSyncEnabled();
        actionBuilder = new ActionBuilderImpl(context, dataManager);
        this.metaThreadListener = metaThreadListener;
        quickActionIcons = new QuickActionResFactory(context).createIcons();
        analytics = new MailsListAnalytics(context);
        // The listener fields passed to the factories are set by their initializers, which Java
        // runs right after super(). They are therefore non-null by the time this call runs.
        initViewTypeFactories(viewTypeFactoryCreator);
    }

    private void initViewTypeFactories(ViewTypeFactoryCreator viewTypeFactoryCreator) {
        // Regular and header factories get the same four click listeners, while the meta-thread
        // factory gets the meta-thread listener and this adapter as its StateManager.
        final FactoryEntry regular = FactoryEntry.create(viewTypeFactoryCreator.createViewTypeFactory(this,
                avatarClickListener, itemLongClickListener, itemClickListener, longItemClickListener));
        final FactoryEntry header = FactoryEntry.create(viewTypeFactoryCreator.createHeaderViewTypeFactory(this,
                avatarClickListener, itemLongClickListener, itemClickListener, longItemClickListener));
        final FactoryEntry thread = FactoryEntry.create(viewTypeFactoryCreator.createMetaThreadViewTypeFactory(this, metaThreadListener, this));
        factoryEntriesByClass.put(MailMessage.class, regular);
        factoryEntriesByClass.put(MailThreadRepresentation.class, header);
        factoryEntriesByClass.put(MetaThread.class, thread);

        factoryEntriesByType.put(regular.getId(), regular);
        factoryEntriesByType.put(header.getId(), header);
        factoryEntriesByType.put(thread.getId(), thread);
    }

    public void setSelectionListener(OnMailListItemSelectionListener listener) {
        this.selectionListener2 = listener;
    }

    public void setItemListener(OnMailListItemSelectionListener listener) {
        setSelectionListener(listener);
    }

    /**
     * Dispatches on the runtime type; any other item kind is ignored. The field is read once into
     * a local so the null check and the call see the same listener.
     */
    private void notifySelectionListener(MailListItem<?> item) {
        OnMailListItemSelectionListener listener = this.selectionListener2;
        if (listener != null) {
            if (item instanceof MailMessage) {
                listener.onMailMessageSelected(((MailMessage) item));
            } else if (item instanceof MailThreadRepresentation) {
                listener.onThreadRepresentationSelected(((MailThreadRepresentation) item));
            } else if (item instanceof MetaThread) {
                listener.onMetaThreadSelected((MetaThread) item);
            }
        }
    }

    @Override
    protected ItemViewType getAvatarViewType(int viewType) {
        return inflateView(viewType).createAvatarNotSnippetViewType();
    }

    @Override
    protected ItemViewType getDefaultViewType(int viewType) {
        return inflateView(viewType).createSimpleViewType();
    }

    @Override
    protected ItemViewType getAvatarAndSnippetViewType(int viewType) {
        return inflateView(viewType).createAvatarSnippetViewType();
    }

    @Override
    protected ItemViewType getSnippetViewType(int viewType) {
        return inflateView(viewType).createSnippetNotAvatarViewType();
    }

    private ViewTypeFactory inflateView(int viewType) {
        return getFactoryEntry(viewType).getFactory();
    }

    /**
     * Throws RuntimeException when the item at that index has a class with no registered factory.
     */
    private FactoryEntry getFactoryEntry(int position) {
        final Class<? extends MailListItem> itemClass = getItem(position).getClass();
        final FactoryEntry entry = factoryEntriesByClass.get(itemClass);
        if (entry == null) {
            throw new RuntimeException("Cannot find view type factory for class " + itemClass);
        }
        return entry;
    }

    @Override
    protected int getViewTypeIndex(int position) {
        final MailListItem<?> item = getItem(position);
        final Class<? extends MailListItem> itemClass = item.getClass();
        final FactoryEntry entry = factoryEntriesByClass.get(itemClass);
        if (entry == null) {
            throw new RuntimeException("Cannot find view type factory for class " + itemClass);
        }
        // Each factory reserves four consecutive type numbers. For example, entry id 2 with view
        // mode 1 gives 2 * 4 + 1 = 9.
        return entry.getId() * 4 + getViewMode();
    }

    @Override
    protected MailItemViewHolderViews newViewHolder(ViewGroup parent, int viewType) {
        // Reverses the packing: (9 - 1) / 4 = 2. This holds only if getViewMode returns the same
        // value as when the type was computed; with mode 2 instead, (9 - 2) / 4 = 1 selects a
        // different factory.
        final int factoryId = (viewType - getViewMode()) / 4;
        return factoryEntriesByType.get(factoryId).getFactory().createHolderViews(parent);
    }

    @Override
    protected Matcher<MailListItem<?>> createHeaderMatcher(HeaderInfo headerInfo) {
        return new CommonMatcher(headerInfo);
    }

    private final ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<?>>> itemClickListener = new ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<?>>>() {
        @Override
        public void onItemClick(MailHeaderViewHolder vh) {
            // Edit-mode state is taken from the count before the toggle. If that was false, it is
            // recomputed afterwards, so selecting the first item (count 0 then 1) switches the
            // holder into edit mode.
            if (isInEditMode()) {
                vh.inEditMode = getSelection().getSelectedCount() > 0;

                updateHolderSelection(vh, SelectionChangedReason.ITEM_CLICK);
                SoundService.from(getContext()).play(Sounds.selectionSound());
                if (!vh.inEditMode) vh.inEditMode = getSelection().getSelectedCount() > 0;
            } else {
                // Quick actions are closed and the open-mail trace is started before the listener
                // is told, so the trace covers the work the listener starts.
                closeQuickActions();
                PerformanceMonitor.from(getContext()).getOpenMailTrace().start();
                notifySelectionListener(vh.getMailItem());
                analytics.trackHolderPlates(vh);
            }
        }
    };

    private final ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<?>>> longItemClickListener = new ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<?>>>() {
        @Override
        public void onItemClick(MailHeaderViewHolder vh) {
            // A long click always toggles and always leaves the holder in edit mode, whatever the
            // count.
            closeQuickActions();
            updateHolderSelection(vh, SelectionChangedReason.LONG_ITEM_CLICK);
            SoundService.from(getContext()).play(Sounds.selectionSound());
            vh.inEditMode = true;
        }
    };

    /**
     * Flips the item's current selection state and reports the counts from before and after to the
     * base listener. It then redraws only this holder's row.
     */
    private void updateHolderSelection(MailHeaderViewHolder<MailItemViewHolderViews, ?> vh, SelectionChangedReason reason) {
        int selectedCount = getSelectedCount2();
        boolean selectedItem = !getSelection().isSelected(vh.getMailItem().getId().toString());
        selectItem(vh.getMailItem(), selectedItem, false, reason);
        int selectedCount2 = getSelectedCount2();
        OnMailItemSelectedListener onMailItemSelectedListener = getSelectionListener();
        onMailItemSelectedListener.onItemSelectionChanged(selectedCount, selectedCount2, reason, true);
        notifyItemChanged(vh.getAdapterPosition());
    }

    private final View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleViewSelection(view, SelectionChangedReason.AVATAR_CLICK);
        }
    };

    private final View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            toggleViewSelection(view, SelectionChangedReason.LONG_ITEM_CLICK);
            return true;
        }
    };

    /**
     * Used by the avatar and long-click view listeners, which know only the view. The view's tag
     * holds the item. Its R.id.mail_list tag holds another view, whose own R.id.mail_list tag
     * holds the adapter position; unboxing throws NullPointerException if that last tag is
     * missing.
     */
    private void toggleViewSelection(View view, SelectionChangedReason reason) {
        final MailListItem item = (MailListItem) view.getTag();
        int selectedCountOld = getSelection().getSelectedCount();
        final boolean selected = !getSelection().isSelected(item.getId().toString());
        selectItem(item, selected, false, reason);
        int selectedCountNew = getSelection().getSelectedCount();
        SoundService.from(getContext()).play(Sounds.selectionSound());
        getSelectionListener().onItemSelectionChanged(selectedCountOld, selectedCountNew, reason, true);
        View vh = (View) view.getTag(R.id.mail_list);
        int pos = (int) vh.getTag(R.id.mail_list);
        notifyItemChanged(pos);
    }

    @Override
    public boolean isUnselected(String id) {
        // True only when the selection has no entry for the id.
        return getSelection().get(id) == null;
    }

    @Override
    public void select(MailListItem<?> item, boolean selected, boolean isMailList, SelectionChangedReason reason) {
        changeItemSelection(item, selected, isMailList, false, reason);
    }

    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }

    @Override
    protected boolean isMailItem(MailListItem<?> item) {
        return item instanceof MailItem;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the visitor, so each item kind supplies its own unique id.
        return getItem(position).acceptVisitor(uniqueIdVisitor);
    }

    @Override
    public ActionsAdapter createQuickActionsAdapter(int position, QuickActionsAdapter.QuickActionsRecycler recycler) {
        // Items that are neither MailItem nor MetaThread get an adapter with an empty action list.
        final MailListItem<?> item = getItem(position);
        ActionsAdapter adapter;
        if (item instanceof MailItem) {
            adapter = new ActionsAdapterImpl(buildMessageActions((MailItem) item), recycler);
        } else if (item instanceof MetaThread) {
            adapter = new ActionsAdapterImpl(buildThreadActions((MetaThread) item), recycler);
        } else {
            adapter = new ActionsAdapterImpl(Collections.<ActionHolder>emptyList(), recycler);
        }
        return adapter;
    }

    List<ActionHolder> buildMessageActions(MailItem<?> item) {
        final List<ActionHolder> actions = new ArrayList<>();
        if (item == null) return actions;
        final String idString = item.getId().toString();
        // A positive send date counts as outbox even when the folder is not the outbox.
        boolean isInOutbox = MailBoxFolder.isOutbox(item.getFolderId()) || item.getSendDate() > 0;

        // Exactly one of archive or delete is always the first action: archive needs sync enabled
        // and the message out of the outbox.
        if (canSendMail && !isInOutbox) {
            actions.add(new ActionHolder(quickActionIcons.getArchiveIcon(),
                    getActionsFactory().createArchiveAction(idString)));
        } else {
            actions.add(new ActionHolder(quickActionIcons.getDeleteIcon(),
                    getActionsFactory().createDeleteAction(idString)));
        }
        // The spam toggle is left out for system folders, templates and the outbox. Folder 950
        // gets the no-spam action and every other folder the spam action.
        if (!isSystemFolder(item) && !MailBoxFolder.isTemplate(item.getFolderId()) && !isInOutbox) {
            if (item.getFolderId() == 950L) {
                actions.add(new ActionHolder(quickActionIcons.getUnspamIcon(),
                        getActionsFactory().createNoSpamAction(idString)));
            } else {
                actions.add(new ActionHolder(quickActionIcons.getSpamIcon(),
                        getActionsFactory().createSpamAction(idString)));
            }
        }

        if (!isInOutbox) {
            actions.add(new ActionHolder(quickActionIcons.getMoveIcon(),
                    getActionsFactory().createMoveAction(idString)));
        }

        // Flag and read actions each offer the opposite of the current state with one icon. For
        // example, a flagged, unread message in an ordinary folder with sync on gets five actions:
        // archive, spam, move, flag unset and unread unset.
        if (item.isFlagged()) {
            actions.add(new ActionHolder(quickActionIcons.getFlagIcon(), getActionsFactory().createFlagAction(MarkOperation.FLAG_UNSET, idString)));
        } else {
            actions.add(new ActionHolder(quickActionIcons.getFlagIcon(), getActionsFactory().createFlagAction(MarkOperation.FLAG_SET, idString)));
        }

        if (item.isUnread()) {
            actions.add(new ActionHolder(quickActionIcons.getReadIcon(), getActionsFactory().createMarkReadAction(MarkOperation.UNREAD_UNSET, idString)));
        } else {
            actions.add(new ActionHolder(quickActionIcons.getReadIcon(), getActionsFactory().createMarkReadAction(MarkOperation.UNREAD_SET, idString)));
        }
        return actions;
    }

    /**
     * Delete is offered except in the to-myself folder, and mark-read only for unread threads, so
     * the list can be empty.
     */
    private List<ActionHolder> buildThreadActions(final MetaThread thread) {
        List<ActionHolder> actions = new ArrayList<>();
        if (!MailBoxFolder.isToMyself(thread.getFolderId())) {
            actions.add(createThreadDeleteAction(thread));
        }
        if (thread.isUnread()) {
            actions.add(createThreadMarkAction(thread));
        }
        return actions;
    }

    private ActionHolder createThreadDeleteAction(final MetaThread thread) {
        return new ActionHolder(quickActionIcons.getDeleteIcon(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the action is clicked, not when it is built.
                if (CommonMailListAdapter.this.metaThreadListener != null) {
                    metaThreadListener.onDeleteAction(thread);
                }
            }
        });
    }

    private ActionHolder createThreadMarkAction(final MetaThread thread) {
        return new ActionHolder(quickActionIcons.getReadIcon(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMailListAdapter.this.metaThreadListener != null) {
                    metaThreadListener.onMarkReadAction(thread);
                }
            }
        });
    }


    private boolean isSystemFolder(MailItem<?> item) {
        long folderId = item.getFolderId();
        // Two fixed folder ids plus the outbox count as system folders here.
        return folderId == 500000L || folderId == 500001L || MailBoxFolder.isOutbox(folderId);
    }


    @Override
    public void setThreadSelected(MetaThread item, boolean selected, SelectionChangedReason reason) {
        // Thread selection passes true for isMailList, unlike other select calls made in this
        // class.
        select(item, selected, true, reason);
    }

}
