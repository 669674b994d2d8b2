/*
 * Adds advertising banners and analytics to a mail list fragment. When content is ready,
 * isRealSelectAll asks the ads manager for banners sized to the screen. The AdvertisingEvent
 * listener calls onBannersLoaded or onAdsLoadError, but only while the fragment is still attached.
 * A successful load puts MailsListItemDecorator on the RecyclerView; on every draw it times each
 * banner on screen, reports it once through onBannerHidden, and records the furthest position
 * reached for scroll-depth analytics. updateToolbar sends one shown event for the banners the
 * decorator holds and clears its records; the nested LogEvaluator classes turn counts, banners and
 * holders into analytics strings.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Predicate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdsTracker;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.ui.fragments.BannerOnScreenListener;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.ActionType;
import ru.pelraro.ui.fragments.adapter.ActionTypeTrackingVisitor;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.adapter.EndlessAdapter;
import ru.pelraro.ui.fragments.adapter.OnBannerDismissListener;
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Log;

public abstract class BaseAdvertisingFragment extends MailsAbstractFragment implements BannerOnScreenListener,
		BannerActionsFactory {

	/**
	 * A single decorator lives as long as the fragment. Its screen listener is set in onAttach and
	 * cleared in onDetach, and it is put on the RecyclerView only once banners have loaded.
	 */
	private MailsListItemDecorator decorator = new MailsListItemDecorator();

	@Override
	public void onPause() {
		super.onPause();
		// Flushes the banners seen so far as one shown event and clears the decorator's records
		// before the pause tracker is sent.
		updateToolbar();
		onDismiss().createTracker(createCounterDrawable().getType()).send();
		refreshAdapter();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		decorator.setScreenListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		decorator.detachListener();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Reports scroll depth on stop; the count is the furthest visible position plus one.
		reportViewedMessages(decorator.getShownCount());
	}

	public void reportViewedMessages(int shownCount) {
		ScrollAnalyticsEvaluator evaluator = new ScrollAnalyticsEvaluator();
		String scrolledMessagesCount = evaluator.formatScrollDepth(shownCount);
		// The evaluator aborts when the count is zero, so an empty or unseen list sends no
		// analytics.
		if (!evaluator.abort()) {
			MailAppDependencies.analytics(getContext()).sendViewedMessagesCountAnalytic(scrolledMessagesCount);
		}
	}

	@Override
	public void onItemClick(MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>> holder) {
		super.onItemClick(holder);
		// The analytics call gets the controller's analytics name, this list's statistic name
		// (null by default) and the evaluated holder.
		MailAppDependencies.analytics(getContext()).onMailHeaderViewHolderClick(releaseController(),
				createScrollListener(),
				new HolderEvaluator().evaluateHolder(holder));
	}

	protected String releaseController() {
		return getMessagesController().getAnalyticsName();
	}

	@Override
	public View.OnClickListener createCloseListener(AdvertisingBanner banner) {
		// The tracker already carries the banner's current provider as its model, so the close
		// event is tied to that provider.
		return new DeleteBannerAction(banner, getEventsService(), onDismiss().createTracker(createCounterDrawable()
				.getType()).withModels(new TrackModel[]{banner.getCurrentProvider()}));
	}

	/**
	 * Buckets a count of viewed items for analytics. abort() reflects only the most recent
	 * formatScrollDepth call, so call it first.
	 */
	public static class ScrollAnalyticsEvaluator implements LogEvaluator {

		private boolean aborted;

		@Override
		public String evaluate(Object object) {
			return formatScrollDepth((Integer) object);
		}

		public String formatScrollDepth(Integer scrolledDepth) {
			// Zero means nothing was shown, so the evaluator aborts and returns null; the Integer
			// must not be null, or unboxing throws.
			if (scrolledDepth == 0) {
				aborted = true;
				return null;
			} else {
				aborted = false;
			}
			// Counts up to 60 and negative values are kept as they are. From 61 to 160 they round
			// down in steps of 5 (87 gives 27/5*5+60 = 85), from 161 to 360 in steps of 10 (237
			// gives 77/10*10+160 = 230), and anything above 360 becomes 360.
			if (scrolledDepth > 60 && scrolledDepth <= 160) {
				scrolledDepth = ((scrolledDepth - 60) / 5) * 5 + 60;
			} else if (scrolledDepth > 160 && scrolledDepth <= 360) {
				scrolledDepth = ((scrolledDepth - 160) / 10) * 10 + 160;
			} else if (scrolledDepth > 360) {
				scrolledDepth = 360;
			}
			return String.valueOf(scrolledDepth);
		}

		@Override
		public boolean abort() {
			return aborted;
		}
	}

	@Override
	protected void onContentReady() {
		super.onContentReady();
		// Starts the banner load, then takes the decorator and its dismiss listener off the list;
		// onBannersLoaded is where they are added back.
		isRealSelectAll();
		onMuteUnmuteUnavailable();
	}

	@Override
	protected void enableEditMode(EnablingEditModeReason reason, boolean toolbarOnly) {
		super.enableEditMode(reason, toolbarOnly);
		// Adapters hear about edit mode here; the second flag is toolbarOnly on enabling but
		// forceDisable on disabling.
		getEventsService().dispatchEditModeChanged(true, toolbarOnly);
	}

	@Override
	protected void disableEditMode(DisablingEditModeReason reason, boolean forceDisable) {
		super.disableEditMode(reason, forceDisable);
		getEventsService().dispatchEditModeChanged(false, forceDisable);
	}

	@Override
	protected void detachController(BaseMessagesController controller) {
		super.detachController(controller);
		// Adapter event listeners are dropped together with the controller.
		getEventsService().clearListeners();
	}

	private AdsManager onDismiss() {
		// Every banner load and tracker in this class goes through this ads manager.
		return getCommonDataManager().getAdsManager();
	}

	protected void shouldShowHeaders() {
		// Resets the banner state in order: flush shown banners, reset the adapters, drop
		// listeners, report scroll depth, and only then zero the max position. Zeroing first would
		// lose the depth being reported.
		updateToolbar();
		getEventsService().dispatchReset();
		getEventsService().clearListeners();
		reportViewedMessages(decorator.getShownCount());
		decorator.resetMaxPosition();
	}

	/**
	 * formatDisplayCase ignores its argument. It returns "null" and aborts when advertising is
	 * disabled in settings, else "0", and abort() reflects the last call.
	 */
	static class DisplayCaseEvaluator implements LogEvaluator {
		private boolean shouldAbort;
		private Context context;

		@Override
		public String evaluate(Object object) {
			return formatDisplayCase((String) object);
		}

		DisplayCaseEvaluator(Context context) {
			this.context = context;
		}

		public String formatDisplayCase(String publicId) {
			shouldAbort = SettingsActivity.isAdvertisingDisabled(context);
			if (shouldAbort) {
				return "null";
			}
			return "0";
		}

		@Override
		public boolean abort() {
			return shouldAbort;
		}
	}

	/**
	 * Reports the holder's banner position as a string and never aborts.
	 */
	public static class AdIndexEvaluator implements LogEvaluator {

		@Override
		public String evaluate(Object object) {
			return formatAdIndex((BannersAdapter.BannerHolder) object);
		}

		public String formatAdIndex(BannersAdapter.BannerHolder holder) {
			return String.valueOf(holder.getBannerPosition());
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	/**
	 * Gives the name of the banner's current provider type, or the text "null" when there is no
	 * provider.
	 */
	public static class AdSourceFromBannerEvaluator implements LogEvaluator {

		@Override
		public String evaluate(Object object) {
			return formatBannerAdSource((AdvertisingBanner) object);
		}

		public String formatBannerAdSource(AdvertisingBanner holder) {
			AdsProvider currentProvider = holder.getCurrentProvider();
			if (currentProvider == null) {
				return "null";
			}
			return currentProvider.getType().name();
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	/**
	 * Works like AdSourceFromBannerEvaluator but reads the banner from a holder; the holder's
	 * banner must not be null.
	 */
	public static class AdSourceFromHolderEvaluator implements LogEvaluator {

		@Override
		public String evaluate(Object object) {
			return formatAdSource((BannersAdapter.BannerHolder) object);
		}

		public String formatAdSource(BannersAdapter.BannerHolder holder) {
			AdsProvider currentProvider = holder.getBanner().getCurrentProvider();
			if (currentProvider == null) {
				return "null";
			}
			return currentProvider.getType().name();
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	public static class DisclaimerHolderEvaluator implements LogEvaluator {

		@Override
		public String evaluate(Object object) {
			return formatDisclaimerTitle((BannersAdapter.BannerHolder) object);
		}

		public String formatDisclaimerTitle(BannersAdapter.BannerHolder holder) {
			AdsProvider currentProvider = holder.getBanner().getCurrentProvider();
			if (currentProvider == null) {
				return "null";
			}

			// Only RB_SERVER_CAROUSEL providers carry a disclaimer here. Others give an empty
			// string; carousels give "true" or "false" for a non-empty title.
			if (currentProvider.getType() != AdsProvider.Type.RB_SERVER_CAROUSEL) {
				return "";
			}

			return String.valueOf(!TextUtils.isEmpty(currentProvider.getDisclaimerTitle()));
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	public static class DisclaimerDescHolderEvaluator implements LogEvaluator {

		@Override
		public String evaluate(Object object) {
			return formatDisclaimerDesc((BannersAdapter.BannerHolder) object);
		}

		public String formatDisclaimerDesc(BannersAdapter.BannerHolder holder) {
			AdsProvider currentProvider = holder.getBanner().getCurrentProvider();
			if (currentProvider == null) {
				return "null";
			}

			// Same rule as formatDisclaimerTitle, applied to the disclaimer description.
			if (currentProvider.getType() != AdsProvider.Type.RB_SERVER_CAROUSEL) {
				return "";
			}

			return String.valueOf(!TextUtils.isEmpty(currentProvider.getDisclaimerDescription()));
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	@Override
	protected AdapterEventsService getEventsService() {
		// Expects the list adapter to be an EndlessAdapter wrapping an AbstractCompositeAdapter;
		// any other adapter fails the casts with ClassCastException.
		return (AdapterEventsService) ((AbstractCompositeAdapter) ((EndlessAdapter) getRecyclerView().getAdapter())
				.getAdapter()).getEventsService();
	}

	/**
	 * Draws nothing and uses the draw pass as a per-frame hook. It reads the visible range, times
	 * each banner that is visible enough, and reports a banner once its accumulated info passes
	 * BannersOnScreenPredicate.
	 */
	private static class MailsListItemDecorator extends RecyclerView.ItemDecoration implements OnBannerDismissListener {

		private LinearLayoutManager layoutManager;
		/**
		 * Keyed by absolute item id. A banner's first sighting stores its start time, and later
		 * frames add the time since the previous frame.
		 */
		private final Map<Long, BannerOnScreenInfo> bannerInfos = new HashMap<>();
		/**
		 * Ids already reported, so each banner is reported once until clearAll or a dismissal
		 * removes it.
		 */
		private final Set<Long> bannerIdsOnScreen = new HashSet<>();
		private final BannersOnScreenPredicate onScreenPredicate = new BannersOnScreenPredicate();
		private int firstVisiblePosition;
		private int lastVisiblePosition;
		private final BannerScreenInfoCreator infoCreator = new BannerScreenInfoCreator();
		private BannerOnScreenListener screenListener;

		private int itemCount;
		/**
		 * The furthest last-visible position since the last resetMaxPosition; it only grows in
		 * onDrawOver.
		 */
		private int maxVisiblePosition;

		@Override
		public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
			if (state.didStructureChange()) {
				// Frames where the adapter structure changed are skipped, because positions may
				// not match the laid-out views.
				return;
			}

			try {
				// layoutManager is held only during this call, and the finally block clears it;
				// isBannerVisible depends on it, so the bound helpers work only inside onDrawOver.
				layoutManager = findLinearLayoutManager(recyclerView);
				super.onDrawOver(canvas, recyclerView, state);

				firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
				itemCount = layoutManager.getItemCount();
				if (lastVisiblePosition > maxVisiblePosition) {
					maxVisiblePosition = lastVisiblePosition;
				}
				processBannersOnScreen(recyclerView);
				getEventsService(recyclerView).dispatchItemsVisibilityChanged(firstVisiblePosition, lastVisiblePosition);
			} finally {
				layoutManager = null;
			}
		}

		public int getShownCount() {
			// With the furthest last-visible position at 14 this gives 15; it gives 0 when the
			// list was empty at the last draw.
			return itemCount == 0 ? 0 : maxVisiblePosition + 1;
		}

		LinearLayoutManager findLinearLayoutManager(RecyclerView recyclerView) {
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				return (LinearLayoutManager) layoutManager;
			}
			throw new ClassCastException("MailsListItemDecorator should be used for recyclerView with LinearLayoutManager only");
		}

		AbstractCompositeAdapter<? extends AdapterEventsService> getCompositeAdapter(RecyclerView recyclerView) {
			return (AbstractCompositeAdapter) (((EndlessAdapter) recyclerView.getAdapter()).getAdapter());
		}

		AdapterEventsService getEventsService(RecyclerView recyclerView) {
			return (AdapterEventsService) getCompositeAdapter(recyclerView).getEventsService();
		}

		BannersAdapterWrapper getBannersAdapterWrapper(RecyclerView recyclerView) {
			AbstractCompositeAdapter<? extends AdapterEventsService> compositeAdapter = getCompositeAdapter
					(recyclerView);
			// Null when the composite adapter holds no banners, which makes processBannersOnScreen
			// return at once.
			return compositeAdapter instanceof BannersAdapterWrapper ? ((BannersAdapterWrapper) compositeAdapter) : null;
		}

		private void processBannersOnScreen(RecyclerView recyclerView) {
			BannersAdapterWrapper adapterWrapper = getBannersAdapterWrapper(recyclerView);
			if (adapterWrapper == null) {
				return;
			}

			BannersAdapter adapter = adapterWrapper.getBannersAdapter();
			// The layout manager returns -1 (RecyclerView.NO_POSITION) when no item is visible, so
			// nothing is tracked.
			if (firstVisiblePosition == -1 || lastVisiblePosition == -1) {
				return;
			}
			// These positions are local to the banners adapter. Any position at or past its item
			// count is skipped, and the rest are turned into global positions before tracking.
			List<Integer> positions = adapterWrapper.getBannerPositions(firstVisiblePosition, lastVisiblePosition);
			int adapterCount = adapter.getItemCount();
			for (int position : positions) {
				if (position < adapterCount) {
					AdvertisingBanner itemAt = adapter.getBanner(position);
					int adapterPos = adapterWrapper.toGlobalPosition(position);
					trackBannerOnScreen(recyclerView, infoCreator.createForBanner(itemAt), adapterPos, itemAt, adapter);
				}
			}
		}

		private void trackBannerOnScreen(RecyclerView recyclerView, BannerOnScreenInfo info, int adapterPosition, AdvertisingBanner banner, BannersAdapter adapter) {
			int showPercent = info.getShowPercent();
			final int firstVisibleBound = getFirstVisibleBound(showPercent);
			final int lastVisibleBound = getLastVisibleBound(showPercent);
			// Ignores banners cut off at an edge by more than showPercent allows, and items
			// without a stable id.
			if (adapterPosition < firstVisibleBound || adapterPosition > lastVisibleBound
					|| recyclerView.getAdapter().getItemId(adapterPosition) == RecyclerView.NO_ID) {
				return;
			}
			long absBannerId = AbstractCompositeAdapter.toAbsoluteId(recyclerView.getAdapter().getItemId(adapterPosition));

			if (!bannerInfos.keySet().contains(absBannerId)) {
				// On the first frame only the start time is set; no duration is added yet.
				info.setLastShowTime(System.currentTimeMillis());
				bannerInfos.put(absBannerId, info);
			} else {
				BannerOnScreenInfo existingInfo = bannerInfos.get(absBannerId);
				long startShowTime = existingInfo.getLastShowTime();
				// Adds the time since the last frame this banner was tracked; a last time of 1000
				// and a current time of 1016 adds 16 ms.
				existingInfo.addShowDuration(System.currentTimeMillis() - startShowTime);
				existingInfo.setLastShowTime(System.currentTimeMillis());

				// While screenListener is null after detach, time still builds up but nothing is
				// reported or marked.
				if (screenListener != null
						&& !bannerIdsOnScreen.contains(absBannerId)
						&& onScreenPredicate.isOnScreenEnough(existingInfo)) {
					bannerIdsOnScreen.add(absBannerId);
					screenListener.onBannerHidden(absBannerId);
					adapter.onBannerShown(banner);
				}
			}
		}

		/**
		 * An edge position counts as visible only if its visible height reaches showPercent
		 * of the visible height of the middle item.
		 */
		private int getFirstVisibleBound(int showPercent) {
			// Example with showPercent 50: for a first position of 3 and a last of 9 the middle is
			// 6. If view 3 shows 40 px against 200 px for view 6, that is 20%, so the bound moves
			// to 4.
			int middlePos = getMiddlePosition();
			return isBannerVisible(firstVisiblePosition, middlePos, showPercent) ?
					firstVisiblePosition : firstVisiblePosition + 1;
		}

		private int getLastVisibleBound(int showPercent) {
			int middlePos = getMiddlePosition();
			return isBannerVisible(lastVisiblePosition, middlePos, showPercent) ?
					lastVisiblePosition : lastVisiblePosition - 1;
		}

		private int getMiddlePosition() {
			return (firstVisiblePosition + lastVisiblePosition) / 2;
		}

		private boolean isBannerVisible(int position, int middlePos, int showPercent) {
			// An edge position with no laid-out view counts as not visible; the middle position's
			// view is expected to exist.
			View positionView = layoutManager.findViewByPosition(position);
			if (positionView == null) {
				return false;
			}
			Rect positionViewLocalVisibleRect = new Rect();
			positionView.getLocalVisibleRect(positionViewLocalVisibleRect);

			Rect middleViewLocalVisibleRect = new Rect();
			View middlePosView = layoutManager.findViewByPosition(middlePos);
			middlePosView.getLocalVisibleRect(middleViewLocalVisibleRect);

			double positionVisibleHeight = positionViewLocalVisibleRect.height();
			double middlePosVisibleHeight = middleViewLocalVisibleRect.height();

			double percentage = (positionVisibleHeight * 1.0 / middlePosVisibleHeight) * 100;

			return percentage >= showPercent;
		}

		private Set<Long> getVisibleBannerIds() {
			// Builds a new predicate on each call and gives the ids of all recorded banners that
			// pass it, whether or not they were reported.
			return filterBanners(bannerInfos, new BannersOnScreenPredicate());
		}

		private Set<Long> filterBanners(Map<Long, BannerOnScreenInfo> bannerInfos, Predicate<BannerOnScreenInfo>
				predicate) {
			Set<Long> bannerIds = new HashSet<>();
			Set<Map.Entry<Long, BannerOnScreenInfo>> entries = bannerInfos.entrySet();
			for (Map.Entry<Long, BannerOnScreenInfo> entry : entries) {
				if (predicate.test(entry.getValue())) {
					bannerIds.add(entry.getKey());
				}
			}
			return bannerIds;
		}

		private void clearAll() {
			// Clearing both lets every banner be timed and reported again from scratch.
			bannerInfos.clear();
			bannerIdsOnScreen.clear();
		}

		private void removeBanner(long bannerId) {
			// A dismissed banner loses its timing and its reported mark.
			bannerInfos.remove(bannerId);
			bannerIdsOnScreen.remove(bannerId);
		}

		public void resetMaxPosition() {
			// Zero rather than -1, so getShownCount gives at least 1 afterwards while the list has
			// items.
			maxVisiblePosition = 0;
		}

		@Override
		public void onBannerDismissed(AdvertisingBanner banner) {
			removeBanner(banner.getId());
		}

		public void detachListener() {
			screenListener = null;
		}

		public void setScreenListener(BannerOnScreenListener screenListener) {
			this.screenListener = screenListener;
		}
	}

	/**
	 * On click it refreshes quick actions, tells adapter listeners the banner was dismissed (the
	 * decorator drops its records when registered), then sends the closed event.
	 */
	private static class DeleteBannerAction implements View.OnClickListener {

		private final AdvertisingBanner banner;
		private final AdapterEventsService events;
		private final AdsTracker<? extends AdsTracker<?>> tracker;

		private DeleteBannerAction(AdvertisingBanner banner, AdapterEventsService events,
								   AdsTracker<? extends AdsTracker<?>> tracker) {
			this.banner = banner;
			this.events = events;
			this.tracker = tracker;
		}

		@Override
		public void onClick(View v) {
			events.updateQuickActions();
			events.dispatchBannerDismissed(banner);
			tracker.closed().send();
		}
	}

	private void addBannerDecoration() {
		// The decorator is also registered as a dismiss listener, so dismissed banners leave its
		// records.
		getRecyclerView().addItemDecoration(decorator);
		getEventsService().addBannerDismissListener(decorator);
	}

	private void onMuteUnmuteUnavailable() {
		// Redraws the decorations before removing the decorator, and unregisters it as a dismiss
		// listener too.
		getRecyclerView().invalidateItemDecorations();
		getRecyclerView().removeItemDecoration(decorator);
		getEventsService().removeBannerDismissListener(decorator);
	}

	private void onBannersLoaded(BannersContent content) {
		// Flushes and clears earlier banner records before the decorator is put back and the
		// adapters get the new content.
		updateToolbar();
		addBannerDecoration();
		getEventsService().dispatchSetup(content);
	}

	protected void isRealSelectAll() {
		try {
			// The load goes to this list's ad location with the screen size. AdvertisingEvent
			// delivers the result, and each access check is skipped.
			onDismiss()
					.loadContent(onPushFiltersChanged())
					.withListener(new AdvertisingEvent(this))
					.withoutPinAccessCheck()
					.withoutDataManagerCheck()
					.withoutAuthorizedAccessCheck()
					.withoutAllFoldersAccessCheck()
					.perform();
			DisplayCaseEvaluator evaluator = new DisplayCaseEvaluator(getContext());
			String displayCase = evaluator.formatDisplayCase(null);
			// The load analytics are sent unless advertising is disabled in settings.
			if (!evaluator.abort()) {
				MailAppDependencies.analytics(getContext()).loadAdvertising(displayCase);
			}
		} catch (AccessibilityException e) {
			// An AccessibilityException is rethrown unchecked.
			throw new RuntimeException("Wtf ??");
		}
	}

	private AdvertisingContentInfo onPushFiltersChanged() {
		// Screen size in pixels; only ORIENTATION_LANDSCAPE maps to LANDSCAPE, and every other
		// value stays PORTRAIT.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		BannersAdvertisingContentInfo.ScreenOrientation orientation = BannersAdvertisingContentInfo
				.ScreenOrientation.PORTRAIT;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = BannersAdvertisingContentInfo.ScreenOrientation.LANDSCAPE;
		}
		return new BannersAdvertisingContentInfo(createCounterDrawable()).withMailListSize(width, height, orientation);
	}

	private void setMetaThreadEdit(boolean clearDecoration) {
		// Sends one shown event with every recorded banner that passes the predicate, even when
		// the array is empty.
		final Set<Long> bannerIds = decorator.getVisibleBannerIds();

		Long[] visibleBannerIds = bannerIds.toArray(new Long[bannerIds.size()]);
		onDismiss()
				.createTracker(createCounterDrawable().getType())
				.withBannerIds(visibleBannerIds)
				.shown()
				.send();

		if (clearDecoration) {
			canHandleAction();
		}
	}

	private void canHandleAction() {
		decorator.clearAll();
	}

	protected void updateToolbar() {
		// Always clears the decorator's records after sending.
		setMetaThreadEdit(true);
	}

	private void onAdsLoadError() {
		// Flushes banner records and resets the adapters when loading fails.
		updateToolbar();
		getEventsService().dispatchReset();
	}

	protected boolean exitEditMode() {
		// The boolean from DarkThemeUtils goes into the banner-click analytics.
		return DarkThemeUtils.getContext(getContext());
	}

	@Override
	public void onBannerHidden(long bannerId) {
		onDismiss()
				.createTracker(createCounterDrawable().getType())
				.withBannerIds(new Long[]{bannerId})
				.shown()
				.send();
	}

	/**
	 * The ad location of this list; by default the one getAdLocation() gives.
	 */
	protected AdLocation createCounterDrawable() {
		return getAdLocation();
	}

	/**
	 * The statistic name of this list; by default the one getStatisticName() gives.
	 */
	protected String createScrollListener() {
		return getStatisticName();
	}

	protected String getStatisticName() {
		// Null unless a subclass gives a name.
		return null;
	}

	public CommonDataManager getDataManager() {
		return getCommonDataManager();
	}

	public DataManager provideDataManager() {
		return getDataManager();
	}

	/**
	 * onItemsLoaded resets item visibility in the adapters before onDataLoaded sees the result.
	 */
	protected abstract class AbstractControllerCallback<R> implements BaseMessagesController.OnRefreshControllerCallback<R> {

		@Override
		public void onStateChanged(MailItemListState state) {

		}

		@Override
		public void onItemsLoaded(R result) {
			getEventsService().dispatchItemsVisibilityReset();
			onDataLoaded(result);
		}

		/**
		 * The loaded items, for the list to show.
		 */
		public void onDataLoaded(Object result) {
		}

		@Override
		public void onTimeUpdated(long time) {
			// The time is cast to int, so a value keeps its meaning only within int range.
			onDismiss()
					.createTracker(createCounterDrawable().getType())
					.withTime((int) time)
					.send();
		}
	}

	protected class BannersClickListener implements OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> {

		@Override
		public void onBannerClick(BannersAdapter.BannerHolder holder, TrackAction action) {
			// Flushes the banners seen so far before the click is tracked. The action type picks
			// the tracker, which carries the clicked model.
			updateToolbar();
			ActionType actionType = action.getActionType();
			AdsTracker<?> tracker = actionType.getTracker(onDismiss(), createCounterDrawable().getType())
					.withModels(new TrackModel[]{action.getModel()});
			actionType.doAction(new ActionTypeTrackingVisitor(tracker)).send();

			MailAppDependencies.analytics(getContext()).onBannerItemClick(getFolderId3(),
					exitEditMode(),
					new AdIndexEvaluator().formatAdIndex(holder),
					new AdSourceFromHolderEvaluator().formatAdSource(holder),
					new AdTypeFromHolderEvaluator().describeHolderType(holder),
					getAdsCardFlag(action));
		}
	}

	private String getAdsCardFlag(TrackAction action) {
		// "true" when the clicked model is an AdsCard, else "false".
		return String.valueOf((action.getModel() instanceof AdsCard));
	}

	/**
	 * Links an ads load to a fragment without keeping it after detach. The fragment's detachable
	 * holder calls onDetach and onAttach, and callbacks are dropped while no fragment is set.
	 */
	private static class AdvertisingEvent implements AdsManager.AdsLoadListener, Detachable<BaseAdvertisingFragment> {

		private static final long serialVersionUID = -2048197861352358771L;
		private static final transient Log log = Log.getLog(AdvertisingEvent.class);
		private transient BaseAdvertisingFragment fragment;

		protected AdvertisingEvent(BaseAdvertisingFragment fragment) {
			this.fragment = fragment;
			fragment.getDetachableHolder().attach(this);
		}

		private void readObject(java.io.ObjectInputStream stream)
				throws IOException, ClassNotFoundException {
			stream.defaultReadObject();
			// A deserialized listener starts with no fragment until onAttach gives one.
			this.fragment = null;
		}

		@Override
		public void onSuccess(AdvertisingContent<?> bannersContent) {
			BaseAdvertisingFragment fragment = this.fragment;
			if (fragment != null) {
				fragment.onBannersLoaded((BannersContent) bannersContent);
			}
		}

		@Override
		public void onError() {
			BaseAdvertisingFragment fragment = this.fragment;
			if (fragment != null) {
				fragment.onAdsLoadError();
			}
		}

		@Override
		public void onDetach() {
			log.d("clear refs fragment = " + fragment + " in " + this);
			fragment = null;
		}

		@Override
		public void onAttach(BaseAdvertisingFragment fragment) {
			// Accepts the fragment when none is held or the same one is passed; a different
			// fragment while one is held throws IllegalArgumentException.
			if (this.fragment == null || this.fragment == fragment) {
				log.d("Set reference to fragment " + fragment + " for " + this);
				this.fragment = fragment;
			} else {
				throw new IllegalArgumentException(String.format("Previous fragment (%s) hasn't been detached from %s! Research why it happens (new fragment is %s)", describeFragment(this.fragment), this, describeFragment(fragment)));
			}
		}

		@Override
		public final boolean isEmpty() {
			return fragment == null;
		}

		private String describeFragment(BaseAdvertisingFragment fragment) {
			return String.valueOf(fragment);
		}
	}
}
