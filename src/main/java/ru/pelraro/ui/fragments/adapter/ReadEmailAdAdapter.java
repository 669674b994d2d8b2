/*
 * Shows the single banner of the read-email screen, choosing a holder layout by the type of the
 * arbiter's current ads provider. The constructor builds a BannerArbiterBinder and registers this
 * adapter as its switch listener, so each provider switch calls attachBanner again. attachBanner
 * asks the host whether a banner may be shown, gets a cached or new holder for the type, hands
 * holder and arbiter to the host, and lets the arbiter bind the holder. Holders are cached per
 * BannerType for the adapter's lifetime.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.TrackAction;

public class ReadEmailAdAdapter implements BannerLifecycleController, BannerArbiterBinder.AdsProviderSwitchListener {

    /**
     * At most one holder per banner type; switching back to an earlier type reuses its views.
     */
    private final Map<BannerType, BannersAdapter.StaticBannerHolder> holders = new HashMap<>();

    private final BannerArbiterBinder arbiter;
    private final LayoutInflater inflater;
    private final AdHostProvider hostProvider;

    public ReadEmailAdAdapter(Activity context, AdvertisingBanner banner, AdHostProvider hostProvider, AdLocation.Type targetType) {
        // The binder receives both the application context and the activity.
        arbiter = new BannerArbiterBinder(context.getApplicationContext(), context, banner, targetType);
        arbiter.setProviderSwitchListener(this);
        inflater = context.getLayoutInflater();
        this.hostProvider = hostProvider;
    }

    public void refresh() {
        // Refreshing only asks the host to release; nothing here is rebound.
        hostProvider.release();
    }

    private BannerType resolveBannerType() {
        // MY_TARGET_BIG and RB_SERVER_BIG both map to BIG_RB_BANNER and so share one holder; any
        // provider type not listed falls back to DEFAULT_BANNER.
        switch (arbiter.getCurrentProvider().getType()) {
            case MY_TARGET_BIG:
            case RB_SERVER_BIG:
                return BannerType.BIG_RB_BANNER;
            case FACEBOOK_BIG:
                return BannerType.BIG_FACEBOOK_BANNER;
            case GOOGLE_BIG:
                return BannerType.BIG_GOOGLE_BANNER;
            default:
                return BannerType.DEFAULT_BANNER;
        }
    }

    public void attachBanner() {
        // If the host refuses, nothing is inflated or bound.
        if (hostProvider.canShowBanner()) {
            BannerType type = resolveBannerType();
            BannersAdapter.StaticBannerHolder holder = getOrCreateHolder(type);
            // The host calls come before arbiter.bind, so the host already has the holder and
            // arbiter when binding begins.
            hostProvider.putHolder(type, holder);
            hostProvider.bindArbiter(arbiter);
            hostProvider.bindHolder(holder);
            arbiter.bind(holder);
        }
    }

    private BannersAdapter.StaticBannerHolder getOrCreateHolder(BannerType type) {
        BannersAdapter.StaticBannerHolder holder = holders.get(type);
        if (holder == null) {
            // Inflated with no parent, so the layout is created detached for the host to place.
            ViewGroup root = (ViewGroup) inflater.inflate(type.getLayout(), null);
            // The host's click listener is fixed at creation, so a cached holder keeps the
            // listener given the first time its type was needed.
            holder = type.createHolder(root, hostProvider.getClickListener(), this);
            holders.put(type, holder);
        }
        return holder;
    }

    @Override
    public void onBannerUpdated(AdvertisingBanner banner) {
    }

    @Override
    public void onProviderSwitched(BannerArbiterBinder binder) {
        attachBanner();
    }

    /**
     * The host side: it says whether a banner may appear, supplies the click listener, receives
     * the holder and arbiter, and releases on refresh.
     */
    public interface AdHostProvider {
        OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> getClickListener();

        void bindArbiter(BannerArbiterBinder arbiter);

        void bindHolder(BannersAdapter.StaticBannerHolder holder);

        void putHolder(BannerType type, BannersAdapter.StaticBannerHolder holder);

        boolean canShowBanner();

        void release();
    }

    /**
     * Each constant pairs a layout resource with a factory for the matching holder.
     */
    public enum BannerType {

        DEFAULT_BANNER(R.layout.mail_list_banner_snippets_avatars) {
            @Override
            protected BannersAdapter.StaticBannerHolder createHolder(ViewGroup parent, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> onItemClickListener, BannerLifecycleController lifecycleController) {
                // The avatar holder gets margin factor 1 and two snippet lines; the big holders
                // below get 0 and 0 in the same argument places.
                return new BannersAdapter.AvatarHolder(parent, onItemClickListener, lifecycleController, EXPAND_MARGIN_FACTOR, EXPAND_SNIPPET_LINES_COUNT);
            }
        },
        BIG_RB_BANNER(R.layout.mytarget_email_list_big_banner) {
            @Override
            protected BannersAdapter.StaticBannerHolder createHolder(ViewGroup parent, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> onItemClickListener, BannerLifecycleController lifecycleController) {
                return new BannersAdapter.RbServerBigBannerHolder(parent, onItemClickListener, lifecycleController, 0, 0);
            }
        },
        BIG_FACEBOOK_BANNER(R.layout.facebook_email_list_big_banner) {
            @Override
            protected BannersAdapter.StaticBannerHolder createHolder(ViewGroup parent, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> onItemClickListener, BannerLifecycleController lifecycleController) {
                return new BannersAdapter.FacebookBigBannerHolder(parent, onItemClickListener, lifecycleController, 0, 0);
            }
        },
        BIG_GOOGLE_BANNER(R.layout.google_email_list_big_banner) {
            @Override
            protected BannersAdapter.StaticBannerHolder createHolder(ViewGroup parent, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> onItemClickListener, BannerLifecycleController lifecycleController) {
                return new BannersAdapter.GoogleBigBannerHolder(parent, onItemClickListener, lifecycleController, 0, 0);
            }
        };

        private static final int EXPAND_MARGIN_FACTOR = 1;
        private static final int EXPAND_SNIPPET_LINES_COUNT = 2;
        private int mLayoutRes;

        BannerType(int layoutRes) {
            mLayoutRes = layoutRes;
        }

        int getLayout() {
            return mLayoutRes;
        }

        protected abstract BannersAdapter.StaticBannerHolder createHolder(ViewGroup parent, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> onItemClickListener, BannerLifecycleController lifecycleController);
    }
}
