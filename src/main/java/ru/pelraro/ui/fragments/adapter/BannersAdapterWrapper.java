package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

/**
 * The mail list with banners, meta threads and a configured extra adapter (a plate, or the thread
 * header) mixed in among the mails at the positions their strategies give. The child adapters
 * stand at indexes 0 (mails), 1 (banners), 2 (meta threads) and 3 (the configured adapter). A
 * wrapper made of the mails adapter alone shows only the mails and has no events service.
 */
public class BannersAdapterWrapper extends AbstractCompositeAdapter<AdapterEventsService> implements MailsListPositionsConverter {

	public static final int MAILS_ADAPTER_INDEX = StrategyPositionConverter.MAIN_ADAPTER_INDEX;
	public static final int BANNERS_ADAPTER_INDEX = StrategyPositionConverter.BANNERS_ADAPTER_INDEX;
	public static final int META_THREADS_ADAPTER_INDEX = 2;
	public static final int CONFIGURED_ADAPTER_INDEX = 3;

	/**
	 * Banners stand at the top of the list.
	 */
	private static final AdmixtureStrategy BANNERS_STRATEGY = new AdmixtureFixedStrategy(0, 0);

	/**
	 * The extra adapter mixed into the list, and where it goes; without a strategy it is mixed in
	 * only when addAdmixture names it.
	 */
	public static class AdapterConfiguration {

		private final RecyclerView.Adapter<?> adapter;
		private AdmixtureStrategy admixtureStrategy;

		public AdapterConfiguration(RecyclerView.Adapter<?> adapter) {
			this.adapter = adapter;
		}

		public RecyclerView.Adapter<?> getAdapter() {
			return adapter;
		}

		public AdmixtureStrategy getAdmixtureStrategy() {
			return admixtureStrategy;
		}

		public void setAdmixtureStrategy(AdmixtureStrategy admixtureStrategy) {
			this.admixtureStrategy = admixtureStrategy;
		}
	}

	/**
	 * Keys the items of an adapter by their item ids.
	 */
	private static class ItemIdDecorator extends StrategyPositionConverter.AdapterCustomIdDecorator {

		ItemIdDecorator(RecyclerView.Adapter<?> adapter) {
			super(adapter);
		}

		@Override
		public Comparable getItemKey(int position) {
			return getAdapter().getItemId(position);
		}
	}

	private final StrategyPositionConverter converter;
	private final BannersAdapter bannersAdapter;
	private final MetaThreadsAdapter metaThreadsAdapter;
	private final MetaThreadStrategy metaThreadStrategy = new MetaThreadStrategy();

	public BannersAdapterWrapper(RecyclerView.Adapter<?> adapter) {
		this(new StrategyPositionConverter(new ItemIdDecorator(adapter), new PositionInfoFactory()), adapter, null, null, null);
	}

	public BannersAdapterWrapper(RecyclerView.Adapter<?> adapter, BannersAdapter bannersAdapter,
	                             MetaThreadsAdapter metaThreadsAdapter, AdapterConfiguration configuration) {
		this(adapter, new ItemIdDecorator(adapter), bannersAdapter, metaThreadsAdapter, new PositionInfoFactory(), configuration);
	}

	public BannersAdapterWrapper(RecyclerView.Adapter<?> adapter,
	                             StrategyPositionConverter.AdapterCustomIdDecorator idDecorator,
	                             BannersAdapter bannersAdapter,
	                             MetaThreadsAdapter metaThreadsAdapter,
	                             PositionInfoFactory positionInfoFactory,
	                             AdapterConfiguration configuration) {
		this(new StrategyPositionConverter(idDecorator, positionInfoFactory), adapter, bannersAdapter, metaThreadsAdapter, configuration);
	}

