/*
 * Binds one mail row in a list. bindHolderView makes the holder handle taps on its content view.
 * bindItem fills the date, sender line, subject, status icons, flag, priority, unread and
 * selection state, then records plate info. bindItemTail fills a placeholder row with nearly every
 * indicator hidden. A shared MailListStateProvider answers the selected, opened and
 * pending-selection checks on every rebind, and outgoing folders switch the address, name and
 * email to the recipient side. Subclasses create the holders and views and may override the plate,
 * snippet-status and selectability hooks.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.my.mail.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.StringEscapeUtils;

@LogConfig(logTag = "MailViewType")
public abstract class MailViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>,
		H extends MailHeaderViewHolder<T, V>> extends ItemViewType<H, T, V> {

	private final static Log log = Log.getLog(MailViewFragment.class);

	private final Context context;
	/**
	 * Shared list state; every selection, opened-item and pending-selection check in this class
	 * reads it.
	 */
	private final MailListStateProvider<V> stateProvider;
	private final ImageLoaderRepository imageLoader;

	protected Context getContext() {
		return context;
	}

	protected MailListStateProvider<V> getStateProvider() {
		return stateProvider;
	}

	protected ImageLoaderRepository getImageLoader() {
		return imageLoader;
	}

	/**
	 * Attached to each row's container in bindClickHandlers, where the container's plain tag is
	 * set to the bound mail item.
	 */
	private final View.OnClickListener clickListener;
	private final View.OnLongClickListener longClickListener;

	private Animation slideInAnimation;
	private Animation slideOutAnimation;

	private String metaDataSuperKey;
	private String metaDataMessageKey;

	/**
	 * Both slide animations are loaded here; each animated row gets its own fresh copy from getSlideAnimation.
	 */
	public MailViewType(Context context, MailListStateProvider<V> stateProvider, View.OnClickListener clickListener,
				 View.OnLongClickListener longClickListener) {
		this.context = context;
		this.stateProvider = stateProvider;
		// Resolved once through the locator for this context; subclasses reach it through
		// getImageLoader.
		imageLoader = Locator.from(getContext()).locate(ImageLoaderRepository.class);
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
		slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_slide_in_anim);
		slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_slide_out_anim);
		metaDataSuperKey = getContext().getResources().getString(R.string.test_meta_data_json_key_super);
		metaDataMessageKey = getContext().getResources().getString(R.string.test_meta_data_json_key_message);
	}

	@Override
	public void bindHolderView(H h, View view) {
		// The holder itself handles taps on the content view, while the constructor's listeners go
		// on the separate container view in bindClickHandlers.
		h.contentView.setOnLongClickListener(h);
		h.contentView.setOnClickListener(h);
	}

	@Override
	public void bindItem(View convertView, H holder, V mailItem, int itemLocation) {
		// Stores the adapter position on the row under the mail_list tag key; bindClickHandlers
		// later tags the container under the same key with this row view.
		setListPosition(convertView, holder.getAdapterPosition());
		bindSnippet(holder, mailItem);
		bindAddress(holder, mailItem);
		// Order matters: bindClickHandlers sets contentView selection from the provider, and
		// bindSelection below can only raise it to selected for the opened item.
		bindClickHandlers(convertView, holder, mailItem);
		bindSubjectLine(holder, mailItem);
		bindSelection(holder, mailItem);

		setViewVisibility(holder.views.attachment, mailItem.hasAttach());
		setViewVisibility(holder.views.forwarded, mailItem.isForwarded());
		setViewVisibility(holder.views.replied, mailItem.isReplied());

		setViewVisibility(holder.views.reminder, mailItem.hasReminder());

		// The category info found here is passed to createPlateInfo at the end. It is null when
		// the category is restricted or has no info.
		MailItemTransactionCategory.TransactionInfo transactionCategoryInfo = bindTransactionCategory(holder, mailItem);
		bindFlagged(holder, mailItem);
		setHolderItem(holder, mailItem);
		bindPriority(holder, mailItem);
		bindUnreadState(holder, mailItem);

		// Only non-null plates are stored, keyed by message id, and a later plate for the same id
		// replaces the earlier one. The base createPlateInfo returns null, so entries appear only
		// when a subclass overrides it.
		MailsListPlatesDelegate.PlateInfo plateInfo = createPlateInfo(holder, mailItem, transactionCategoryInfo);
		if (plateInfo != null) {
			plateInfos.put(mailItem.getMailMessageId(), plateInfo);
		}
	}

	/**
	 * Tints the reminder icon by state. It is hidden when the REMINDER feature is off or the state
	 * is NO_REMIND. WILL_REMIND gives the notify colour and tag remind_enabled, and WAS_REMINDED
	 * gives the secondary colour and tag remind_disabled. If the vector drawable cannot be
	 * created, the view is left as it was.
	 */
	private void bindReminderIcon(ImageView iconView, MailItem.RemindState remindState) {
		boolean hasReminderFeature = CommonDataManager.from(getContext())
				.isFeatureEnabled(MailFeature.REMINDER, getContext());

		if (!hasReminderFeature) {
			iconView.setVisibility(View.GONE);
			return;
		}

		Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_reminder_list, null);
		if (drawable == null) {
			return;
		}

		// mutate gives this drawable its own state, so tinting it does not recolour other
		// drawables loaded from the same resource.
		drawable = drawable.mutate();

		switch (remindState) {
			case NO_REMIND:
				iconView.setVisibility(View.GONE);
				break;
			case WILL_REMIND:
				iconView.setTag("remind_enabled");
				tintReminderIcon(iconView, drawable, R.color.notify);
				break;
			case WAS_REMINDED:
				iconView.setTag("remind_disabled");
				tintReminderIcon(iconView, drawable, R.color.icon_secondary);
				break;
			default:
		}
	}

	private void tintReminderIcon(ImageView iconView, Drawable drawable, int tintColor) {
		iconView.setVisibility(View.VISIBLE);
		Colorizer.colorize(drawable, ContextCompat.getColor(getContext(), tintColor));
		iconView.setImageDrawable(drawable);
	}

	private MailItemTransactionCategory.TransactionInfo bindTransactionCategory(H holder, V mailItem) {
		// Restricted categories hide the icon and return null, so no plate receives their info.
		if (MailItemTransactionCategory.getVisibilityRestrictedCategories().contains(mailItem.getTransactionCategory())) {
			holder.views.transactionCategory.setVisibility(View.GONE);
		} else {
			final MailItemTransactionCategory.TransactionInfo categoryInfo =
					mailItem.getTransactionCategory().getTransactionInfo();
			// When the category has no info, the view's visibility is not touched here and null is
			// returned.
			if (categoryInfo != null) {
				holder.views.transactionCategory.setVisibility(View.VISIBLE);

				final int iconResId = categoryInfo.getIconResId();
				final Drawable categoryDrawable = getContext().getDrawable(iconResId);
				// A null drawable skips tinting but is still passed to setImageDrawable, which
				// clears the image.
				if (categoryDrawable != null) {
					categoryDrawable.setTint(ContextCompat.getColor(getContext(), categoryInfo.getColorResId()));
				}

				holder.views.transactionCategory.setImageDrawable(categoryDrawable);

				return categoryInfo;
			}
		}
		return null;
	}

	@Override
	public void bindItemTail(View convertView, H holder, V item, int firstOrLastMessage) {
		setListPosition(holder.itemView, holder.getAdapterPosition());
		holder.views.sender.setText(getContext().getString(R.string.access_denied));
		holder.views.sender.setUnread(false);
		holder.views.unreadIndicator.setVisibility(View.GONE);
		holder.views.attachment.setVisibility(View.GONE);
		holder.views.forwarded.setVisibility(View.GONE);
		holder.views.replied.setVisibility(View.GONE);
		holder.views.priority.setVisibility(View.GONE);
		holder.views.flag.setVisibility(View.GONE);
		holder.views.transactionCategory.setVisibility(View.GONE);
		holder.views.reminder.setVisibility(View.GONE);
		if (holder.views.subject != null) {
			holder.views.subject.setVisibility(View.GONE);
		}
		holder.views.extraContainer.setVisibility(View.GONE);
		bindAddress(holder, item);
		setHolderItem(holder, item);
		bindClickHandlers(holder.itemView, holder, item);
		bindSelection(holder, item);
	}

	void setListPosition(View v, int position) {
		v.setTag(R.id.mail_list, position);
	}

	/**
	 * Sets the date text, not an address, and skips setText when the shown text already matches.
	 */
	void bindAddress(H holder, V mailItem) {
		final String date = formatDate(getContext(), mailItem);
		if (!holder.views.date.getText().toString().equals(date)) {
			holder.views.date.setText(date);
		}
	}

	/**
	 * Writes the unescaped concise address line into the sender view, set to scroll horizontally
	 * rather than wrap. setText is skipped when the text is unchanged.
	 */
	public void bindSnippet(H holder, V item) {
		holder.views.sender.setHorizontallyScrolling(true);
		final String snippet = StringEscapeUtils.unescape(getAddressLine(item));
		if (!holder.views.sender.getText().toString().equals(snippet)) {
			holder.views.sender.setText(snippet);
		}
	}

	protected String getAddressLine(V mailItem) {
		return getConciseAddress(mailItem);
	}

	/**
	 * Outgoing folders show recipients and all others show senders; for a draft, the concise line
	 * comes from getParsedTo.
	 */
	protected String getConciseAddress(V mailItem) {
		String addressLine;
		if (isOutgoingFolder(mailItem)) {
			addressLine = mailItem.getParsedTo().getAddrsConcise(getContext());
		} else {
			addressLine = mailItem.getParsedFrom().getAddrsConcise(getContext());
		}
		return addressLine;
	}

	/**
	 * Base default: no plate. The snippet binder receives this value for every normal row.
	 */
	public ExtraContainerStatus getExtraContainerStatus(V item) {
		return ExtraContainerStatus.NO_PLATE;
	}

	public boolean isSelectable(V item) {
		return false;
	}

	/**
	 * Whether the row shows the item's order status; rows without one never do.
	 */
	public boolean isOrderVisible(V item) {
		return false;
	}

	/**
	 * Read from a boolean resource on each call, so the resource configuration in effect decides
	 * it.
	 */
	public boolean isShortSnippetEnabled() {
		return getContext().getResources().getBoolean(R.bool.short_snippet);
	}

	/**
	 * Filled by bindItem; getPlateInfo returns null for any message id that has no stored plate.
	 */
	private final Map<String, MailsListPlatesDelegate.PlateInfo> plateInfos = new HashMap<>();

	public MailsListPlatesDelegate.PlateInfo getPlateInfo(String mailId) {
		return plateInfos.get(mailId);
	}

	public enum ExtraContainerStatus {
		NO_PLATE, ORDINARY_PLATE, PLATE_WITH_SHORT_SNIPPET
	}

	void bindUnreadState(H holder, V mailItem) {
		holder.views.sender.setUnread(mailItem.isUnread());
		holder.views.unreadIndicator.setVisibility(mailItem.isUnread() ? View.VISIBLE : View.GONE);
	}

	void bindFlagged(H holder, V mailItem) {
		// Animates only when the same item is rebound and its flag differs from holder.flagged,
		// which still holds the last bind's value because it is updated after this check. Example:
		// flagged false before and true now gives a slide-in.
		final boolean shouldAnimate = isFlaggedChanged(mailItem, holder);
		setViewVisibilityAnimated(holder.views.flag, mailItem.isFlagged(), shouldAnimate);
		holder.flagged = mailItem.isFlagged();
	}

	void setHolderItem(H holder, V mailItem) {
		holder.item = mailItem;
	}

	void setViewVisibility(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The animation is set before the visibility change; when not animating, setAnimation(null)
	 * clears any animation a recycled view still carries.
	 */
	void setViewVisibilityAnimated(View view, boolean visible, boolean shouldAnimate) {
		animateView(view, visible, shouldAnimate);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void animateView(View view, boolean visible, boolean shouldAnimate) {
		Animation animation = shouldAnimate ? getSlideAnimation(visible) : null;
		view.setAnimation(!shouldAnimate ? null : animation);
	}

	/**
	 * XOR is true only when exactly one of the two flags is set, meaning the flag flipped since
	 * the last bind.
	 */
	private boolean isFlaggedChanged(V mailItem, MailHeaderViewHolder holder) {
		return mailItem.equals(holder.getMailItem()) && mailItem.isFlagged() ^ holder.flagged;
	}

	private Animation getSlideAnimation(boolean isShow) {
		return AnimationUtils.loadAnimation(getContext(),
				isShow ? R.anim.vertical_slide_in_anim : R.anim.vertical_slide_out_anim);
	}

	void bindPriority(H holder, V mailItem) {
		// The icon resource is set only when the icon is visible; a hidden view keeps its old
		// image.
		boolean priorityVisibility = mailItem.getPriority().isIconVisible();
		setViewVisibility(holder.views.priority, priorityVisibility);
		if (priorityVisibility) {
			holder.views.priority.setImageResource(mailItem.getPriority().getIconImageResId());
		}
	}

	/**
	 * Only ever sets selected to true: the opened item is highlighted when nothing is
	 * multi-selected. Lowering it is left to bindClickHandlers, which runs earlier in bindItem.
	 */
	public void bindSelection(H h, V item) {
		if (stateProvider.isOpened(item) && stateProvider.getSelectedCount() == 0) {
			h.contentView.setSelected(true);
		}
	}

	void bindClickHandlers(View convertView, H h, V mailItem) {
		// needsUpdate is copied before the pending-selection step may clear it, and the holder's
		// flag is reset only after the checkbox bind.
		boolean needsUpdate = h.needsUpdate;
		// A pending selection for this item's id is applied now, and the checkbox bind then
		// receives false.
		if (stateProvider.hasPendingSelection()) {
			if (stateProvider.isPendingSelection(mailItem.getId().toString())) {
				stateProvider.select(mailItem, true, true, OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN);
				needsUpdate = false;
			}
		}
		// The plain tag holds the mail item and the mail_list keyed tag holds the row view; keyed
		// and plain tags are stored separately, so both remain.
		h.views.container.setTag(mailItem);
		h.views.container.setOnClickListener(clickListener);
		h.views.container.setOnLongClickListener(longClickListener);
		h.views.container.setTag(R.id.mail_list, convertView);

		bindCheckbox(convertView, h, mailItem, needsUpdate);
		h.needsUpdate = false;
		// Final selection comes from the provider's selected ids; bindSelection may still turn it
		// on for the opened item.
		h.contentView.setSelected(getStateProvider().isSelected(mailItem.getId().toString()));
	}

	void bindCheckbox(View convertView, H h, V mailItem, boolean changeVisibility) {
		h.views.checkbox.setChecked(stateProvider.isSelected(mailItem.getId().toString()));
	}

	public void bindSubjectLine(MailHeaderViewHolder<T, V> holder, V item) {
		holder.views.subject.setHorizontallyScrolling(true);
		holder.views.subject.setVisibility(View.VISIBLE);
		// TextUtils.isEmpty covers both null and empty, and either case shows the empty-subject
		// string.
		if (TextUtils.isEmpty(item.getSubject())) {
			holder.views.subject.setText(context.getString(R.string.mailbox_mailmessage_empty_subject));
		} else {
			String subject = item.getSubject();
			holder.views.subject.setText(subject);
		}
		holder.views.subject.setUnread(item.isUnread());
	}

	@Override
	public void unbindHolder(H holder) {
	}

	/**
	 * Outbox items are dated by send date, and a send date of 0 or less gives an empty string.
	 * Every other folder uses getDate.
	 */
	private String formatDate(Context context, V mailItem) {
		if (MailBoxFolder.isOutbox(mailItem.getFolderId())) {
			return mailItem.getSendDate() > 0
					? getDateCache().format(context, new Date(mailItem.getSendDate())) : "";
		} else {
			return getDateCache().format(context, mailItem.getDate());
		}
	}

	protected List<String> getEmailAddresses(V item) {
		boolean isOutgoing = isOutgoingFolder(item);
		if (isOutgoing) {
			return item.getParsedTo().getEmails();
		} else {
			return item.getParsedFrom().getEmails();
		}
	}

	/**
	 * Sent, Drafts, Outbox and Templates count as outgoing, so the address line, name, email and
	 * email list come from the To side.
	 */
	private boolean isOutgoingFolder(V mailItem) {
		long folderId = mailItem.getFolderId();
		return MailBoxFolder.isSent(folderId)
				|| MailBoxFolder.isDraft(folderId)
				|| MailBoxFolder.isOutbox(folderId)
				|| MailBoxFolder.isTemplate(folderId);
	}

	protected String getSenderName(V mailItem) {
		if (isOutgoingFolder(mailItem)) {
			return mailItem.getParsedTo().getName();
		}
		return mailItem.getParsedFrom().getName();
	}

	protected String getSenderEmail(V mailItem) {
		if (isOutgoingFolder(mailItem)) {
			return mailItem.getParsedTo().getEmail();
		}
		return mailItem.getParsedFrom().getEmail();
	}

	/**
	 * Subclass hook that receives the holder, the item and the transaction info found during
	 * bindItem. Returning null stores nothing.
	 */
	protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<T, V> holder, V mailItem,
			MailItemTransactionCategory.TransactionInfo transactionCategoryInfo) {
		return null;
	}
}
