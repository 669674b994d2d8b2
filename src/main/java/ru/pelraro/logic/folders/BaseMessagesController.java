/*
 * Drives one mail list screen. It finds the RecyclerView inside a SwipeRefreshLayout, attaches the
 * decorations, and hooks an endless adapter and its loader to it. It then sends paging and refresh
 * requests to a MailItemsEvent while one exists. Subclasses build the messages adapter and pass it
 * to setupAdapters, and they supply the event through createEvent and the receiver through
 * createReceiver. init creates the event, onLoadMore, onEmptyList and refresh forward to it, and
 * destroy detaches it and then releases the decorations, the connectivity receiver and the
 * adapter. MetaThreadActions turns meta-thread quick actions into edit-mode calls and analytics
 * events.
 */
package ru.pelraro.logic.folders;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.io.Serializable;
import java.util.Collections;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.logic.event.MailItemsEventReceiver;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoaderImpl;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadsAdapter;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.MailContentsPrefetchDecoration;
import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.ContextUtil;

public abstract class BaseMessagesController<T extends MailListItem<?>, V, I extends Serializable> implements AccessibilityErrorDelegateProvider,
		EndlessAdapterLoader.AdapterListener, MailsDecoration.AnimatorUpdateListener {

	private final SnackbarUpdater snackbarUpdater;
	private final Context context;
	private final OnRefreshControllerCallback<V> refreshCallback;
	private final EditModeController editModeController;
	private final HeadersAccessorFragment headersFragment;
	private final I entityId;
	private final SwipeRefreshLayout refreshLayout;
	private final RecyclerView recyclerView;
	private final MailsDecoration decoration;
	/**
	 * Set only by setupAdapters, together with loader, adapter and messagesAdapter. They stay null
	 * until a subclass calls it, and release and onLoadMore rely on them.
	 */
	private MailContentsPrefetchDecoration prefetchDecoration;
	private EndlessAdapterLoaderImpl loader;
	private MetaThreadsAdapter metaThreadsAdapter;
	/**
	 * Null while not subscribed; onLoadMore, onEmptyList and refreshItems do nothing in that
	 * state.
	 */
	private MailItemsEvent<T, I, ?> itemsEvent;
	private ActiveNetworkStateReceiver networkStateReceiver;

	protected EndlessRegularAdapter<? extends BaseMailMessagesAdapter<T, ?>> adapter;
	/**
	 * Assigned by subclass constructors through createReceiver once this constructor has returned.
	 */
	protected MailItemsEventReceiver<V> receiver;
	protected BaseMailMessagesAdapter<T, ?> messagesAdapter;

	BaseMessagesController(HeadersAccessorFragment headersFragment,
	                       SwipeRefreshLayout refreshLayout,
	                       OnRefreshControllerCallback<V> refreshCallback,
	                       MailsDecoration decoration,
	                       EditModeController editModeController,
	                       I entityId,
	                       SnackbarUpdater snackbarUpdater,
	                       Context context) {
		this.headersFragment = headersFragment;
		this.editModeController = editModeController;
		this.context = context;
		this.refreshLayout = refreshLayout;
		this.refreshCallback = refreshCallback;
		this.decoration = decoration;
		// The decoration reports animation updates to this controller as its
		// AnimatorUpdateListener.
		this.decoration.setAnimatorUpdateListener(this);
		// Must come after refreshLayout and decoration are set, because createRecyclerView reads
		// both.
		this.recyclerView = createRecyclerView();
		this.snackbarUpdater = snackbarUpdater;
		metaThreadsAdapter = new MetaThreadsAdapter(context, new MetaThreadActions());
		this.entityId = entityId;
		// The connectivity broadcast receiver is registered here and unregistered only in release,
		// so every controller built must be released.
		networkStateReceiver = new ActiveNetworkStateReceiver(this.context);
		ContextUtil.from(getContext())
				.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
				.execute();
	}

	/**
	 * Subclasses call this once from their constructor. The endless adapter wraps the composite
	 * wrapper around the messages adapter. The loader gets this controller as its AdapterListener,
	 * so its load requests come back as onLoadMore and onEmptyList. The loader and the prefetch
	 * decoration are added as item decorations, and the loader is also told about network changes.
	 */
	protected final void setupAdapters(BaseMailMessagesAdapter<T, ?> adapter, AbstractCompositeAdapter<?> wrapper) {
		this.messagesAdapter = adapter;
		this.adapter = new EndlessRegularAdapter<>(getContext(), wrapper, adapter);
		this.loader = new EndlessAdapterLoaderImpl(this.adapter, messagesAdapter, this);
		this.prefetchDecoration = new MailContentsPrefetchDecoration(getDataManager());
		getRecyclerView().setAdapter(this.adapter);
		getRecyclerView().addItemDecoration(loader);
		getRecyclerView().addItemDecoration(prefetchDecoration);
		networkStateReceiver.addListener(loader, false);
	}

	private RecyclerView createRecyclerView() {
		RecyclerView rv = findRecyclerView();
		// The main decoration is added here, before any adapter exists, so it comes first among
		// the list's decorations.
		rv.addItemDecoration(decoration);
		return rv;
	}

	private RecyclerView findRecyclerView() {
		// Throws when the layout has no children at all. Otherwise the view with id recycler_view
		// is cast, so that view must be a RecyclerView.
		if (refreshLayout.getChildCount() <= 0) {
			throw new IllegalStateException("SwipeRefreshView must contains RecyclerView as first child");
		}
		return (RecyclerView) refreshLayout.findViewById(R.id.recycler_view);
	}

	public MailItemsEventReceiver<V> getReceiver() {
		return receiver;
	}

	public BaseMailMessagesAdapter<T, ?> getMessagesAdapter() {
		return messagesAdapter;
	}

	public MetaThreadsAdapter getMetaThreadsAdapter() {
		return metaThreadsAdapter;
	}

	public EndlessRegularAdapter<? extends BaseMailMessagesAdapter<T, ?>> getAdapter() {
		return adapter;
	}

	public MailsDecoration getDecoration() {
		return decoration;
	}

	/**
	 * Undoes the constructor and setupAdapters: it removes all three decorations, unregisters the
	 * connectivity receiver and releases the wrapped composite adapter.
	 */
	public void release() {
		recyclerView.removeItemDecoration(decoration);
		decoration.release();
		getRecyclerView().removeItemDecoration(loader);
		getRecyclerView().removeItemDecoration(prefetchDecoration);
		ContextUtil.from(getContext())
				.unregisterReceiver(networkStateReceiver)
				.execute();
		adapter.getWrappedAdapter().release();
	}

	public void subscribe() {
		// The event is built from the fragment and the entity id given at construction;
		// resubscribe does exactly the same.
		itemsEvent = createEvent(headersFragment, entityId);
	}

	public void resubscribe() {
		itemsEvent = createEvent(headersFragment, entityId);
	}

	public void unsubscribe() {
		if (itemsEvent != null) {
			// The cast requires every event that createEvent returns to also be a Detachable.
			headersFragment.getDetachableHolder().removeDetachable((Detachable) itemsEvent);
			itemsEvent = null;
		}
	}

	public SwipeRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
		Context context = getContext();
		// Null unless the context itself provides a delegate.
		return context instanceof AccessibilityErrorDelegateProvider ? ((AccessibilityErrorDelegateProvider) context).getAccessibilityErrorDelegate() : null;
	}

	public OnRefreshControllerCallback<V> getRefreshCallback() {
		return refreshCallback;
	}

	public CommonDataManager getDataManager() {
		// Looked up from the context on each call rather than cached.
		return CommonDataManager.from(context);
	}

	public String idToString(int i) {
		return String.valueOf(i);
	}

	public void showRefreshing() {
		// The state check means setRefreshing is called only when the state actually changes;
		// hideRefreshing mirrors it.
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
	}

	public void hideRefreshing() {
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}

	public SnackbarUpdater getSnackbarUpdater() {
		return snackbarUpdater;
	}

	@Override
	public void invalidateDecorations() {
		// Marks the cached decoration offsets as stale and requests a redraw, so offsets and
		// drawing both follow the new state.
		recyclerView.invalidateItemDecorations();
		recyclerView.invalidate();
	}

	protected abstract MailItemsEvent<T, I, ?> createEvent(HeadersAccessorFragment headersFragment, I entityId);

	public abstract HeaderInfo getHeaderInfo(T item);

	/**
	 * Package-private; subclass constructors call it after the base constructor and store the
	 * result in receiver.
	 */
	abstract MailItemsEventReceiver<V> createReceiver();

	public abstract String getAnalyticsName();

	public EditModeController getEditModeController() {
		return editModeController;
	}

	/**
	 * The list's editor factories come from its edit-mode controller (the editors for given ids).
	 */
	public EditModeController getEditorFactory() {
		return getEditModeController();
	}

	@Override
	public void onLoadMore() {
		if (itemsEvent != null) {
			// The messages adapter's count is the offset of the next page, so with 40 loaded rows
			// this asks for loadMore(40).
			int itemCount = getMessagesAdapter().getItemCount();
			itemsEvent.loadMore(itemCount);
		}
	}

	@Override
	public void onEmptyList() {
		if (itemsEvent != null) {
			// An empty list loads from offset 0.
			itemsEvent.loadMore(0);
		}
	}

	public void refreshItems() {
		if (itemsEvent != null) {
			itemsEvent.refresh();
		}
	}

	/**
	 * The list fragment's names for this controller's life: init subscribes, refresh refreshes the
	 * items, destroy unsubscribes and releases.
	 */
	public void init() {
		subscribe();
	}

	public void refresh() {
		refreshItems();
	}

	public void destroy() {
		unsubscribe();
		release();
	}

	public BaseMailMessagesAdapter<T, ?> getMailsAdapter() {
		return getMessagesAdapter();
	}

	public MailItemsEventReceiver<V> getEventReceiver() {
		return getReceiver();
	}

	public HeaderInfo createHeaderInfo(T item) {
		return getHeaderInfo(item);
	}

	/**
	 * The list's adapter (the endless adapter around the composite one).
	 */
	public EndlessRegularAdapter<? extends BaseMailMessagesAdapter<T, ?>> getListAdapterHolder() {
		return getAdapter();
	}

	public EndlessAdapterLoaderImpl getItemsLoader() {
		return loader;
	}

	/**
	 * The outgoing controller, before its replacement takes the list (destroy follows): it stops
	 * receiving and stops showing a refresh.
	 */
	public void onRecreate() {
		unsubscribe();
		hideRefreshing();
	}

	/**
	 * What lists the rows for the list tutorial: the messages adapter.
	 */
	public BaseMailMessagesAdapter<T, ?> getItemsProvider() {
		return getMessagesAdapter();
	}

	public TopOffsetListener getTopOffsetListener() {
		return topOffsetListener;
	}

	/**
	 * Told the list's top offset (below the toolbar) before each draw.
	 */
	public interface TopOffsetListener {

		void onTopOffsetChanged(int topOffset);
	}

	/**
	 * The first row is inset by the top offset and decoration offsets are cached, so they are
	 * recomputed when the offset moves.
	 */
	private final TopOffsetListener topOffsetListener = new TopOffsetListener() {

		// Starts at Integer.MIN_VALUE so the first real offset always differs. Calls with 0, 0 and
		// then 56 invalidate twice: on the first 0 and on 56.
		private int lastOffset = Integer.MIN_VALUE;

		@Override
		public void onTopOffsetChanged(int topOffset) {
			if (topOffset != lastOffset) {
				lastOffset = topOffset;
				invalidateDecorations();
			}
		}
	};

	public interface OnRefreshControllerCallback<R> {

		/**
		 * Optional callback; implementations that ignore time updates need not override it.
		 */
		default void onTimeUpdated(long posixTime) {
		}

		void onStateChanged(MailItemListState state);

		void onItemsLoaded(R items);
	}

	/**
	 * Tracks, between two closings of the quick actions, whether they were shown and whether an
	 * action was taken. onQuickActionsClosed reads both flags and then resets them.
	 */
	public class MetaThreadActions implements MetaThreadActionListener {

		private boolean shownAction;
		private boolean actionPerformed;

		public MetaThreadActions() {
			actionPerformed = false;
			shownAction = false;
		}

		@Override
		public void onItemClick(MetaThread thread) {
			MailAppDependencies.analytics(getContext()).onMetaThreadQaShowAction();
			shownAction = true;
		}

		@Override
		public void onDeleteAction(MetaThread thread) {
			getEditModeController().deleteItems(Collections.singletonList(thread));
			MailAppDependencies.analytics(getContext()).onMetaThreadQaDeleteAction();
			actionPerformed = true;
		}

		@Override
		public void onMarkReadAction(MetaThread thread) {
			// Marks the thread read by clearing its unread flag.
			getEditModeController().markItems(MarkOperation.UNREAD_UNSET, Collections.singletonList(thread));
			MailAppDependencies.analytics(getContext()).onMetaThreadQaMarkAction();
			actionPerformed = true;
		}

		@Override
		public void onOpenFolderAction(MetaThread thread) {
			// Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required. setFlags
			// comes first because it replaces all flags, and addFlags then adds to them.
			Context context = getDataManager().getApplication();
			context.startActivity(Locator.from(context).locate(Navigator.class)
					.intentFromResource(R.string.action_open_meta_thread_folder)
					.putExtra("extra_meta_thread_folder", thread.getFolderId())
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			MailAppDependencies.analytics(context).onMetaThreadOpened(thread.getFolderId());
		}

		@Override
		public void onQuickActionsClosed(MetaThread thread) {
			// Quick actions were shown but closed without any action taken
			if (!actionPerformed && shownAction) {
				MailAppDependencies.analytics(getContext()).onMetaThreadQaClosedWithoutAction();
			}
			// Both flags are reset so the next opening of quick actions is judged on its own.
			actionPerformed = false;
			shownAction = false;
		}
	}
}