	private BannersAdapterWrapper(StrategyPositionConverter converter, RecyclerView.Adapter<?> adapter,
	                              BannersAdapter bannersAdapter, MetaThreadsAdapter metaThreadsAdapter,
	                              AdapterConfiguration configuration) {
		super(converter, bannersAdapter == null
				? new RecyclerView.Adapter[]{adapter}
				: new RecyclerView.Adapter[]{adapter, bannersAdapter, metaThreadsAdapter, configuration.getAdapter()});
		this.converter = converter;
		this.bannersAdapter = bannersAdapter;
		this.metaThreadsAdapter = metaThreadsAdapter;
		if (bannersAdapter != null) {
			converter.addAdmixture(BANNERS_ADAPTER_INDEX, new ItemIdDecorator(bannersAdapter), BANNERS_STRATEGY);
			converter.addAdmixture(META_THREADS_ADAPTER_INDEX, new ItemIdDecorator(metaThreadsAdapter), metaThreadStrategy);
			if (configuration.getAdmixtureStrategy() != null) {
				converter.addAdmixture(CONFIGURED_ADAPTER_INDEX, new ItemIdDecorator(configuration.getAdapter()),
						configuration.getAdmixtureStrategy());
			}
		}
		setEventsService(createEventsService(adapter));
	}

	private AdapterEventsService createEventsService(RecyclerView.Adapter<?> adapter) {
		AdapterEventsService service = new AdapterEventsService();
		if (adapter instanceof QuickActionsAdapter) {
			service.addAdapter((QuickActionsAdapter) adapter);
		}
		if (adapter instanceof AdapterEventsService.OnEditModeStateChangedListener) {
			service.addEditModeListener((AdapterEventsService.OnEditModeStateChangedListener) adapter);
		}
		if (bannersAdapter == null) {
			// A list without banners: its own adapter's quick actions and edit mode alone.
			return service;
		}
		service.addEditModeListener(bannersAdapter);
		service.addMailItemsAppearedListener(bannersAdapter);
		service.addResetListener(bannersAdapter);
		service.addSetupBannerActionsFactoryListener(bannersAdapter);
		service.addSetupItemClickListener(bannersAdapter);
		service.addSetupListener(bannersAdapter);
		service.addBannerDismissListener(bannersAdapter);
		service.addAdapter(bannersAdapter);
		service.addEditModeListener(metaThreadsAdapter);
		service.addAdapter(metaThreadsAdapter);
		service.addItemsVisibilityListener(new AdapterEventsService.BannersPrefetcher(this, bannersAdapter));
		service.addMetaThreadsReadyListener(new AdapterEventsService.OnMetaThreadsReadyListener() {
			@Override
			public void onMetaThreadsReady(List<MetaThread> metaThreads, List<Integer> positions, int index) {
				metaThreadsAdapter.setThreads(metaThreads);
				metaThreadStrategy.setPositions(positions);
				invalidate();
			}
		});
		return service;
	}

	/**
	 * Mixes the rows of the adapter at the given index into the list at the strategy's positions.
	 */
	public void addAdmixture(int adapterIndex, StrategyPositionConverter.AdapterCustomIdDecorator decorator, AdmixtureStrategy strategy) {
		converter.addAdmixture(adapterIndex, decorator, strategy);
	}

	/**
	 * Lays the list out again and redraws it.
	 */
	public void invalidate() {
		converter.invalidate();
		notifyDataSetChanged();
	}

	public BannersAdapter getBannersAdapter() {
		return bannersAdapter;
	}

	/**
	 * The list position of the banner at the given banners adapter position, or -1 when it is not
	 * shown.
	 */
	public int toGlobalPosition(int bannerPosition) {
		return converter.toGlobalPosition(BANNERS_ADAPTER_INDEX, bannerPosition);
	}

	@Override
	public int toBannerPosition(int listPosition) {
		return converter.toBannerPosition(listPosition);
	}

	@Override
	public List<Integer> getBannerPositions(int first, int last) {
		return converter.getBannerPositions(first, last);
	}

	/**
	 * Only the rows that the strategies place are shown.
	 */
	@Override
	public int getItemCount() {
		return converter.getCount();
	}
}
