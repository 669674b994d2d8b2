/*
 * Builds the four row layouts (plain, avatar, snippet, avatar plus snippet) that show the separate
 * messages of one thread in a list. Each factory method returns an anonymous subclass of a shared
 * view type. The subclass inflates a thread layout, reads sender data from the message's parsed
 * From header, binds no subject line, and sends order-status and plate decisions to one
 * OrderBinder and one MailsListPlatesDelegate built in the constructor. bindItem fills the
 * order-status view and the folder label; bindItemTail, when the base type calls it, puts
 * protected-folder text in the snippet and hides the folder label. The private helpers expect
 * ThreadMailItemViewHolderViews, which createViewHolder supplies.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.utils.Locator;

public class ThreadMessagesViewTypeFactory implements ViewTypeFactory {

	private final Context context;
	/**
	 * Passed unchanged to every view type the four factory methods create.
	 */
	private final MailListStateProvider stateProvider;
	/**
	 * Handed to dataManager.getFolder when bindFolderName looks up a message's folder.
	 */
	private final AccessCallBackHolder accessCallBackHolder;
	private final View.OnClickListener clickListener;
	private final View.OnLongClickListener longClickListener;
	private final ItemClickListener<MailHeaderViewHolder> headerClickListener;
	private final ItemClickListener<MailHeaderViewHolder> secondaryHeaderClickListener;
	/**
	 * Assigned only in the constructor and shared by all four view types, which use it both to
	 * choose a plate type and to build the plate itself.
	 */
	private MailsListPlatesDelegate plateDelegate;
	/**
	 * Process-wide data manager from getInstance; supplies folder lookups and the id of the folder
	 * compared against in bindFolderName.
	 */
	private final CommonDataManager dataManager;
	/**
	 * Shared by isOrderVisible and bindAvatar, so the visibility decision and the bound status
	 * view come from the same object.
	 */
	private final OrderBinder orderBinder;

	/**
	 * model, smartReplyActionDelegate, resolver and factory are not stored; they only configure
	 * the plate delegate.
	 */
	public ThreadMessagesViewTypeFactory(Context context,
	                                     MailListStateProvider stateProvider,
	                                     AccessCallBackHolder accessCallBackHolder,
	                                     View.OnClickListener clickListener,
	                                     View.OnLongClickListener longClickListener,
	                                     ItemClickListener<MailHeaderViewHolder> headerClickListener,
	                                     ItemClickListener<MailHeaderViewHolder> secondaryHeaderClickListener,
	                                     SmartReplyActionDelegate smartReplyActionDelegate,
	                                     ThreadModel model,
	                                     FastReplyResolver resolver,
	                                     PresenterFactory factory) {
		this.context = context;
		this.stateProvider = stateProvider;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
		this.headerClickListener = headerClickListener;
		this.secondaryHeaderClickListener = secondaryHeaderClickListener;
		this.accessCallBackHolder = accessCallBackHolder;
		this.dataManager = CommonDataManager.getInstance(context);
		// The order-status flag is read once here and passed as a boolean, so configuration
		// changes after construction do not reach this factory.
		this.orderBinder = new OrderBinder(context, Locator.locate(context, ConfigurationRepository.class).getConfiguration().isOrderStatusEnabled());

		// Runs after this.context is assigned because the delegate is created from that field.
		plateDelegate = MailsListPlatesDelegateImpl.createSmartReplyDelegate(this.context,
				model, smartReplyActionDelegate, resolver, factory);
	}

	@Override
	public ItemViewType createAvatarNotSnippetViewType() {
		// Avatar row without a base snippet type, so bindItem also writes the message snippet; the
		// two Snippet types below do not call bindSnippet.
		return new AvatarNotSnippetViewType<ThreadMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener,
				headerClickListener, secondaryHeaderClickListener) {

			@Override
			public void bindItem(View view, AvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, int position) {
				super.bindItem(view, holder, message, position);
				// bindAvatar fills the order-status view through orderBinder.
				bindAvatar(holder, message);
				bindSnippet(holder, message);
				bindFolderName(holder, message);
			}

			@Override
			public View createView(LayoutInflater inflater) {
				// Inflating with a null root means no parent LayoutParams are generated for the
				// root element at this point.
				return inflater.inflate(R.layout.thread_mail_list_item_avatars, null);
			}

			// Both steps overwrite what bindItem set: the snippet text is replaced and the folder
			// label shown by bindFolderName is hidden again.
			@Override
			public void bindItemTail(View view, AvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, int position) {
				super.bindItemTail(view, holder, message, position);
				showProtectedFolderMessage(holder);
				hideFolderName(holder);
			}

			@Override
			protected String getSenderName(MailMessage message) {
				// All four sender getters read the parsed From header, so each row shows that
				// message's own sender.
				return message.getParsedFrom().getName();
			}

			@Override
			protected String getSenderEmail(MailMessage message) {
				return message.getParsedFrom().getEmail();
			}

			@Override
			protected List<String> getEmailAddresses(MailMessage message) {
				return message.getParsedFrom().getEmails();
			}

			@Override
			protected String getConciseAddress(MailMessage message) {
				return message.getParsedFrom().getAddrsConcise(getContext());
			}

			// Empty override, so rows in this list get no subject text bound.
			@Override
			public void bindSubjectLine(MailHeaderViewHolder holder, MailMessage message) {

			}

			@Override
			public boolean isOrderVisible(MailMessage message) {
				return orderBinder.shouldShow(message);
			}

			@Override
			public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailMessage message) {
				// The plate type chosen by the shared delegate is translated into the container
				// status the base type works with.
				return ExtraContainerStatusMapper.toExtraContainerStatus(plateDelegate.getPlateType(message));
			}

			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
			                                    MailMessage message, MailItemTransactionCategory.TransactionInfo info) {
				// The plate is built inside the holder's platesContainer, with a transaction icon
				// delegate made from the transaction info and this holder.
				return plateDelegate.createPlate(holder.views.platesContainer, message, ViewTypeFactoryUtils.createTransactionIconDelegate(info, holder));
			}
		};
	}

	@Override
	public ItemViewType createSimpleViewType() {
		// Same pattern as the avatar type, using the plain thread_mail_list_item layout and also
		// binding the snippet explicitly.
		return new SimpleViewType<ThreadMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener, headerClickListener,
				secondaryHeaderClickListener) {
			@Override
			public void bindItem(View view, MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, int position) {
				super.bindItem(view, holder, message, position);
				bindAvatar(holder, message);
				bindSnippet(holder, message);
				bindFolderName(holder, message);
			}

			@Override
			public View createView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.thread_mail_list_item, null);
			}

			@Override
			public void bindItemTail(View view, MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, int position) {
				super.bindItemTail(view, holder, message, position);
				showProtectedFolderMessage(holder);
				hideFolderName(holder);
			}

			@Override
			protected String getSenderName(MailMessage message) {
				return message.getParsedFrom().getName();
			}

			@Override
			protected String getSenderEmail(MailMessage message) {
				return message.getParsedFrom().getEmail();
			}

			@Override
			protected List<String> getEmailAddresses(MailMessage message) {
				return message.getParsedFrom().getEmails();
			}

			@Override
			protected String getConciseAddress(MailMessage message) {
				return message.getParsedFrom().getAddrsConcise(getContext());
			}

			@Override
			public void bindSubjectLine(MailHeaderViewHolder holder, MailMessage message) {

			}

			@Override
			public boolean isOrderVisible(MailMessage message) {
				return orderBinder.shouldShow(message);
			}

			@Override
			public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailMessage message) {
				return ExtraContainerStatusMapper.toExtraContainerStatus(plateDelegate.getPlateType(message));
			}

			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
			                                    MailMessage message, MailItemTransactionCategory.TransactionInfo info) {
				return plateDelegate.createPlate(holder.views.platesContainer, message, ViewTypeFactoryUtils.createTransactionIconDelegate(info, holder));
			}
		};
	}

	@Override
	public ItemViewType createAvatarSnippetViewType() {
		// Avatar plus snippet row; bindItem skips bindSnippet and binds only the order-status view
		// and folder label.
		return new AvatarSnippetViewType<ThreadMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener,
				headerClickListener, secondaryHeaderClickListener) {
			@Override
			public void bindItem(View view, SnippetAvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, int position) {
				super.bindItem(view, holder, message, position);
				bindAvatar(holder, message);
				bindFolderName(holder, message);
			}

			@Override
			public View createView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.thread_mail_list_item_snippets_avatars, null);
			}

			@Override
			public void bindItemTail(View view, SnippetAvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, int position) {
				// As in the other types, the protected-folder text and hidden folder label replace
				// what bindItem showed.
				super.bindItemTail(view, holder, message, position);
				showProtectedFolderMessage(holder);
				hideFolderName(holder);
			}

			@Override
			protected String getSenderName(MailMessage message) {
				return message.getParsedFrom().getName();
			}

			@Override
			protected String getSenderEmail(MailMessage message) {
				return message.getParsedFrom().getEmail();
			}

			@Override
			protected List<String> getEmailAddresses(MailMessage message) {
				return message.getParsedFrom().getEmails();
			}

			@Override
			protected String getConciseAddress(MailMessage message) {
				return message.getParsedFrom().getAddrsConcise(getContext());
			}

			@Override
			public void bindSubjectLine(MailHeaderViewHolder holder, MailMessage message) {

			}

			@Override
			public boolean isOrderVisible(MailMessage message) {
				return orderBinder.shouldShow(message);
			}

			@Override
			public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailMessage message) {
				return ExtraContainerStatusMapper.toExtraContainerStatus(plateDelegate.getPlateType(message));
			}

			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
			                                    MailMessage message, MailItemTransactionCategory.TransactionInfo info) {
				return plateDelegate.createPlate(holder.views.platesContainer, message, ViewTypeFactoryUtils.createTransactionIconDelegate(info, holder));
			}
		};
	}

	@Override
	public ItemViewType createSnippetNotAvatarViewType() {
		// Snippet row without avatar; like the avatar-snippet type it does not call bindSnippet.
		return new SnippetNotAvatarViewType<ThreadMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener,
				headerClickListener, secondaryHeaderClickListener) {
			@Override
			public void bindItem(View view, SnippetHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, int position) {
				super.bindItem(view, holder, message, position);
				bindAvatar(holder, message);
				bindFolderName(holder, message);
			}

			@Override
			public View createView(LayoutInflater inflater) {
				return inflater.inflate(R.layout.thread_mail_list_item_snippets, null);
			}

			@Override
			public void bindItemTail(View view, SnippetHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message, int position) {
				super.bindItemTail(view, holder, message, position);
				showProtectedFolderMessage(holder);
				hideFolderName(holder);
			}

			@Override
			protected String getSenderName(MailMessage message) {
				return message.getParsedFrom().getName();
			}

			@Override
			protected String getSenderEmail(MailMessage message) {
				return message.getParsedFrom().getEmail();
			}

			@Override
			protected List<String> getEmailAddresses(MailMessage message) {
				return message.getParsedFrom().getEmails();
			}

			@Override
			protected String getConciseAddress(MailMessage message) {
				return message.getParsedFrom().getAddrsConcise(getContext());
			}

			@Override
			public void bindSubjectLine(MailHeaderViewHolder holder, MailMessage message) {

			}

			@Override
			public boolean isOrderVisible(MailMessage message) {
				return orderBinder.shouldShow(message);
			}

			@Override
			public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailMessage message) {
				return ExtraContainerStatusMapper.toExtraContainerStatus(plateDelegate.getPlateType(message));
			}

			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
			                                    MailMessage message, MailItemTransactionCategory.TransactionInfo info) {
				return plateDelegate.createPlate(holder.views.platesContainer, message, ViewTypeFactoryUtils.createTransactionIconDelegate(info, holder));
			}
		};
	}

	@Override
	public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
		// Supplies the thread-specific views that every helper below reads through holder.views.
		return new ThreadMailItemViewHolderViews(parent);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the label takes no layout space.
	 */
	private void hideFolderName(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder) {
		holder.views.getFolderView().setVisibility(View.GONE);
	}

	/**
	 * Overwrites any snippet text, including one written earlier by bindSnippet, with the
	 * protected-folder string resource.
	 */
	private void showProtectedFolderMessage(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder) {
		holder.views.getSnippetView().setText(context.getString(R.string.message_in_protected_folder));
	}

	private void bindSnippet(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message) {
		holder.views.getSnippetView().setText(message.getSnippet());
	}

	/**
	 * Despite binding into the order-status view, this is the step each bindItem calls after the
	 * base binding.
	 */
	private void bindAvatar(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message) {
		orderBinder.bind(holder.views.getOrderStatusView(), message);
	}

	/**
	 * Shows the folder label only for messages outside the folder dataManager reports. Example: a
	 * message with folder id 5, current folder id 0, and a folder 5 with a non-empty name gets a
	 * visible label; if the current folder were also 5, or the lookup returned null, the label is
	 * hidden.
	 */
	private void bindFolderName(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage message) {
		long folderId = message.getFolderId();
		MailBoxFolder folder = dataManager.getFolder(accessCallBackHolder, folderId);

		// TextUtils.isEmpty treats both a null and a zero-length name as empty, so such folders
		// get no label.
		final boolean notSpecFolder = folder != null && !TextUtils.isEmpty(folder.getName());
		if (folderId != dataManager.getFolderId() && notSpecFolder) {
			holder.views.getFolderView().setVisibility(View.VISIBLE);
			// The display text comes from getName(context), while the emptiness check above used
			// getName() without a context.
			holder.views.getFolderView().setText(folder.getName(context));
		} else {
			// Needed because a holder reused from another row could otherwise keep that row's
			// visible label.
			holder.views.getFolderView().setVisibility(View.GONE);
		}
	}

	public interface ThreadModelSource {
	}

	public interface SmartReplyActionDelegateSource {
	}

	public interface AccessUtilSource {
	}
}
