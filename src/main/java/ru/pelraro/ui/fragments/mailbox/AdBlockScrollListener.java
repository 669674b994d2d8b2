/*
 * Scroll and ad-load listener that sends one view event for a banner once it is loaded and at
 * least half of its item height is visible. Each scroll or successful load asks the subclass to
 * fill the visible rectangle and then checks the threshold. After sending, the state switches to
 * COMPLETED, which onScrolled returns to the scroll registry. A failed load also switches to
 * COMPLETED, and from then on no view is sent.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.RectF;

import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.ScrollRegistry;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.OnAdLoadCompleteListener;

abstract class AdBlockScrollListener implements ScrollRegistry.OnScrollListener, OnAdLoadCompleteListener {

	/**
	 * Reused across calls; onBannerVisible writes the banner's visible area into it.
	 */
	private final RectF visibleRect = new RectF();
	private final DataManager dataManager;
	private final BannerArbiterBinder arbiterBinder;
	private final AdLocation.Type location;
	private ScrollRegistry.ListenerState listenerState = ScrollRegistry.ListenerState.LISTENING;

	AdBlockScrollListener(Context context, AdLocation.Type location, BannerArbiterBinder arbiterBinder) {
		this.location = location;
		this.arbiterBinder = arbiterBinder;
		// Registers for load callbacks, so a banner that finishes loading while already on screen
		// is checked without needing a scroll.
		this.arbiterBinder.setOnAdLoadCompleteListener(this);
		this.dataManager = CommonDataManager.getInstance(context);
	}

	@Override
	public ScrollRegistry.ListenerState onScrolled(MailMessageContainer scrollView, int y, int divHeight) {
		trackVisibleBanner();
		return listenerState;
	}

	private void trackVisibleBanner() {
		BannersAdapter.BannerHolder bannerHolder = arbiterBinder.getBannerHolder();
		if (bannerHolder != null) {
			// Still called after completion, so the subclass keeps receiving visible-area updates.
			onBannerVisible(bannerHolder, visibleRect);
			// The listening check comes first, so nothing is sent once the state is COMPLETED.
			if (isListening() && isBannerVisibleEnough()) {
				dataManager.getAdsTracker()
						.setLocation(location)
						.setTrackModels(new TrackModel[]{arbiterBinder.getBanner().getCurrentProvider()})
						.setViewEvent()
						.send();
				// Limits the view event to at most one per listener.
				listenerState = ScrollRegistry.ListenerState.COMPLETED;
			}
		}
	}

	private boolean isListening() {
		return listenerState == ScrollRegistry.ListenerState.LISTENING;
	}

	abstract void onBannerVisible(BannersAdapter.BannerHolder bannerHolder, RectF visibleRect);

	private boolean isBannerVisibleEnough() {
		// Example: with an item height of 200, a visible height of 100 passes (100 >= 100.0) and
		// 99 does not. The comparison is done as a double.
		return arbiterBinder.isBannerLoaded() && visibleRect.height() >= arbiterBinder.getBannerHolder().itemView.getHeight() * 0.5;
	}

	@Override
	public void onAdLoaded() {
		trackVisibleBanner();
	}

	@Override
	public void onAdLoadFailed() {
		listenerState = ScrollRegistry.ListenerState.COMPLETED;
	}
}
