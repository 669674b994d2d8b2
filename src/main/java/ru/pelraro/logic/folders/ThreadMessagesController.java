/*
 * Controller for the messages of a single thread, identified by the thread model's mail thread id
 * and drawn with the default decoration. The constructor builds the thread messages adapter with
 * smart-reply and fast-reply support. It also builds a header adapter for the thread and a banners
 * wrapper that mixes the header rows in with the messages. Events come from the EventFactory found
 * through Locator, and each message's header info also carries the thread id.
 */
package ru.pelraro.logic.folders;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailItemsHolder;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.adapter.AdmixtureFixedStrategy;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter;
import ru.pelraro.ui.fragments.adapter.ThreadMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.ThreadMessagesHeaderAdapter;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.utils.Locator;

public class ThreadMessagesController extends MailItemsController<MailMessage, String> {

	private final ThreadModel threadModel;
	private final ThreadMessagesHeaderAdapter headerAdapter;

	public ThreadMessagesController(ThreadMessagesFragment headersFragment,
	                                SwipeRefreshLayout refreshLayout,
	                                OnRefreshControllerCallback<MailItemsHolder<MailMessage>> refreshCallback,
	                                OnMailItemSelectedListener listener,
	                                EditModeController editModeController,
	                                ThreadModel threadModel,
	                                SnackbarUpdater snackbarUpdater,
	                                FastReplyResolver fastReplyResolver,
	                                PaymentPlatesPresenterFactory factory) {
		// The fragment's activity serves as the controller's context, and the thread's mail thread
		// id is the entity id passed to createEvent.
		super(headersFragment, refreshLayout, refreshCallback, MailsDecoration.createDefault(), editModeController, threadModel.getMailThreadId(), snackbarUpdater, headersFragment.getActivity());
		this.threadModel = threadModel;
		// The delegate is null when the activity does not provide one.
		AccessCallBackHolder callBackHolder = new AccessCallBackHolder(getAccessibilityErrorDelegate(), null);
		// Smart replies are tied to the thread's last message id.
		ThreadMessagesAdapter messagesAdapter = new ThreadMessagesAdapter(getContext(), listener, callBackHolder, new SmartReplyActionDelegate<>(headersFragment, threadModel.getLastMessageId()), threadModel, fastReplyResolver, headersFragment.getAdapterDelegate(), factory);
		headerAdapter = new ThreadMessagesHeaderAdapter(getContext(), this.threadModel, headersFragment);
		setupAdapters(messagesAdapter, createBannersWrapper(messagesAdapter, headerAdapter, headersFragment.getActivity(), this.threadModel.getFolderId()));
	}

	private BannersAdapterWrapper createBannersWrapper(ThreadMessagesAdapter messagesAdapter,
	                                                   final ThreadMessagesHeaderAdapter headerAdapter,
	                                                   Activity context, long folderId) {

		// The header adapter serves as the configuration's adapter and is also added as an
		// admixture below.
		BannersAdapterWrapper.AdapterConfiguration configuration = new BannersAdapterWrapper.AdapterConfiguration(headerAdapter);
		BannersAdapterWrapper bannersAdapterWrapper = new BannersAdapterWrapper(messagesAdapter, new BannersAdapter(getContext(), context, folderId), getMetaThreadsAdapter(), configuration);
		// Header rows are keyed by the header adapter's item ids.
		bannersAdapterWrapper.addAdmixture(3, new StrategyPositionConverter.AdapterCustomIdDecorator(headerAdapter) {
			@Override
			public Comparable getItemKey(int position) {
				return getCustomId(position);
			}

			public Long getCustomId(int pos) {
				return headerAdapter.getItemId(pos);
			}
		}, new AdmixtureFixedStrategy(0, 0));

		bannersAdapterWrapper.invalidate();
		return bannersAdapterWrapper;
	}

	@Override
	protected MailItemsEvent<MailMessage, String, ?> createEvent(HeadersAccessorFragment headersFragment, String threadId) {
		// Builds the event for this thread id through the EventFactory found by Locator.
		return Locator.from(getContext()).locate(EventFactory.class).createThreadMessagesEvent(headersFragment, threadId);
	}

	@Override
	public HeaderInfo getHeaderInfo(MailMessage object) {
		// Header info is built from the message itself, with this thread's id attached.
		return HeaderInfoBuilder.withThreadId(HeaderInfoBuilder.fromMessage(object), threadModel.getMailThreadId());
	}

	public ThreadMessagesHeaderAdapter getHeaderAdapter() {
		return headerAdapter;
	}

	/**
	 * The thread header adapter (as getHeaderAdapter), under the name the fragments call.
	 */
	public ThreadMessagesHeaderAdapter createRecyclerView() {
		return headerAdapter;
	}

	@Override
	public String getAnalyticsName() {
		// A fixed analytics name, independent of the thread.
		return "ThreadMailClick";
	}
}
