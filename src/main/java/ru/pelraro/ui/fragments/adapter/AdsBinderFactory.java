/*
 * Serializable factory interface that builds one ad network's view binders: in-list banners,
 * interstitials, read-email banners and parallax banners. Each nested class serves one network,
 * and a binder kind it lacks throws UnsupportedOperationException, so a caller has to hold a
 * factory that supports the kind it asks for. The factories carry no instance fields, so
 * serializing one records only its class. Subclasses reuse their parent's methods and override
 * only the binders they change.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.FacebookInterstitial;
import ru.pelraro.ui.fragments.FlurryInterstitial;
import ru.pelraro.ui.fragments.adapter.facebook.FacebookBannerAdDelegateFactory;
import ru.pelraro.ui.fragments.adapter.facebook.FacebookBigBannerAdDelegateFactory;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;

public interface AdsBinderFactory extends Serializable {

    /**
     * Every factory except PubNative passes the load listener to its banner binder; only the two
     * PubNative factories pass the activity.
     */
    AbstractBannerBinder createBannerBinder(Context context,
                                            Activity activity,
                                            AdvertisingBanner banner,
                                            AdLocation.Type type,
                                            OnAdLoadCompleteListener onAdLoadCompleteListener);

    /**
     * Supported by Facebook, by FacebookBig through inheritance, by Google and by Flurry;
     * MyTarget, PubNative and PubNativeCarousel throw.
     */
    InterstitialsBinder createInterstitialsBinder(FragmentActivity activity, Interstitial interstitial, OnInterstitialLoadListener onAdLoadCompleteListener);

    /**
     * Only Google builds one; every other factory throws.
     */
    ReadEmailBannerBinder createReadEmailBannerBinder(Context context, AdvertisingBanner banner);

    /**
     * Only PubNative builds one; its carousel subclass overrides it to throw, as do all other
     * factories.
     */
    AbstractBannerBinder createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type);

    /**
     * Builds in-list banners only; the other three binder kinds throw.
     */
    public static class MyTarget implements AdsBinderFactory {

        /**
         * A fixed stream identifier keeps serialized factories readable while the class shape
         * stays compatible.
         */
        private static final long serialVersionUID = 295238352876757059L;

        @Override
        public AbstractBannerBinder createBannerBinder(Context context,
                                                       Activity activity,
                                                       AdvertisingBanner banner,
                                                       AdLocation.Type type,
                                                       OnAdLoadCompleteListener onAdLoadCompleteListener) {
            return new MyTargetBannerBinder(context, banner, type, onAdLoadCompleteListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(FragmentActivity activity, Interstitial interstitial, OnInterstitialLoadListener onAdLoadCompleteListener) {
            throw new UnsupportedOperationException("not supported yet");
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(Context context, AdvertisingBanner banner) {
            throw new UnsupportedOperationException("not supported yet");
        }

        @Override
        public AbstractBannerBinder createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Builds in-list banners with the activity, and parallax banners; interstitial and read-email
     * calls throw.
     */
    public static class PubNative implements AdsBinderFactory {

        private static final long serialVersionUID = -575445202243779121L;

        @Override
        public AbstractBannerBinder createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, OnAdLoadCompleteListener onAdLoadCompleteListener) {
            return new PubNativeBannerBinder(context, activity, banner, type);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(FragmentActivity activity, Interstitial interstitial, OnInterstitialLoadListener onAdLoadCompleteListener) {
            throw new UnsupportedOperationException("not yet");
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(Context context, AdvertisingBanner banner) {
            throw new UnsupportedOperationException();
        }

        @Override
        public AbstractBannerBinder createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            // Parallax binders take neither the activity nor a load listener.
            return new ParallaxBannerBinder(context, banner, type);
        }
    }

    /**
     * Swaps in the carousel banner binder and turns parallax off; interstitial and read-email
     * calls still throw through PubNative.
     */
    public static class PubNativeCarousel extends PubNative {

        private static final long serialVersionUID = -6151680291668848666L;

        @Override
        public AbstractBannerBinder createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, OnAdLoadCompleteListener onAdLoadCompleteListener) {
            return new PubNativeCarouselBannerBinder(context, activity, banner, type, onAdLoadCompleteListener);
        }

        @Override
        public AbstractBannerBinder createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Banner binders get a FacebookBannerAdDelegateFactory, and the covariant FacebookBannerBinder
     * return spares callers a cast.
     */
    public static class Facebook implements AdsBinderFactory {

        private static final long serialVersionUID = 2169036309959738412L;

        @Override
        public FacebookBannerBinder createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, OnAdLoadCompleteListener onAdLoadCompleteListener) {
            // Each call creates its own delegate factory instance.
            return new FacebookBannerBinder(context, banner, type, onAdLoadCompleteListener, new FacebookBannerAdDelegateFactory());
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(FragmentActivity activity, Interstitial interstitial, OnInterstitialLoadListener onAdLoadCompleteListener) {
            // The interstitial is built on the application context rather than the activity.
            // Google does the same, while Flurry receives the activity itself.
            return new FacebookInterstitial(activity.getApplicationContext(), interstitial, onAdLoadCompleteListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(Context context, AdvertisingBanner banner) {
            throw new UnsupportedOperationException();
        }

        @Override
        public AbstractBannerBinder createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Differs from Facebook only in the delegate factory handed to the banner binder;
     * interstitials and the throwing methods are inherited unchanged.
     */
    public static class FacebookBig extends Facebook {

        @Override
        public FacebookBannerBinder createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, OnAdLoadCompleteListener onAdLoadCompleteListener) {
            return new FacebookBannerBinder(context, banner, type, onAdLoadCompleteListener, new FacebookBigBannerAdDelegateFactory());
        }
    }

    /**
     * The only factory that supports in-list banners, interstitials and read-email banners;
     * parallax throws.
     */
    public static class Google implements AdsBinderFactory {

        private static final long serialVersionUID = -5692829579597641244L;

        @Override
        public GoogleBannerBinder createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, OnAdLoadCompleteListener onAdLoadCompleteListener) {
            // Returns the concrete GoogleBannerBinder, so callers holding a Google reference get
            // the subtype without a cast.
            return new GoogleBannerBinder(context, banner, type, onAdLoadCompleteListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(FragmentActivity activity, Interstitial interstitial, OnInterstitialLoadListener onAdLoadCompleteListener) {
            return new GoogleInterstitial(activity.getApplicationContext(), interstitial, onAdLoadCompleteListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(Context context, AdvertisingBanner banner) {
            // Requires the application object to be MailApplication, or the cast throws
            // ClassCastException. The binder gets the AdsManager from its data manager.
            MailApplication applicationContext = (MailApplication) context.getApplicationContext();
            return new GoogleReadEmailBannerBinder(context, applicationContext.getDataManager().getAdsManager(), banner);
        }

        @Override
        public AbstractBannerBinder createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Supports in-list banners and interstitials; read-email and parallax binders throw.
     */
    public static class Flurry implements AdsBinderFactory {

        private static final long serialVersionUID = 9041814566935462596L;

        @Override
        public AbstractBannerBinder createBannerBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type, OnAdLoadCompleteListener onAdLoadCompleteListener) {
            return new FlurryBannerBinder(context, banner, type, onAdLoadCompleteListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(FragmentActivity activity, Interstitial interstitial, OnInterstitialLoadListener onAdLoadCompleteListener) {
            return new FlurryInterstitial(activity, interstitial, onAdLoadCompleteListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(Context context, AdvertisingBanner banner) {
            throw new UnsupportedOperationException();
        }

        @Override
        public AbstractBannerBinder createParallaxBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type) {
            throw new UnsupportedOperationException();
        }
    }

}
