/*
 * Creates the four single-message row types of the mail list. Each is an anonymous subclass of a
 * base view type that routes its plate work to one payments plates delegate, built in the
 * constructor. A type asks createPlate for a message's plate info and maps the delegate's plate
 * type for the message to an extra container status. After the base unbind, it passes the row's
 * plates container back to the delegate. All four types share the same context, list state,
 * listeners and delegate instance.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;

/**
 * Builds the four message row types of the mail list. The rows keep the base look of their type
 * (made by MailItemBuilder) and take their plates from one shared payments delegate, as the thread
 * rows of ThreadsViewTypeFactory do.
 */
public class MailMessageViewTypeFactory implements ViewTypeFactory {

	private final Context context;
	/**
	 * Raw type, so the same provider can be handed to each row type whatever its item type.
	 */
	private final MailListStateProvider listStateProvider;
	private final View.OnClickListener clickListener;
	private final View.OnLongClickListener longClickListener;
	/**
	 * Primary listener for a tap on a row's content, passed into every view type this factory
	 * makes.
	 */
	private final ItemClickListener<MailHeaderViewHolder> itemClickListener;
	/**
	 * The row holder calls this secondary listener on a long tap of the content.
	 */
	private final ItemClickListener<MailHeaderViewHolder> itemSecondaryClickListener;
	private final MailsListPlatesDelegate platesDelegate;

	/**
	 * presenterFactory and paymentPlatesPresenterFactory only feed the plates delegate; no field
	 * keeps them.
	 */
	public MailMessageViewTypeFactory(Context context, MailListStateProvider listStateProvider, View.OnClickListener avatarClickListener,
	                                  View.OnLongClickListener longClickListener, ItemClickListener itemClickListener,
	                                  ItemClickListener itemSecondaryClickListener, PresenterFactory presenterFactory,
	                                  PaymentPlatesPresenterFactory paymentPlatesPresenterFactory) {
		this.context = context;
		this.listStateProvider = listStateProvider;
		// The avatar click listener is stored as the general click listener that each row type
		// receives.
		this.clickListener = avatarClickListener;
		this.longClickListener = longClickListener;
		this.itemClickListener = itemClickListener;
		this.itemSecondaryClickListener = itemSecondaryClickListener;
		// Made once per factory, so every row type and every row built from this factory uses the
		// same delegate.
		platesDelegate = MailsListPlatesDelegateImpl.createPaymentsDelegate(context, presenterFactory, paymentPlatesPresenterFactory);
	}

	@Override
	public ItemViewType createSimpleViewType() {
		// The plain row, with neither avatar nor snippet.
		return new SimpleViewType<MailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener, longClickListener,
				itemClickListener, itemSecondaryClickListener) {
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<MailItemViewHolderViews, MailMessage> holder,
			                                    MailMessage message, MailItemTransactionCategory.TransactionInfo info) {
				// Forwards to the factory's createPlate, so all four types build plates the same
				// way.
				return createPlate(holder, message, info);
			}

			@Override
			public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailMessage message) {
				// Whether the extra container shows follows the plate type the delegate gives this
				// message.
				return toExtraContainerStatus(message);
			}

			@Override
			public void unbindHolder(MailHeaderViewHolder<MailItemViewHolderViews, MailMessage> holder) {
				super.unbindHolder(holder);
				// Called with the container alone and no message, after the base unbind has run.
				platesDelegate.bindPlates(holder.views.platesContainer);
			}
		};
	}

	@Override
	public ItemViewType createAvatarNotSnippetViewType() {
		return new AvatarNotSnippetViewType<MailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener, longClickListener,
				itemClickListener, itemSecondaryClickListener) {
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<MailItemViewHolderViews, MailMessage> holder,
			                                    MailMessage message, MailItemTransactionCategory.TransactionInfo info) {
				return createPlate(holder, message, info);
			}

			@Override
			public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailMessage message) {
				return toExtraContainerStatus(message);
			}

			@Override
			public void unbindHolder(ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder<MailItemViewHolderViews, MailMessage> holder) {
				super.unbindHolder(holder);
				platesDelegate.bindPlates(holder.views.platesContainer);
			}
		};
	}

	@Override
	public ItemViewType createSnippetNotAvatarViewType() {
		return new SnippetNotAvatarViewType<MailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener, longClickListener,
				itemClickListener, itemSecondaryClickListener) {
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<MailItemViewHolderViews, MailMessage> holder,
			                                    MailMessage message, MailItemTransactionCategory.TransactionInfo info) {
				return createPlate(holder, message, info);
			}

			@Override
			public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailMessage message) {
				return toExtraContainerStatus(message);
			}

			@Override
			public void unbindHolder(ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder<MailItemViewHolderViews, MailMessage> holder) {
				super.unbindHolder(holder);
				platesDelegate.bindPlates(holder.views.platesContainer);
			}
		};
	}

	@Override
	public ItemViewType createAvatarSnippetViewType() {
		return new AvatarSnippetViewType<MailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener, longClickListener,
				itemClickListener, itemSecondaryClickListener) {
			@Override
			protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<MailItemViewHolderViews, MailMessage> holder,
			                                    MailMessage message, MailItemTransactionCategory.TransactionInfo info) {
				return createPlate(holder, message, info);
			}

			@Override
			public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailMessage message) {
				return toExtraContainerStatus(message);
			}

			@Override
			public void unbindHolder(ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder<MailItemViewHolderViews, MailMessage> holder) {
				super.unbindHolder(holder);
				platesDelegate.bindPlates(holder.views.platesContainer);
			}
		};
	}

	@Override
	public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
		// The row's views are looked up under the given parent.
		return new MailItemViewHolderViews(parent);
	}

	/**
	 * The plate's transaction icon is tied to the row being bound.
	 */
	private MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder<MailItemViewHolderViews, MailMessage> holder,
	                                                      MailMessage message, MailItemTransactionCategory.TransactionInfo info) {
		// The icon delegate is built on each call from the transaction info and this holder, so
		// each plate's icon belongs to its own row.
		return platesDelegate.createPlate(holder.views.platesContainer, message, ViewTypeFactoryUtils.createTransactionIconDelegate(info, holder));
	}

	private MailViewType.ExtraContainerStatus toExtraContainerStatus(MailMessage message) {
		// The delegate decides the plate type, and ExtraContainerStatusMapper turns it into the
		// status the row type applies.
		return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateType(message));
	}
}
