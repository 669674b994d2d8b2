/*
 * A folder list controller whose decoration, event, receiver, header info, view types and
 * analytics name all come from a ControllerConfig. The constructor builds a CommonMailListAdapter
 * and, when a folder is given, wraps it with banners, plates and the meta-threads adapter. One
 * MailListSelectionGrouper is shared by the list adapter and the meta-threads adapter, so
 * selection totals cover both. subscribe hands over to config.reload, and release additionally
 * invalidates the banners wrapper and destroys its banners adapter.
 */
package ru.pelraro.logic.folders;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.logic.event.MailItemsEventReceiver;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdmixtureFixedStrategy;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.OutboxPositionInfoFactory;
import ru.pelraro.ui.fragments.adapter.PlateAdapter;
import ru.pelraro.ui.fragments.adapter.PositionInfoFactory;
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;

public class CommonFolderController<ID extends Serializable> extends BaseMessagesController<MailListItem<?>, List<MailListItem<?>>, ID> {

	private final ControllerConfig<ID> config;

	public CommonFolderController(FragmentActivity context,
	                              SwipeRefreshLayout srl,
	                              OnRefreshControllerCallback<List<MailListItem<?>>> refreshCallback,
	                              OnMailItemSelectedListener selectionListener,
	                              HeadersAccessorFragment headersFragment,
	                              EditModeController editModeController,
	                              MailBoxFolder folder,
	                              ID entityId,
	                              SnackbarUpdater snackbarUpdater,
	                              PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
	                              ControllerConfig<ID> config) {
		// The decoration comes from the config parameter, since the config field is not yet set
		// during the super call.
		super(headersFragment, srl, refreshCallback, config.createDecoration(), editModeController, entityId, snackbarUpdater, context);
		this.config = config;
		// Must follow the config assignment because createReceiver reads the config field.
		this.receiver = createReceiver();
		setupListAdapter(selectionListener, folder, context, headersFragment, paymentPlatesPresenterFactory);
	}

	protected void setupListAdapter(OnMailItemSelectedListener selectionListener, MailBoxFolder folder, FragmentActivity activity, HeadersAccessorFragment fragment, PaymentPlatesPresenterFactory factory) {
		// The grouper forwards merged selection changes to the caller's listener.
		MailListSelectionGrouper grouper = new MailListSelectionGrouper(selectionListener);
		CommonMailListAdapter mailListAdapter = new CommonMailListAdapter(getContext(), grouper, new MetaThreadActions(), createViewTypeFactory(fragment, factory));
		setupAdapters(mailListAdapter, createBannersWrapper(mailListAdapter, activity, folder));
		getMetaThreadsAdapter().setSelectionListener(grouper);
		// Both the list adapter and the meta-threads adapter report to the grouper, and their
		// selected counts are summed.
		grouper.setSelections(Arrays.asList(new ItemsSelection[]{mailListAdapter, getMetaThreadsAdapter()}));
	}

	protected ViewTypeFactoryCreator createViewTypeFactory(HeadersAccessorFragment fragment, PaymentPlatesPresenterFactory factory) {
		return config.createViewTypeFactoryCreator(getContext(), fragment, factory);
	}

	private BannersAdapterWrapper createBannersWrapper(CommonMailListAdapter mailListAdapter, FragmentActivity context, MailBoxFolder folder) {
		PlateAdapter plateAdapter = new PlateAdapter(context);
		BannersAdapterWrapper.AdapterConfiguration configuration = new BannersAdapterWrapper.AdapterConfiguration(plateAdapter);
		configuration.setAdmixtureStrategy(new AdmixtureFixedStrategy(0, 0));

		BannersAdapterWrapper bannersAdapterWrapper;
		// Without a folder the wrapper holds only the list adapter: no banners, no meta threads,
		// no plate configuration.
		if (folder == null) {
			bannersAdapterWrapper = new BannersAdapterWrapper(mailListAdapter);
		} else {
			// Outbox folders use their own position info factory; every other folder uses the
			// plain one.
			PositionInfoFactory positionInfoFactory = MailBoxFolder.isOutbox(folder.getId()) ? new OutboxPositionInfoFactory() : new PositionInfoFactory();
			bannersAdapterWrapper = new BannersAdapterWrapper(mailListAdapter,
					createIdDecorator(mailListAdapter),
					new BannersAdapter(getContext(), context, folder.getId()),
					getMetaThreadsAdapter(),
					positionInfoFactory,
					configuration);
		}

		// The events service may be absent; the plate adapter is registered for resume events and
		// as an adapter only when it exists.
		if (bannersAdapterWrapper.getEventsService() != null) {
			bannersAdapterWrapper.getEventsService().addActivityResumedListener(plateAdapter);
			bannersAdapterWrapper.getEventsService().addAdapter(plateAdapter);
		}
		return bannersAdapterWrapper;
	}

	@Override
	protected MailItemsEventReceiver<List<MailListItem<?>>> createReceiver() {
		return config.createEventReceiver(this);
	}

	@Override
	public HeaderInfo getHeaderInfo(MailListItem<?> object) {
		return config.getHeaderInfo(object);
	}

	@Override
	public String getAnalyticsName() {
		return config.getClickEventName();
	}

	@Override
	protected MailItemsEvent<MailListItem<?>, ID, ?> createEvent(HeadersAccessorFragment headersFragment, ID entityId) {
		return config.createEvent(headersFragment);
	}

	@Override
	public void subscribe() {
		config.reload(this);
	}

	@Override
	public void release() {
		// Base teardown runs first, then the wrapper is invalidated and its banners adapter, if
		// any, is destroyed.
		super.release();
		((BannersAdapterWrapper) adapter.getWrappedAdapter()).invalidate();
		AbstractCompositeAdapter adapter = this.adapter.getWrappedAdapter();
		if (adapter instanceof BannersAdapterWrapper) {
			BannersAdapter bannersAdapter = ((BannersAdapterWrapper) adapter).getBannersAdapter();
			if (bannersAdapter != null) {
				bannersAdapter.destroy();
			}
		}
	}

	private StrategyPositionConverter.AdapterCustomIdDecorator createIdDecorator(final CommonMailListAdapter adapter) {
		// Gives the wrapper a stable key per row. Messages use their own id, while threads and
		// meta threads use their last message id.
		return new StrategyPositionConverter.AdapterCustomIdDecorator(adapter) {
			@Override
			public Comparable getItemKey(int position) {
				return getCustomId(position);
			}

			public String getCustomId(int pos) {
				MailListItem mailListItem = adapter.getItem(pos);
				if (mailListItem instanceof MailMessage) {
					return ((MailMessage) mailListItem).getId();
				}
				if (mailListItem instanceof MailThreadRepresentation) {
					return ((MailThreadRepresentation) mailListItem).getLastMessageId();
				}
				if (mailListItem instanceof MetaThread) {
					return ((MetaThread) mailListItem).getLastMessageId();
				}
				// Every other item type gets the same empty key.
				return "";
			}
		};
	}
}
