/*
 * Shows mail items of type V as list rows and handles their selection and swipe quick actions. The
 * MailListItem hooks from the base adapter and the state provider cast their argument to V and
 * call the typed methods. A row click toggles selection while in edit mode. Otherwise it closes
 * quick actions, starts the mail-open timer and forwards the click to the external listener. Long
 * clicks and avatar clicks always toggle selection and play the selection sound. View holders and
 * view types come from viewTypeFactory, which must be assigned before any row is created because
 * the view-type getters dereference it.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MailMessageViewTypeFactory;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory;
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public abstract class MailItemsAdapter<V extends MailItem<?>, T extends MailItemViewHolderViews>
		extends BaseMailMessagesAdapter implements MailListStateProvider<MailListItem> {

    private static final Log LOG = Log.getLog(MailItemsAdapter.class);

	/**
	 * Row click handler, passed to the view-type factory in createViewTypeFactory so that rows
	 * route clicks back here.
	 */
	protected final ItemClickListener<MailHeaderViewHolder> clickListener = new ItemClickListener<MailHeaderViewHolder>() {
		@Override
		public void onItemClick(MailHeaderViewHolder holder) {
			if (isInEditMode()) {
                // The holder's inEditMode is taken from the count before the toggle and, if that
                // was false, from the count after. So it ends true when any item was selected
                // before or after, e.g. deselecting the only selected item (1 then 0) still leaves
                // it true.
                boolean hasAnySelectedItems = getSelection().getSelectedCount() > 0;
                holder.inEditMode = hasAnySelectedItems;
				toggleSelection(holder, SelectionChangedReason.ITEM_CLICK);
				SoundService.from(getContext()).play(Sounds.selectionSound());
				if (!holder.inEditMode) {
					holder.inEditMode = getSelection().getSelectedCount() > 0;
				}

			} else {
                // Outside edit mode the quick-actions panel is closed and the open timer is
                // started before the external listener runs, and the click is logged to analytics
                // last.
                closeQuickActions();
				PerformanceMonitor.getInstance(getContext()).getMailOpenTimer().start();
				// The external listener stays null until setExternalClickListener or
				// setItemListener is called; until then only the timer and analytics react to the
				// click.
				if (externalClickListener != null) {
					externalClickListener.onItemClick(holder);
				}
				analytics.onMailClicked(holder);
			}
		}
	};

	/**
	 * Long click closes quick actions, toggles the item and then sets inEditMode true whether the
	 * toggle selected or deselected the item.
	 */
	protected final ItemClickListener<MailHeaderViewHolder> longClickListener = new ItemClickListener<MailHeaderViewHolder>() {
		@Override
		public void onItemClick(MailHeaderViewHolder holder) {
            closeQuickActions();
			toggleSelection(holder, SelectionChangedReason.LONG_ITEM_CLICK);
			SoundService.from(getContext()).play(Sounds.selectionSound());
			holder.inEditMode = true;
		}
	};

	/**
	 * Avatar taps go through onViewSelected, which finds the item from the view's tag rather than
	 * from a holder.
	 */
	protected final View.OnClickListener avatarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onViewSelected(v, SelectionChangedReason.AVATAR_CLICK);
		}
	};

	protected final View.OnLongClickListener viewLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			onViewSelected(v, SelectionChangedReason.LONG_ITEM_CLICK);
			// Returning true marks the long click as consumed, so Android does not also dispatch a
			// plain click for the same press.
			return true;
		}
	};
	private final CommonDataManager dataManager;
	private final QuickActionIcons quickActionIcons;
	/**
	 * Read once in the constructor from isSyncEnabled() and never updated afterwards. When true,
	 * non-draft items get an archive quick action instead of delete.
	 */
	private boolean flagFeatureEnabled;
	private final ActionBuilderImpl actionBuilder;
	private final MailsListAnalytics analytics;
	private ItemClickListener<MailHeaderViewHolder> externalClickListener;
	protected final PresenterFactory presenterFactory;
	protected final PaymentPlatesPresenterFactory paymentPlatesPresenterFactory;
	/**
	 * Not assigned in this class; it must be set before any view type or view holder is requested,
	 * or those calls fail on null.
	 */
	protected ViewTypeFactory viewTypeFactory;

    /**
     * An item counts as accessible only when it passes the pending-access check in isSelectable.
     */
    @Override
    protected boolean isAccessible(MailListItem item) {
        // The cast is unchecked: after erasure it only checks the MailItem bound, so a
        // non-MailItem argument fails with ClassCastException.
        return isSelectable((V) item);
    }

	@Override
    public void selectItem(MailListItem files,
						   boolean select,
						   boolean honorLimits,
						   OnMailItemSelectedListener.SelectionChangedReason reason) {
        selectItem((V) files, select, honorLimits, reason);
    }

    @Override
    public boolean isOpened(MailListItem mailListItem) {
        return isSelectedItem((V) mailListItem);
    }

    /**
     * The sync flag, the quick-action icons, the action builder and the analytics are all created
     * from the given context here, once per adapter.
     */
    protected MailItemsAdapter(Context context, OnMailItemSelectedListener listener,
							   PresenterFactory presenterFactory,
							   PaymentPlatesPresenterFactory paymentPlatesPresenterFactory) {
		super(context, listener);
        quickActionIcons = new QuickActionResFactory(context).createIcons();
		dataManager = CommonDataManager.from(context);
		this.presenterFactory = presenterFactory;
		this.paymentPlatesPresenterFactory = paymentPlatesPresenterFactory;
		flagFeatureEnabled = dataManager.isSyncEnabled();
		actionBuilder = new ActionBuilderImpl<>(context, dataManager);
		analytics = new MailsListAnalytics(context);
	}

	/**
	 * True when the selection holds no entry for the id.
	 */
	@Override
	public boolean isUnselected(String id) {
		return getSelection().get(id) == null;
	}

	public void selectItem(V files, boolean select, boolean honorLimits, OnMailItemSelectedListener.SelectionChangedReason reason) {
		changeItemSelection(files, select, honorLimits, false, reason);
	}

	@Override
	public void select(MailListItem item, boolean selected, boolean changeSelectMode, OnMailItemSelectedListener.SelectionChangedReason reason) {
		selectItem((V) item, selected, changeSelectMode, reason);
	}

	@Override
	public boolean isSelected(String id) {
		return getSelection().isSelected(id);
	}

	public boolean isSelectedItem(V v) {
		return getSelectionChecker().isSelected(v);
	}

	@Override
	protected boolean isSelectedItem(MailListItem item) {
		return isSelectedItem((V) item);
	}

	/**
	 * The position is ignored by all four view-type getters; each call builds a fresh ItemViewType
	 * from the current factory.
	 */
	@Override
	protected ItemViewType getAvatarViewType(int i) {
		return viewTypeFactory.createAvatarNotSnippetViewType();
	}

	@Override
	protected ItemViewType getDefaultViewType(int i) {
		return viewTypeFactory.createSimpleViewType();
	}

	@Override
	protected ItemViewType getAvatarAndSnippetViewType(int i) {
		return viewTypeFactory.createAvatarSnippetViewType();
	}

	@Override
	protected ItemViewType getSnippetViewType(int i) {
		return viewTypeFactory.createSnippetNotAvatarViewType();
	}

	@Override
	public boolean isInEditMode() {
		return super.isInEditMode();
	}

	/**
	 * Passes both row click listeners, the avatar listener and the view long-click listener to the
	 * factory, so every row it builds calls back into this adapter.
	 */
	protected ViewTypeFactory createViewTypeFactory(@Nullable AccessCallBackHolder accessCallBackHolder) {
		return new MailMessageViewTypeFactory(getContext(), this,
				avatarClickListener, viewLongClickListener, clickListener, longClickListener,
				presenterFactory, paymentPlatesPresenterFactory);
	}

	@Override
	protected T newViewHolder(ViewGroup container, int viewType) {
		// The viewType argument is not consulted; the factory alone decides which holder is built,
		// and the result is cast to T unchecked.
		return (T) viewTypeFactory.createViewHolder(container);
	}

	/**
	 * Every position reports the current view mode, so all rows share a single view type at any
	 * time.
	 */
	@Override
	protected int getViewTypeIndex(int position) {
		return getViewMode();
	}

	@Override
	public ActionsAdapter createActionsAdapter(int position, QuickActionsAdapter.QuickActionsRecycler recycler) {
		// The item at the position is cast to V; a null item yields an empty action list.
		return new QuickActionsAdapter.ActionsAdapterImpl(buildQuickActions((V)getItem(position)), getQuickActionsListener());
	}

	public void setItemListener(ItemClickListener itemListener) {
		setExternalClickListener(itemListener);
	}

	public void setExternalClickListener(ItemClickListener externalClickListener) {
		this.externalClickListener = externalClickListener;
	}

	/**
	 * Only the pending-access check for the item's folder runs, because the authorized and PIN
	 * checks are switched off. Any AccessibilityException makes the item unselectable.
	 */
	protected boolean isSelectable(V v) {
        try {
            actionBuilder
                    .withPendingAccessCheck(v.getFolderId())
                    .withoutAuthorizedAccessCheck()
                    .withoutPinAccessCheck()
                    .performChecks();
        } catch (AccessibilityException e) {
            return  false;
        }
        return true;
    }

	/**
	 * The new state is the inverse of the current selection for the item's id string. The counts
	 * before and after are passed to the selection listener, then the row is rebound; e.g. with 2
	 * selected, selecting a third reports (2, 3).
	 */
	public void toggleSelection(MailHeaderViewHolder<MailItemViewHolderViews, V> holder, SelectionChangedReason reason) {
		int prevCount = getSelectedCount2();
		boolean selected = !getSelection().isSelected(holder.item.getId().toString());
		selectItem(holder.item, selected, false, reason);
		int count = getSelectedCount2();
		getSelectionListener().onItemSelectionChanged(prevCount, count, reason, true);
		notifyItemChanged(holder.getAdapterPosition());
	}

	/**
	 * The view's plain tag must be the MailItem. Under the mail_list key it must carry a view
	 * whose own mail_list tag is the row position as an Integer, and that position is the one
	 * refreshed. The sound plays before the listener is notified.
	 */
	private void onViewSelected(View v, SelectionChangedReason reason) {
		MailItem mailItem = (MailItem) v.getTag();
		int prevCount = getSelection().getSelectedCount();
		boolean selected = !getSelection().isSelected(mailItem.getId().toString());
		selectItem((V) mailItem, selected, false, reason);
		int count = getSelection().getSelectedCount();
		SoundService.from(getContext()).play(Sounds.selectionSound());
		getSelectionListener().onItemSelectionChanged(prevCount, count, reason, true);
		notifyItemChanged((int) ((View) v.getTag(com.my.mail.R.id.mail_list)).getTag(com.my.mail.R.id.mail_list));
	}

	/**
	 * Actions are added in a fixed order: delete or archive, spam or not-spam, move, flag, read.
	 * For example, an unflagged unread item in folder 950 that is neither outbox nor template,
	 * with sync enabled and send date 0, gets archive, not-spam, move, flag (FLAG_SET) and read
	 * (UNREAD_UNSET).
	 */
	List<QuickActionsAdapter.ActionHolder> buildQuickActions(V v) {
		List<QuickActionsAdapter.ActionHolder> actions = new ArrayList<QuickActionsAdapter.ActionHolder>();
		if (v == null) {
			return actions;
		}

		String messageId = v.getId().toString();
		// An item counts as a draft when it is in the outbox or has a positive send date. Drafts
		// get only delete, flag and read.
		boolean isDraft = MailBoxFolder.isOutbox(v.getFolderId()) || v.getSendDate() > 0;

		if (flagFeatureEnabled && !isDraft) {
			actions.add(new QuickActionsAdapter.ActionHolder(quickActionIcons.getArchiveIcon(), getActionsFactory().createArchiveAction(messageId)));
		} else {
			actions.add(new QuickActionsAdapter.ActionHolder(quickActionIcons.getDeleteIcon(), getActionsFactory().createDeleteAction(messageId)));
		}

		// The spam pair is left out for drafts, template folders and folders matched by
		// reportNullId.
		if (!reportNullId(v) && !MailBoxFolder.isTemplate(v.getFolderId()) && !isDraft) {
			// Folder id 950 gets the not-spam action; every other folder gets spam.
			if (v.getFolderId() == 950L) {
				actions.add(new QuickActionsAdapter.ActionHolder(quickActionIcons.getUnspamIcon(), getActionsFactory().createNotSpamAction(messageId)));
			} else {
				actions.add(new QuickActionsAdapter.ActionHolder(quickActionIcons.getSpamIcon(), getActionsFactory().createSpamAction(messageId)));
			}
		}

		if (!isDraft) {
			actions.add(new QuickActionsAdapter.ActionHolder(quickActionIcons.getMoveIcon(), getActionsFactory().createMoveAction(messageId)));
		}

		// The flag action is always present and inverts the current flag state; the same icon is
		// used both ways.
		if (v.isFlagged()) {
			actions.add(new QuickActionsAdapter.ActionHolder(quickActionIcons.getFlagIcon(), getActionsFactory().createFlagAction(MarkOperation.FLAG_UNSET, messageId)));
		} else {
			actions.add(new QuickActionsAdapter.ActionHolder(quickActionIcons.getFlagIcon(), getActionsFactory().createFlagAction(MarkOperation.FLAG_SET, messageId)));
		}

		// The read action likewise inverts the unread state: an unread item gets UNREAD_UNSET, a
		// read one UNREAD_SET.
		if (v.isUnread()) {
			actions.add(new QuickActionsAdapter.ActionHolder(quickActionIcons.getReadIcon(), getActionsFactory().createUnreadAction(MarkOperation.UNREAD_UNSET, messageId)));
		} else {
			actions.add(new QuickActionsAdapter.ActionHolder(quickActionIcons.getReadIcon(), getActionsFactory().createUnreadAction(MarkOperation.UNREAD_SET, messageId)));
		}


		return actions;
	}

	/**
	 * True for folder ids 500000 and 500001 and for any outbox folder.
	 */
	private boolean reportNullId(V v) {
		long folderId = v.getFolderId();
		return folderId == 500000L || folderId == 500001L || MailBoxFolder.isOutbox(folderId);
	}
}
