/*
 * Feeds advertising banners into a swipeable RecyclerView list and keeps one AbstractBannerBinder
 * per banner in a map, so each binder loads and shows its ad in whatever holder the list hands it.
 * setContent replaces the list: it drops banners that have a close timestamp, moves each remaining
 * banner to its next provider and creates the binders. Each row's view type then comes from
 * ItemViewType.find, which combines the current provider's type with the avatar and snippet
 * settings kept in preferences. The adapter forwards binding, attaching, detaching and recycling
 * of a row to that banner's binder or holder. A banner leaves the list on a failed ad load, a
 * dismiss or a close, and each path ends in notifyItemRemoved for the old position.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BannerDebugActivity;
import ru.pelraro.ui.fragments.NestedHorizontalRecyclerView;
import ru.pelraro.ui.fragments.mailbox.AdTypeFromBannerEvaluator;
import ru.pelraro.ui.fragments.mailbox.AdTypeFromHolderEvaluator;
import ru.pelraro.ui.fragments.mailbox.BannerActionsFactory;
import ru.pelraro.ui.fragments.mailbox.BaseAdvertisingFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.SubscriptionsActivity;
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView;
import ru.pelraro.ui.fragments.view.ParallaxView;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The adapter receives setup, reset, edit-mode and item-appearance events through the
 * AdapterEventsService listener interfaces. It also acts as the lifecycle controller and dismiss
 * listener handed to every holder and binder it creates.
 */
@LogConfig(logLevel = Level.D, logTag = "BannersAdapter")
public class BannersAdapter extends QuickActionsAdapter implements AdapterEventsService.OnEditModeStateChangedListener,
		AdapterEventsService.OnMailItemsAppearedListener, AdapterEventsService.OnResetListener,
		AdapterEventsService.OnSetupBannerActionsFactoryListener, AdapterEventsService.OnSetupItemClickListener,
		AdapterEventsService.OnSetupListener, BannerArbiterBinder.AdsProviderSwitchListener, BannerLifecycleController,
		OnBannerDismissListener {

	/**
	 * Base row holder. The adapter's binders fill its views, and it reports clicks and swipes for
	 * its banner's current provider. The quick-action base stores the position and offset that the
	 * holder receives.
	 */
	public static class BannerHolder extends QaHolder implements View.OnClickListener, RelativePositionViewHolder {

		/**
		 * Per-row scratch data; clearExtras empties it when the row is recycled.
		 */
		private final Bundle extras = new Bundle();
		final OnBannerItemClickListener<BannerHolder, TrackAction> clickListener;
		private final BannerLifecycleController lifecycleController;

		/**
		 * position is written through setPosition by the quick-action base and is what
		 * getRelativePosition and getBannerPosition return; offset is stored but not read in this
		 * class.
		 */
		int position;
		int offset;

		AdvertisingBanner banner;

		/**
		 * findViews runs inside this constructor, before any subclass constructor body or subclass
		 * field initializer. Overrides therefore must not read subclass fields such as
		 * marginFactor or cardsController. A subclass view field given an initializer would
		 * overwrite the value findViews stored.
		 */
		public BannerHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
				BannerLifecycleController lifecycleController) {
			super(itemView);
			this.clickListener = clickListener;
			this.lifecycleController = lifecycleController;
			findViews();
		}

		/**
		 * Hook for subclasses to look up their views. The base holder has none, so this does
		 * nothing here.
		 */
		protected void findViews() {
		}

		@Override
		public void onClick(View v) {
			// The track action carries the banner's provider at click time, which can differ from
			// the provider current when the row was bound.
			TrackAction trackAction = new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
			clickListener.onBannerClick(this, trackAction);
		}

		public int getRelativePosition() {
			return position;
		}

		public int getBannerPosition() {
			return getRelativePosition();
		}

		@Override
		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void setOffset(int offset) {
			this.offset = offset;
		}

		/**
		 * The quick-action base handles the swipe first; the analytics event is sent afterwards.
		 */
		@Override
		public void onSwiped() {
			super.onSwiped();
			reportSwipe(this);
		}

		/**
		 * Builds a "Swipe" event from the banner's ad source, this holder's index and the ad type.
		 * It is sent only if none of the three evaluators asks to abort.
		 */
		private void reportSwipe(BannerHolder holder) {
			BaseAdvertisingFragment.AdSourceFromBannerEvaluator adSourceEvaluator = new BaseAdvertisingFragment.AdSourceFromBannerEvaluator();
			String adSource = adSourceEvaluator.evaluate(getBanner());
			BaseAdvertisingFragment.AdIndexEvaluator adIndexEvaluator = new BaseAdvertisingFragment.AdIndexEvaluator();
			String adIndex = adIndexEvaluator.evaluate(holder);
			AdTypeFromBannerEvaluator typeEvaluator = new AdTypeFromBannerEvaluator();
			String type = typeEvaluator.evaluate(getBanner());
			if (!adSourceEvaluator.abort()
					&& !adIndexEvaluator.abort()
					&& !typeEvaluator.abort()) {
				MailAppDependencies.analytics(getContext()).messageListBannerAction("Swipe", getNightModeState(), adSource, adIndex, type);
			}
		}

		private boolean getNightModeState() {
			return DarkThemeUtils.isDarkThemeEnabled(getContext());
		}

		public AdvertisingBanner getBanner() {
			return banner;
		}

		public Bundle getExtras() {
			return extras;
		}

		protected BannerLifecycleController getLifecycleController() {
			return lifecycleController;
		}

		/**
		 * Subclasses also null out their image drawables here, so a recycled row cannot show the
		 * previous banner's pictures.
		 */
		public void clearExtras() {
			extras.clear();
		}

		/**
		 * Hook called by BannersAdapter.unbindBanner; only the carousel holder uses it, to release
		 * its cards controller.
		 */
		public void onReleased() {
		}
	}

	/**
	 * Adds an avatar image to the labelled banner; the ItemViewType constants with avatars and all
	 * four plain Facebook constants create this holder.
	 */
	public static class AvatarHolder extends BannerWithAdLabel {

		public AppCompatRoundedImageView avatarView;

		public AvatarHolder(ViewGroup itemView,
							OnBannerItemClickListener clickListener,
							BannerLifecycleController lifecycleController,
							int marginFactor, int snippetLinesCount) {
			super(itemView, clickListener, lifecycleController, marginFactor, snippetLinesCount);
		}

		@Override
		protected void findViews() {
			super.findViews();
			// The avatar is looked up by R.id.checkbox. Every layout built with this holder must
			// contain a rounded image view under that id, or applyRoundedCorners fails on null.
			avatarView = (AppCompatRoundedImageView) itemView.findViewById(R.id.checkbox);
			avatarView.applyRoundedCorners();
		}

		/**
		 * The avatar is made INVISIBLE rather than GONE, so the row keeps its layout while the
		 * progress views show.
		 */
		@Override
		public void showProgress() {
			super.showProgress();
			avatarView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hideProgress() {
			super.hideProgress();
			avatarView.setVisibility(View.VISIBLE);
		}

		/**
		 * Clears the avatar drawable after the base extras, so a recycled row does not keep the
		 * last banner's picture.
		 */
		@Override
		public void clearExtras() {
			super.clearExtras();
			avatarView.setImageDrawable(null);
		}
	}

	/**
	 * Adds a label that hides during loading and shows again afterwards, on top of the static
	 * banner's own progress handling.
	 */
	public static class BannerWithAdLabel extends StaticBannerHolder {
		public TextView label;

		public BannerWithAdLabel(ViewGroup itemView, OnBannerItemClickListener<BannerHolder,
				TrackAction> clickListener, BannerLifecycleController lifecycleController, int marginFactor, int snippetLinesCount) {
			super(itemView, clickListener, lifecycleController, marginFactor, snippetLinesCount);
		}

		@Override
		protected void findViews() {
			super.findViews();
			label = (TextView) itemView.findViewById(R.id.label);
		}

		@Override
		public void hideProgress() {
			super.hideProgress();
			label.setVisibility(View.VISIBLE);
		}

		@Override
		public void showProgress() {
			super.showProgress();
			label.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Holder for native-ad rows. It looks up the shared text, button, progress and SDK container
	 * views and switches between a loading state and a content state. Layouts used with it, or
	 * with subclasses that call its progress methods, must contain every id looked up in
	 * findViews.
	 */
	public static class StaticBannerHolder extends BannerHolder implements BannerLoadProgressResolver {

		public ViewGroup itemRoot;
		public View baseView;
		/**
		 * The view an ad SDK tracks for impressions and clicks: the whole item.
		 */
		public View trackingView;
		public TextView subjectView;
		public TextView snippetView;
		public Button installButton;
		public ProgressBar progressBar;
		public TextView progressText;
		public TextView adLabel;

		public UnifiedNativeAdView googleAdView;
		public FrameLayout adChoicesContainer;
		public MediaView facebookMediaView;
		/**
		 * Both values come from the ItemViewType constant that created the holder. They are
		 * assigned after findViews has already run.
		 */
		private final int marginFactor;
		private final int snippetLinesCount;

		public StaticBannerHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
								  BannerLifecycleController lifecycleController, int marginFactor, int snippetLinesCount) {
			super(itemView, clickListener, lifecycleController);
			this.marginFactor = marginFactor;
			this.snippetLinesCount = snippetLinesCount;
			// The whole item is the click target, and clicks go through BannerHolder.onClick to
			// the adapter's item click listener.
			itemView.setOnClickListener(this);
		}

		@Override
		protected void findViews() {
			itemRoot = (ViewGroup) itemView.findViewById(R.id.item_root);
			baseView = itemView.findViewById(R.id.item_view_base_internal);
			trackingView = itemView;
			subjectView = (TextView) itemView.findViewById(R.id.subject);
			snippetView = (TextView) itemView.findViewById(R.id.snippet);
			installButton = (Button) itemView.findViewById(R.id.install);
			progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
			progressText = (TextView) itemView.findViewById(R.id.progress_text);
			adLabel = (TextView) itemView.findViewById(R.id.google_ad_label);

			googleAdView = (UnifiedNativeAdView) itemView.findViewById(R.id.google_unified_native_ad);
			adChoicesContainer = (FrameLayout) itemView.findViewById(R.id.ad_choices_container);
			facebookMediaView = (MediaView) itemView.findViewById(R.id.facebook_media_view);

		}

		/**
		 * Unlike onClick, this tolerates a missing click listener and then does nothing.
		 */
		public void reportClick() {
			if (clickListener != null) {
				TrackAction trackAction = new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
				clickListener.onBannerClick(this, trackAction);
			}
		}

		/**
		 * Shows the progress views and hides the text, install button, ad label and Google native
		 * view. hideProgress reverses all of this except the ad label and the Google view, which
		 * stay hidden.
		 */
		@Override
		public void showProgress() {
			progressText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			subjectView.setVisibility(View.INVISIBLE);
			snippetView.setVisibility(View.INVISIBLE);
			installButton.setVisibility(View.INVISIBLE);
			adLabel.setVisibility(View.INVISIBLE);
			googleAdView.setVisibility(View.GONE);
		}

		/**
		 * The Google native view is set GONE in both states, so the binder has to make it visible
		 * itself when a Google ad is shown.
		 */
		@Override
		public void hideProgress() {
			progressText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			subjectView.setVisibility(View.VISIBLE);
			snippetView.setVisibility(View.VISIBLE);
			installButton.setVisibility(View.VISIBLE);
			adLabel.setVisibility(View.GONE);
			googleAdView.setVisibility(View.GONE);
		}

		public int getSnippetLinesCount() {
			return snippetLinesCount;
		}

		public int getMarginFactor() {
			return marginFactor;
		}

		/**
		 * The loading state under the name the content providers call.
		 */
		public void showLoading() {
			showProgress();
		}
	}


	/**
	 * Adds a body container, ad image and error text for the large banner layouts. The concrete
	 * subclasses differ in their provider-specific views and in how they show progress.
	 */
	public abstract static class BigBannerHolder extends StaticBannerHolder {

		RelativeLayout bodyContainer;
		TextView errorText;
		ImageView adImage;

		public BigBannerHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
							   BannerLifecycleController lifecycleController,
							   int marginFactor, int snippetLinesCount) {
			super(itemView, clickListener, lifecycleController, marginFactor, snippetLinesCount);
		}


		@Override
		protected void findViews() {
			super.findViews();
			bodyContainer = (RelativeLayout) itemView.findViewById(R.id.ad_body_container);
			adImage = (ImageView) itemView.findViewById(R.id.ad_image);
			errorText = (TextView) itemView.findViewById(R.id.error_text);
		}

		public TextView getErrorText() {
			return errorText;
		}

		public ImageView getAdImage() {
			return adImage;
		}

		public RelativeLayout getBodyContainer() {
			return bodyContainer;
		}
	}

	/**
	 * Large server-provided banner with icon, rating, vote count, app type, extra info and age
	 * restriction views.
	 */
	public static class RbServerBigBannerHolder extends BigBannerHolder {

		RoundedImageView adIcon;
		TextView appType;
		TextView additionalInfo;
		TextView ageRestriction;
		RatingBar ratingBar;
		TextView voteNumber;

		public RbServerBigBannerHolder(ViewGroup itemView,
									   OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
									   BannerLifecycleController lifecycleController,
									   int marginFactor, int snippetLinesCount) {
			super(itemView, clickListener, lifecycleController, marginFactor, snippetLinesCount);
		}


		@Override
		protected void findViews() {
			super.findViews();

			adIcon = (RoundedImageView) itemView.findViewById(R.id.ad_icon);
			additionalInfo = (TextView) itemView.findViewById(R.id.additional_info);
			ageRestriction = (TextView) itemView.findViewById(R.id.age_restriction);
			appType = (TextView) itemView.findViewById(R.id.app_type);
			ratingBar = (RatingBar) itemView.findViewById(R.id.ad_social_rating);
			voteNumber = (TextView) itemView.findViewById(R.id.vote_number);

			adIcon.applyRoundedCorners();
		}

		/**
		 * Overrides without calling super, so only the two progress views change. Subject, snippet
		 * and install button keep their visibility while loading.
		 */
		@Override
		public void showProgress() {
			progressText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideProgress() {
			progressText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		/**
		 * Clears both the large image and the icon, in addition to the base extras.
		 */
		@Override
		public void clearExtras() {
			super.clearExtras();
			adImage.setImageDrawable(null);
			adIcon.setImageDrawable(null);
		}

	}

	/**
	 * Carousel banner: a horizontal list of cards drawn by a cards controller, plus
	 * age-restriction, disclaimer and close buttons and a disclaimer panel that can be closed.
	 */
	public static class RbServerCarouselBannerHolder extends StaticBannerHolder {
		RoundedImageView adIcon;
		RatingBar ratingBar;
		RelativeLayout cardsContainer;
		NestedHorizontalRecyclerView cardsRecycler;
		Button ageRestrictionButton;
		Button disclaimerButton;
		ImageView closeButton;
		RelativeLayout disclaimerView;
		TextView disclaimerDescription;
		ImageView disclaimerCloseButton;
		RelativeLayout bodyContainer;

		/**
		 * Obtained through RbCarouselCardsViewController.getInstance for the item's context. It is
		 * bound to this holder at construction and unbound in onReleased.
		 */
		private final RbCarouselCardsViewController cardsController;

		public RbServerCarouselBannerHolder(ViewGroup itemView,
											OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
											BannerLifecycleController lifecycleController,
											int marginFactor, int snippetLinesCount,
											RbCarouselCardsViewController cardsController) {
			super(itemView, clickListener, lifecycleController, marginFactor, snippetLinesCount);
			this.cardsController = cardsController;
			// Runs after the super constructor, so findViews has already found the card views the
			// controller will use.
			this.cardsController.bindHolder(this);
		}


		@Override
		protected void findViews() {
			super.findViews();

			adIcon = (RoundedImageView) itemView.findViewById(R.id.ad_icon);

			ratingBar = (RatingBar) itemView.findViewById(R.id.ad_social_rating);
			cardsContainer = (RelativeLayout) itemView.findViewById(R.id.carousel_cards_content);
			cardsRecycler = (NestedHorizontalRecyclerView) itemView.findViewById(R.id.carousel_cards_lv);
			ageRestrictionButton = (Button) itemView.findViewById(R.id.age_restriction_label);
			disclaimerButton = (Button) itemView.findViewById(R.id.disclaimer_button);
			closeButton = (ImageView) itemView.findViewById(R.id.close_button);
			disclaimerView = (RelativeLayout) itemView.findViewById(R.id.disclaimer_dialog_view);
			// The disclaimer text and close button are looked up inside the disclaimer panel, not
			// the whole item, so the ids only need to be unique within that panel.
			disclaimerDescription = (TextView) disclaimerView.findViewById(R.id.disclaimer_description);
			disclaimerCloseButton = (ImageView) disclaimerView.findViewById(R.id.disclaimer_view_close_btn);
			bodyContainer = (RelativeLayout) itemView.findViewById(R.id.ad_body_container);


			// Marking the panel clickable lets it take touches on its area, so a tap there does
			// not reach the item's own click listener behind it.
			ageRestrictionButton.setClickable(true);
			disclaimerView.setClickable(true);
			setupDisclaimerClose();
			adIcon.applyRoundedCorners();

		}

		/**
		 * Hides the whole base view while loading, unlike the other big holders, which only toggle
		 * the progress views.
		 */
		@Override
		public void showProgress() {
			baseView.setVisibility(View.INVISIBLE);
			progressText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideProgress() {
			progressText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			baseView.setVisibility(View.VISIBLE);
		}

		@Override
		public void clearExtras() {
			super.clearExtras();
			adIcon.setImageDrawable(null);
		}

		/**
		 * Does not call super; releasing here only detaches the cards controller from this holder.
		 */
		@Override
		public void onReleased() {
			cardsController.unbindHolder(this);
		}

		/**
		 * Card data, the card click handler and the load-complete callback are passed straight to
		 * the cards controller, which draws them.
		 */
		public void bindCards(List<AdsCard> adsCards, OnItemClickListener<AdsCard> adsCardOnItemClickListener, OnAdLoadCompleteListener onAdLoadCompleteListener) {
			cardsController.showCards(adsCards, adsCardOnItemClickListener, onAdLoadCompleteListener);
		}

		public RelativeLayout getCardsContent() {
			return cardsContainer;
		}

		public RelativeLayout getBodyContainer() {
			return bodyContainer;
		}

		/**
		 * Closing the disclaimer only hides its panel; nothing is tracked or removed.
		 */
		private void setupDisclaimerClose() {
			disclaimerCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					disclaimerView.setVisibility(View.GONE);
				}
			});
		}


	}

	/**
	 * Large Facebook banner with a rounded icon, social context line and title. Its media view
	 * replaces the one the static holder looked up.
	 */
	public static class FacebookBigBannerHolder extends BigBannerHolder {
		AppCompatRoundedImageView adIcon;
		ImageView adImage2;
		TextView socialContext;
		public TextView titleText;

		public FacebookBigBannerHolder(ViewGroup itemView,
									   OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
									   BannerLifecycleController lifecycleController,
									   int marginFactor, int snippetLinesCount) {
			super(itemView, clickListener, lifecycleController, marginFactor, snippetLinesCount);
		}


		@Override
		protected void findViews() {
			super.findViews();

			adIcon = (AppCompatRoundedImageView) itemView.findViewById(R.id.ad_icon);
			// Looks up the same R.id.ad_image as BigBannerHolder.adImage, so both fields point to
			// one view.
			adImage2 = (ImageView) itemView.findViewById(R.id.ad_image);
			socialContext = (TextView) itemView.findViewById(R.id.ad_social_context);
			titleText = (TextView) itemView.findViewById(R.id.ad_title);
			// Overwrites the facebookMediaView found by StaticBannerHolder under
			// R.id.facebook_media_view with the view under R.id.ad_image_container.
			facebookMediaView = (MediaView) itemView.findViewById(R.id.ad_image_container);
			adIcon.applyRoundedCorners();
		}

		@Override
		public void showProgress() {
			progressText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideProgress() {
			progressText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		/**
		 * Clears the icon and the second image reference, which is the same view as adImage.
		 */
		@Override
		public void clearExtras() {
			super.clearExtras();
			adIcon.setImageDrawable(null);
			adImage2.setImageDrawable(null);
		}

	}

	/**
	 * Large Google banner with icon, rating, vote count, app type, extra info, age restriction and
	 * a Google media view.
	 */
	public static class GoogleBigBannerHolder extends BigBannerHolder {
		RoundedImageView adIcon;
		RatingBar ratingBar;
		TextView voteNumber;
		TextView appType;
		TextView additionalInfo;
		TextView ageRestriction;
		com.google.android.gms.ads.formats.MediaView mediaView;

		public GoogleBigBannerHolder(ViewGroup itemView,
									 OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
									 BannerLifecycleController lifecycleController,
									 int marginFactor, int snippetLinesCount) {
			super(itemView, clickListener, lifecycleController, marginFactor, snippetLinesCount);
		}


		@Override
		protected void findViews() {
			super.findViews();
			adIcon = (RoundedImageView) itemView.findViewById(R.id.ad_icon);
			ratingBar = (RatingBar) itemView.findViewById(R.id.ad_social_rating);
			voteNumber = (TextView) itemView.findViewById(R.id.vote_number);
			appType = (TextView) itemView.findViewById(R.id.app_type);

			additionalInfo = (TextView) itemView.findViewById(R.id.additional_info);
			ageRestriction = (TextView) itemView.findViewById(R.id.age_restriction);
			// This is the Google SDK's MediaView, a different class from the Facebook MediaView
			// field inherited from StaticBannerHolder.
			mediaView = (com.google.android.gms.ads.formats.MediaView) itemView.findViewById(R.id.ad_media);
			adIcon.applyRoundedCorners();
		}

		/**
		 * bringToFront moves the progress views to the end of their parent's child order, so they
		 * draw above whatever the binder has placed over them.
		 */
		@Override
		public void showProgress() {
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			progressBar.bringToFront();
			progressText.bringToFront();
		}

		@Override
		public void hideProgress() {
			progressText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void clearExtras() {
			super.clearExtras();
			adIcon.setImageDrawable(null);
			adImage.setImageDrawable(null);
		}

	}


	/**
	 * Parallax banner row. It extends BannerHolder directly, so it sets no click listener on the
	 * item and has none of the static holder's progress methods.
	 */
	public static class ParallaxBannerHolder extends BannerHolder {

		ParallaxView parallaxView;
		ImageView parallaxImage;
		TextView progressLabel;
		View parallaxProgress;
		View closeButton;

		ParallaxBannerHolder(ViewGroup itemView,
							 OnBannerItemClickListener<BannerHolder, TrackAction> clickListener,
							 BannerLifecycleController lifecycleController) {
			super(itemView, clickListener, lifecycleController);
		}

		@Override
		protected void findViews() {
			super.findViews();
			parallaxImage = (ImageView) itemView.findViewById(R.id.parallax_image);
			progressLabel = (TextView) itemView.findViewById(R.id.progress_text);
			parallaxView = (ParallaxView) itemView.findViewById(R.id.parallax_view);
			parallaxProgress = itemView.findViewById(R.id.parallax_progress);
			closeButton = itemView.findViewById(R.id.close_button);
			setupCloseButton();
		}

		/**
		 * Closing goes through the adapter's onBannerClosedAndTracked: a "CloseAlt" analytics
		 * event, removal from the list, then a closed track to the ads manager.
		 */
		private void setupCloseButton() {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getLifecycleController().onBannerClosedAndTracked(banner);
				}
			});
		}
	}

	private static final Log log = Log.getLog(BannersAdapter.class);

	private BannerActionsFactory actionsFactory;
	private OnBannerItemClickListener itemClickListener;

	/**
	 * Used to defer list updates from binder callbacks until the current call has returned.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Adapter rows in display order; indexes here are adapter positions.
	 */
	private final List<AdvertisingBanner> banners = new ArrayList<>();
	/**
	 * One binder per banner, keyed by the banner's equals and hashCode. Entries are created lazily
	 * by getOrCreateBinder and dropped in releaseBinder or clearBanners.
	 */
	private final Map<AdvertisingBanner, AbstractBannerBinder> binders = new HashMap<>();

	/**
	 * Receivers of onBannerLoaded when a banner is removed after a failed load; as a set, each
	 * listener is registered at most once.
	 */
	private final Set<BannersListener> listeners = new HashSet<>();

	/**
	 * Bit 0 is avatars and bit 1 is snippets, so the value is 0 to 3. It stays 0 until
	 * registerAdapterDataObserver first computes it, so earlier view types use the plain layouts.
	 */
	private int appearanceFlags;
	/**
	 * The one parallax holder currently bound. Binding a different parallax holder first unbinds
	 * this one from its banner's binder.
	 */
	private BannerHolder parallaxHolder;

	private final QuickActionIcons quickActionIcons;

	/**
	 * Weakly held so the adapter does not keep the activity alive; get() returns null once the
	 * activity has been collected.
	 */
	private final WeakReference<Activity> activityRef;
	private final long folderId;

	/**
	 * The quick-action base wraps each row in a QuickActionView, and the viewType here is an
	 * ItemViewType ordinal.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(QuickActionView qaView, int viewType) {
		return createBannerHolder(qaView, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindBannerHolder((BannerHolder) holder, position);
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		attachHolder((BannerHolder) holder);
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		detachHolder((BannerHolder) holder);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		recycleHolder((BannerHolder) holder);
	}

	/**
	 * The quick-action icons are created once, from the given context, for the whole adapter.
	 */
	public BannersAdapter(Context context, Activity activity, long folderId) {
		super(context);
		quickActionIcons = new QuickActionResFactory(context).createIcons();
		// Stable ids require getItemId to differ between banners. Two banners whose current
		// providers share an id would be treated as the same row.
		setHasStableIds(true);
		activityRef = new WeakReference<>(activity);
		this.folderId = folderId;
	}

	/**
	 * Starts watching the appearance preferences and reads the current flags whenever an observer
	 * attaches, so the adapter sees changes made while it was not observed.
	 */
	@Override
	public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		super.registerAdapterDataObserver(observer);
		PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
		appearanceFlags = computeAppearanceFlags();
	}

	/**
	 * Stops the preference watch; appearanceFlags keeps its last value.
	 */
	@Override
	public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		super.unregisterAdapterDataObserver(observer);
		PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
	}

	public void setActionsFactory(BannerActionsFactory actionsFactory) {
		this.actionsFactory = actionsFactory;
	}

	public void setItemClickListener(OnBannerItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Throws IllegalStateException when the banner is absent rather than returning -1. Callers
	 * that may race with removals check banners.contains first.
	 */
	public int indexOfBanner(AdvertisingBanner banner) {
		int index = getBanners().indexOf(banner);
		if (index == -1) {
			throw new IllegalStateException("Banner : " + banner + " doesn't exist in  current dataSet ");
		}
		return index;
	}


	// bit 0: avatars shown, bit 1: snippets shown
	private int computeAppearanceFlags() {
		// Example: avatars on and snippets off gives 1 + (0 << 1) = 1. Both on gives 1 + 2 = 3.
		return (BaseSettingsActivity.isAvatarsEnabled(getContext()) ? 1 : 0)
				+ ((BaseSettingsActivity.isSnippetsEnabled(getContext()) ? 1 : 0) << 1);
	}

	/**
	 * Kept in a field because SharedPreferences holds its change listeners weakly; an anonymous
	 * listener with no other reference could be collected and stop firing.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Only the avatar and snippet keys change layouts; rebuilding every row picks up the
			// new view types.
			if ("prefs_key_appearance_avatar".equals(key) || "prefs_key_appearance_snippets".equals(key)) {
				appearanceFlags = computeAppearanceFlags();
				BannersAdapter.this.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Pushed into each binder as getOrCreateBinder hands it out; turned off while the list is in
	 * edit mode.
	 */
	private boolean bindingEnabled = true;

	/**
	 * Empties the list and every binder, then asks the RecyclerView to redraw the now empty
	 * adapter.
	 */
	public void reload() {
		clearBanners();
		BannersAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Creates a binder for the banner if none exists yet, so the dismiss always reaches a binder.
	 * Throws if the position is out of range.
	 */
	public void dismissBannerAt(int position) {
		AdvertisingBanner banner = getBanner(position);
		getOrCreateBinder(banner).dismiss();
	}

	/**
	 * Depends on the banner's current provider, so a provider switch can change a row's type;
	 * onAdsProviderSwitched requests a rebind for that.
	 */
	@Override
	public int getItemViewType(int position) {
		AdvertisingBanner banner = getBanner(position);
		AdsProvider provider = banner.getCurrentProvider();
		int bannerViewType = ItemViewType
				.find(appearanceFlags, provider.getType(), provider.getBannerType()).ordinal();
		return bannerViewType;
	}

	/**
	 * Only releases the holder currently bound to the banner. The banner and its binder stay in
	 * the adapter.
	 */
	public void unbindBanner(AdvertisingBanner banner) {
		AbstractBannerBinder binder = findBinder(banner);
		if (binder != null) {
			BannerHolder holder = binder.getHolder();
			if (holder != null) {
				holder.onReleased();
			}
		}
	}

	/**
	 * Called when the owning controller is released: the banners and their binders are dropped.
	 */
	public void destroy() {
		clearBanners();
	}

	/**
	 * Used by reload, destroy and setContent. It does not notify the RecyclerView itself.
	 */
	private void clearBanners() {
		log.d("clear");
		// Must run before binders.clear(): releaseParallaxHolder looks up the binder through
		// getOrCreateBinder, which after the clear would build a new binder and leave it in the
		// map.
		releaseParallaxHolder();

		banners.clear();

		// Only binders that currently hold a view are detached; the others have nothing on screen.
		for (AbstractBannerBinder binder : binders.values()) {
			if (binder.getHolder() != null) {
				binder.detach();
			}
		}
		binders.clear();
	}

	/**
	 * Nothing happens if no parallax holder is bound; otherwise the binder releases that holder
	 * and the reference is dropped.
	 */
	private void releaseParallaxHolder() {
		if (parallaxHolder != null) {
			AbstractBannerBinder binder = getOrCreateBinder(parallaxHolder.banner);
			binder.unbind(parallaxHolder);
			parallaxHolder = null;
		}
	}

	private View inflateItemView(ItemViewType viewType) {
		return LayoutInflater.from(getContext()).inflate(viewType.getItemViewResource(), null);
	}

	/**
	 * viewType is an ordinal from getItemViewType, so ItemViewType constants must not be reordered
	 * without updating find's index arithmetic.
	 */
	@Override
	public View createItemView(ViewGroup parent, int viewType) {
		return inflateItemView(ItemViewType.values()[viewType]);
	}

	/**
	 * The adapter itself is passed as the holder's lifecycle controller, so holder close buttons
	 * end up in onBannerClosedAndTracked.
	 */
	public BannerHolder createBannerHolder(QuickActionView qaView, int viewType) {
		return ItemViewType.values()[viewType].createHolder(qaView, itemClickListener, this);
	}

	/**
	 * The id follows the banner's current provider, so advancing or switching providers changes
	 * the row's id.
	 */
	@Override
	public long getItemId(int position) {
		return banners.get(position).getCurrentProvider().getId();
	}

	@Override
	public ActionsAdapter createActionsAdapter(int position, QuickActionsRecycler parent) {
		log.d("create QA ActionsAdapterImpl");
		return new ActionsAdapterImpl(buildActions(position), parent);
	}

	/**
	 * Builds the swipe actions in order: a debug action when the debug screen is enabled, then a
	 * close action. The close action needs the banner to allow closing and its binder to allow it
	 * too. The binder is looked up, not created, and actionsFactory must already be set.
	 */
	private List<ActionHolder> buildActions(int position) {
		List<ActionHolder> actions = new ArrayList<>();
		AdvertisingBanner banner = getBanner(position);
		if (BannerDebugActivity.isEnabled()) {
			ActionHolder debugHolder = new ActionHolder(R.drawable.ic_keyboard_toolbar_tabs_car, createDebugListener(banner));
			actions.add(debugHolder);
		}
		if (banner.canBeClosed() && findBinder(banner).isCloseAllowed()) {
			View.OnClickListener listener = actionsFactory.createCloseListener(banner);
			ActionHolder closeHolder = new ActionHolder(R.drawable.ic_list_banner_close_contrast, listener);
			actions.add(closeHolder);
		}
		return actions;
	}

	/**
	 * The listener keeps the adapter's live binder map, so the lookup at click time sees binders
	 * added or removed since the action was built.
	 */
	private View.OnClickListener createDebugListener(AdvertisingBanner banner) {
		return new DebugClickListener(banner, binders);
	}

	@Override
	public int getItemCount() {
		return getBanners().size();
	}

	private List<AdvertisingBanner> getBanners() {
		return banners;
	}

	/**
	 * Order: quick-action base binding, parallax bookkeeping, binder bind, then a "view" analytics
	 * event with the folder id, theme and adapter position.
	 */
	public void bindBannerHolder(BannerHolder holder, int position) {
		// Calls the quick-action base directly, because this class overrides onBindViewHolder to
		// reach this method.
		super.onBindViewHolder(holder, position);
		log.d("bindView " + position);
		trackParallaxHolder(holder);

		AbstractBannerBinder binder = getOrCreateBinder(getBanner(position));
		binder.bind(holder);
		BaseAdvertisingFragment.AdSourceFromHolderEvaluator adSourceFromHolderEvaluator = new BaseAdvertisingFragment.AdSourceFromHolderEvaluator();
		String type = adSourceFromHolderEvaluator.evaluate(holder);
		AdTypeFromHolderEvaluator adTypeFromHolderEvaluator = new AdTypeFromHolderEvaluator();
		String description = adTypeFromHolderEvaluator.evaluate(holder);
		BaseAdvertisingFragment.DisclaimerHolderEvaluator disclaimerHolderEvaluator = new BaseAdvertisingFragment.DisclaimerHolderEvaluator();
		String disclaimerTitle = disclaimerHolderEvaluator.evaluate(holder);
		BaseAdvertisingFragment.DisclaimerDescHolderEvaluator disclaimerDescHolderEvaluator = new BaseAdvertisingFragment.DisclaimerDescHolderEvaluator();
		String disclaimerDescr = disclaimerDescHolderEvaluator.evaluate(holder);
		// The view event is sent only if none of the four evaluators asks to abort.
		if (!adSourceFromHolderEvaluator.abort() && !adTypeFromHolderEvaluator.abort()
				&& !disclaimerHolderEvaluator.abort() && !disclaimerDescHolderEvaluator.abort()) {
			MailAppDependencies.analytics(getContext()).messageListBannerView(getFolderId(),
					getNightModeState(), type, description, disclaimerTitle, disclaimerDescr, position);
		}
	}

	private boolean getNightModeState() {
		return DarkThemeUtils.isDarkThemeEnabled(getContext());
	}

	/**
	 * Only parallax holders are tracked; rebinding the same parallax holder leaves the current one
	 * in place.
	 */
	private void trackParallaxHolder(BannerHolder holder) {
		if (holder instanceof ParallaxBannerHolder) {
			if (holder != parallaxHolder) {
				releaseParallaxHolder();
				parallaxHolder = holder;
			}
		}
	}

	/**
	 * Clearing extras on recycle drops the per-row state and images before the holder is reused
	 * for another banner.
	 */
	public void recycleHolder(BannerHolder holder) {
		super.onViewRecycled(holder);
		holder.clearExtras();
	}

	/**
	 * A row coming on screen attaches its banner's binder, creating the binder if the banner has
	 * none.
	 */
	public void attachHolder(BannerHolder holder) {
		super.onViewAttachedToWindow(holder);
		showBanner(holder.getBanner());
	}

	/**
	 * A row leaving the screen detaches its banner's binder, creating one if absent.
	 */
	public void detachHolder(BannerHolder holder) {
		super.onViewDetachedFromWindow(holder);
		hideBanner(holder.getBanner());
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public AdvertisingBanner getBanner(int position) {
		return banners.get(position);
	}

	@Override
	public Object getItemKey(int position) {
		return getItemId(position);
	}

	protected void showBanner(AdvertisingBanner banner) {
		getOrCreateBinder(banner).attach();
	}

	protected void hideBanner(AdvertisingBanner banner) {
		getOrCreateBinder(banner).detach();
	}

	/**
	 * Compares as sets, ignoring order and duplicates. Example: [A, B] and [B, A, A] count as the
	 * same, so setContent makes no change.
	 */
	private boolean isSameContent(BannersContent content) {
		return getBanners().containsAll(content.getBanners()) && content.getBanners().containsAll(getBanners());
	}

	/**
	 * A null content throws IllegalArgumentException. Content matching the current banners is
	 * ignored, so nothing is reset and no provider is advanced.
	 */
	public void setContent(BannersContent content) {
		if (content == null) {
			throw new IllegalArgumentException("Invalid arguments. Ads content == null");
		}
		if (!isSameContent(content)) {
			clearBanners();

			List<AdvertisingBanner> input = new ArrayList<>(content.getBanners());
			// Banners with a non-zero close timestamp are left out before they enter the list.
			input = filterActive(input);
			getBanners().addAll(input);

			// Providers advance before binders are created, so each binder and each
			// getItemViewType call sees the provider chosen for this round.
			advanceBanners();
			bindAllBinders();

			notifyDataSetChanged();

			// Analytics goes through the evaluator; the event is sent only when its abort()
			// returns false.
			BannersAdapter.InsertBannersLogEvaluator insertBannersLogEvaluator = new BannersAdapter.InsertBannersLogEvaluator();
			String actionType = insertBannersLogEvaluator.evaluate(content);
			if (!insertBannersLogEvaluator.abort()) {
				MailAppDependencies.analytics(getContext()).badAdError(actionType);
			}
		}
	}

	/**
	 * Each call moves every banner to its next provider; setContent calls it once per new content.
	 */
	private void advanceBanners() {
		for (AdvertisingBanner banner : banners) {
			banner.moveToNext();
		}
	}

	/**
	 * Creates the missing binders up front and applies the current binding flag to each.
	 */
	private void bindAllBinders() {
		for (AdvertisingBanner banner : banners) {
			getOrCreateBinder(banner);
		}
	}

	/**
	 * Returns a new list; the input is not changed, and an empty input gives an empty result.
	 */
	private List<AdvertisingBanner> filterActive(List<AdvertisingBanner> banners) {
		List<AdvertisingBanner> result = new ArrayList<>();
		for (AdvertisingBanner banner : banners) {
			if (banner.getCloseTimestamp() == 0) {
				result.add(banner);
			}
		}
		return result;
	}

	/**
	 * indexOfBanner throws if the banner is not in the list. The index is taken before removal
	 * because notifyItemRemoved needs the old position.
	 */
	private void removeBanner(AdvertisingBanner banner) {
		int index = indexOfBanner(banner);
		getBanners().remove(banner);
		releaseBinder(banner);
		notifyItemRemoved(index);
	}

	/**
	 * Detaches the binder only if it currently has a holder, then drops it from the map. A banner
	 * with no binder is ignored.
	 */
	private void releaseBinder(AdvertisingBanner banner) {
		AbstractBannerBinder binder = binders.get(banner);
		if (binder != null) {
			if (binder.getHolder() != null) {
				binder.detach();
			}
			binders.remove(banner);
		}
	}

	/**
	 * Returns null for a banner that has no binder yet; nothing is created.
	 */
	private AbstractBannerBinder findBinder(AdvertisingBanner banner) {
		return binders.get(banner);
	}

	/**
	 * Lazily creates and stores the banner's binder. The binding flag is set again on every
	 * lookup, so a change through setBindingEnabled reaches a binder only when it is next looked
	 * up.
	 */
	private AbstractBannerBinder getOrCreateBinder(AdvertisingBanner banner) {
		AbstractBannerBinder binder = binders.get(banner);
		if (binder == null) {
			binder = createBinder(banner);
			binders.put(banner, binder);
		}
		binder.setBindingEnabled(isBindingEnabled());
		return binder;
	}

	/**
	 * The binder gets the adapter context, the activity if it is still alive, the banner and its
	 * location type. The adapter listens to it for provider switches and failed loads.
	 */
	protected AbstractBannerBinder createBinder(final AdvertisingBanner banner) {
		BannerArbiterBinder binder = new BannerArbiterBinder(getContext(), activityRef.get(), banner, banner
				.getBannersContent().getLocation().getType());
		binder.setProviderSwitchListener(this);
		// Only a failed load does anything; a successful load is left to the binder.
		binder.setOnAdLoadCompleteListener(new OnAdLoadCompleteListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdLoadFailed() {
				// Posted to the main thread so the list changes outside the binder's callback.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The list may have been cleared or replaced before this runs. Without
						// this check, indexOfBanner would throw for a banner that is gone.
						if (!banners.contains(banner)) {
							return;
						}
						// Listeners get the banner's position before removal; removeBanner then
						// notifies the RecyclerView of that same position.
						int index = indexOfBanner(banner);
						for (BannersListener listener : listeners) {
							listener.onBannerLoaded(banner, index);
						}
						removeBanner(banner);
					}
				});
			}
		});
		return binder;
	}

	public boolean isBindingEnabled() {
		return bindingEnabled;
	}

	/**
	 * Only stores the flag; existing binders receive it on their next getOrCreateBinder lookup.
	 */
	public void setBindingEnabled(boolean bindingEnabled) {
		this.bindingEnabled = bindingEnabled;
	}

	/**
	 * Sends a "Close" event with folder id, theme, ad source, index and type, unless an evaluator
	 * asks to abort, and then removes the banner.
	 */
	@Override
	public void onBannerDismissed(AdvertisingBanner banner) {
		BaseAdvertisingFragment.AdSourceFromBannerEvaluator adSourceEvaluator = new BaseAdvertisingFragment.AdSourceFromBannerEvaluator();
		String adSource = adSourceEvaluator.evaluate(banner);
		// The evaluator keeps the live banner list, so the index has to be read before
		// removeBanner. After removal, indexOf gives -1 and the event would carry "-1".
		BannersAdapter.AdIndexEvaluator indexEvaluator = new BannersAdapter.AdIndexEvaluator(getBanners());
		String index = indexEvaluator.evaluate(banner);
		AdTypeFromBannerEvaluator typeEvaluator = new AdTypeFromBannerEvaluator();
		String type = typeEvaluator.evaluate(banner);
		if (!adSourceEvaluator.abort()
				&& !indexEvaluator.abort()
				&& !typeEvaluator.abort()) {
			MailAppDependencies.analytics(getContext()).messageListBannerAction("Close", getFolderId(),
					getNightModeState(), adSource, index, type);
		}
		removeBanner(banner);
	}

	/**
	 * Like onBannerDismissed but logs "CloseAlt", and afterwards reports the close for the current
	 * provider to the ads manager at the banner's location.
	 */
	@Override
	public void onBannerClosedAndTracked(AdvertisingBanner banner) {
		BaseAdvertisingFragment.AdSourceFromBannerEvaluator adSourceEvaluator = new BaseAdvertisingFragment.AdSourceFromBannerEvaluator();
		String adSource = adSourceEvaluator.evaluate(banner);
		BannersAdapter.AdIndexEvaluator indexEvaluator = new BannersAdapter.AdIndexEvaluator(getBanners());
		String index = indexEvaluator.evaluate(banner);
		AdTypeFromBannerEvaluator typeEvaluator = new AdTypeFromBannerEvaluator();
		String type = typeEvaluator.evaluate(banner);
		if (!adSourceEvaluator.abort()
				&& !indexEvaluator.abort()
				&& !typeEvaluator.abort()) {
			MailAppDependencies.analytics(getContext()).messageListBannerAction("CloseAlt", getFolderId(),
					getNightModeState(), adSource, index, type);
		}
		// The banner object still holds its provider and location after removal, so the close can
		// be tracked after the row is gone.
		removeBanner(banner);
		getAdsManager()
				.forLocation(banner.getBannersContent().getLocation().getType())
				.withModels(new TrackModel[]{banner.getCurrentProvider()})
				.closed().track();
	}

	/**
	 * The banner has been on screen long enough: its view is tracked for its current provider.
	 */
	public void onBannerShown(AdvertisingBanner banner) {
		// Sends a shown event for the banner's current provider at its location, through the ads
		// manager.
		getAdsManager()
				.forLocation(banner.getBannersContent().getLocation().getType())
				.withModels(new TrackModel[]{banner.getCurrentProvider()})
				.shown().send();
	}

	private AdsManager getAdsManager() {
		return CommonDataManager.from(getContext()).getAdsManager();
	}

	/**
	 * Edit mode turns binding off and leaving it turns binding back on; the force argument is not
	 * consulted.
	 */
	@Override
	public void onEditModeStateChanged(boolean isEditMode, boolean force) {
		setBindingEnabled(!isEditMode);
	}

	@Override
	public void onReset() {
		reload();
	}

	@Override
	public void onSetup(BannersContent banners) {
		setContent(banners);
	}

	@Override
	public void onSetupBannerActionsFactory(BannerActionsFactory factory) {
		setActionsFactory(factory);
	}

	@Override
	public void onSetupItemClick(OnBannerItemClickListener<BannerHolder, TrackAction> listener) {
		setItemClickListener(listener);
	}

	/**
	 * Rebuilds every row, for example so rows bound while binding was off are bound again.
	 */
	@Override
	public void onMailItemsAppeared() {
		log.d("OnMailItemsAppeared");
		notifyDataSetChanged();
	}

	/**
	 * Runs when a binder switches its banner to another provider. The row is rebound so
	 * getItemViewType can choose the layout for the new provider.
	 */
	@Override
	public void onAdsProviderSwitched(BannerArbiterBinder binder) {
		// The position is captured now and throws if the banner is no longer in the list.
		final int position = indexOfBanner(binder.getBanner());
		// notify later on the main thread, not inside the current call
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The list may have shrunk by the time this runs. Example: captured position 3
				// with only 2 items left is skipped.
				if (position < getItemCount()) {
					notifyItemChanged(position);
				}
			}
		});
	}

	public void addBannersListener(BannersListener listener) {
		listeners.add(listener);
	}

	public void removeBannersListener(BannersListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Called with the banner and its adapter position just before a banner whose ad failed to load
	 * is removed.
	 */
	public interface BannersListener {
		void onBannerLoaded(AdvertisingBanner banner, int adapterPosition);
	}

	/**
	 * Sends a "goSubscribe" event with folder id, theme, ad source and index, unless an evaluator
	 * aborts, then opens the subscriptions screen using the adapter's context.
	 */
	private void goToSubscriptions(AdvertisingBanner banner) {
		BaseAdvertisingFragment.AdSourceFromBannerEvaluator adSourceEvaluator = new BaseAdvertisingFragment.AdSourceFromBannerEvaluator();
		String adSource = adSourceEvaluator.evaluate(banner);
		BannersAdapter.AdIndexEvaluator indexEvaluator = new BannersAdapter.AdIndexEvaluator(getBanners());
		String index = indexEvaluator.evaluate(banner);
		if (!adSourceEvaluator.abort()
				&& !indexEvaluator.abort()) {
			MailAppDependencies.analytics(getContext()).messageListBannerAction("goSubscribe", getFolderId(),
					getNightModeState(),
					adSource,
					index);
		}

		Intent intent = new Intent(getContext(), SubscriptionsActivity.class);
		getContext().startActivity(intent);
	}

	/**
	 * evaluate returns a fixed action name and records whether the target was non-null; abort()
	 * returns that record, so it only has meaning after evaluate.
	 */
	static class InsertBannersLogEvaluator implements LogEvaluator<AdvertisingContent> {

		private boolean hasContent;

		@Override
		public String evaluate(AdvertisingContent target) {
			return describeInsert(target);
		}

		public String describeInsert(AdvertisingContent target) {
			if (target != null) {
				hasContent = true;
			}
			return "Insert_In_Messages_List";
		}

		@Override
		public boolean abort() {
			return hasContent;
		}
	}

	/**
	 * Turns a banner into its position in the given list, as text. It never asks to abort.
	 */
	static class AdIndexEvaluator implements LogEvaluator<AdvertisingBanner> {

		private final List<AdvertisingBanner> banners;

		@Override
		public String evaluate(AdvertisingBanner target) {
			return evaluateIndex(target);
		}

		AdIndexEvaluator(List<AdvertisingBanner> banners) {
			this.banners = banners;
		}

		/**
		 * Example: for list [A, B, C], banner C gives "2"; a banner not in the list gives "-1".
		 */
		public String evaluateIndex(AdvertisingBanner banner) {
			return String.valueOf(banners.indexOf(banner));
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	/**
	 * Opens the banner debug screen with the binder's debug info, or shows a toast when the banner
	 * has no binder or no loaded ad.
	 */
	private static class DebugClickListener implements View.OnClickListener {
		private final AdvertisingBanner banner;
		private final Map<AdvertisingBanner, AbstractBannerBinder> bindersMap;

		DebugClickListener(AdvertisingBanner banner, Map<AdvertisingBanner, AbstractBannerBinder> bindersMap) {
			this.banner = banner;
			this.bindersMap = bindersMap;
		}

		@Override
		public void onClick(View v) {
			Context c = v.getContext();
			Intent debugIntent = new Intent(v.getContext(), BannerDebugActivity.class);
			AbstractBannerBinder binder = bindersMap.get(banner);
			if (binder != null && binder.hasAd()) {
				debugIntent.putExtra("extra_info", binder.getDebugInfo());
				c.startActivity(debugIntent);
			} else {
				Toast.makeText(c, "Ads not found", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Row layouts and their holders. The ordinal is the RecyclerView view type. The first four
	 * constants are indexed by the appearance flags 0 to 3, and the four Facebook constants by
	 * flags plus 4, so this order must be kept.
	 */
	enum ItemViewType {
		/**
		 * The arguments are the snippet line count, then the margin factor. Constants with
		 * snippets use 2 and 1, the others 1 and 0.
		 */
		NO_AVATAR(1, 0) {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new BannerWithAdLabel(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.mail_list_banner;
			}
		},


		AVATAR_NO_SNIPPET(1, 0) {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new AvatarHolder(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.mail_list_banner_avatars;
			}
		},

		SNIPPET_NO_AVATAR(2, 1) {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new BannerWithAdLabel(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.mail_list_banner_snippets;
			}
		},

		AVATAR_EXPAND_SNIPPET(2, 1) {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new AvatarHolder(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.mail_list_banner_snippets_avatars;
			}
		},

		/**
		 * All four Facebook variants build AvatarHolder, so each of their layouts must contain the
		 * avatar view under R.id.checkbox.
		 */
		FACEBOOK_NO_AVATAR(1, 0) {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new AvatarHolder(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.facebook_mail_list_banner;
			}
		},

		FACEBOOK_AVATAR_NO_SNIPPET(1, 0) {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new AvatarHolder(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.facebook_mail_list_banner_avatars;
			}
		},

		FACEBOOK_SNIPPET_NO_AVATAR(2, 1) {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new AvatarHolder(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.facebook_mail_list_banner_snippets;
			}
		},

		FACEBOOK_AVATAR_EXPAND_SNIPPET(2, 1) {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new AvatarHolder(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.facebook_mail_list_banner_snippets_avatars;
			}
		},

		/**
		 * The constants from here on use the no-argument constructor, so they pass 0 snippet lines
		 * and margin factor 0 to their holders.
		 */
		RB_SERVER_BIG_BANNER {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new RbServerBigBannerHolder(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.mytarget_email_list_big_banner;
			}
		},

		/**
		 * The cards controller is fetched for the item's context each time a carousel holder is
		 * created.
		 */
		RB_SERVER_CAROUSEL_BANNER {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				Context c = qaView.getContext();
				RbCarouselCardsViewController cardsController = RbCarouselCardsViewController.getInstance(c);
				return new RbServerCarouselBannerHolder(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount,
						cardsController);
			}

			@Override
			int getItemViewResource() {
				return R.layout.rb_carousel_banner;
			}
		},

		/**
		 * The parallax holder takes no margin or snippet values.
		 */
		RB_SERVER_PARALLAX_BANNER {
			@Override
			BannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
									  BannerLifecycleController controller) {
				return new ParallaxBannerHolder(qaView, clickListener, controller);
			}

			@Override
			int getItemViewResource() {
				return R.layout.parallax_email_list_banner;
			}
		},

		FACEBOOK_BIG_BANNER {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new FacebookBigBannerHolder(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.facebook_email_list_big_banner;
			}
		},

		GOOGLE_BIG_BANNER {
			@Override
			StaticBannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
											BannerLifecycleController controller) {
				return new GoogleBigBannerHolder(qaView, clickListener, controller, mMarginFactor, mSnippetLinesCount);
			}

			@Override
			int getItemViewResource() {
				return R.layout.google_email_list_big_banner;
			}
		};

		static final int DEFAULT_MARGIN_FACTOR = 0;
		static final int EXPAND_MARGIN_FACTOR = 1;

		static final int EXPAND_SNIPPET_LINES_COUNT = 2;
		static final int SIMPLE_SNIPPET_LINES_COUNT = 1;

		abstract BannerHolder createHolder(ViewGroup qaView, OnBannerItemClickListener clickListener,
										   BannerLifecycleController controller);

		abstract int getItemViewResource();

		protected int mSnippetLinesCount;
		protected int mMarginFactor;

		/**
		 * Maps the appearance flags and the provider's type and banner type to a row layout. Only
		 * plain server banners look at the banner type, and only to pick parallax.
		 */
		public static ItemViewType find(int flag, AdsProvider.Type type, AdsProvider.BannerType bannerType) {
			switch (type) {
				case RB_SERVER:
					if (bannerType == AdsProvider.BannerType.PARALLAX) {
						return RB_SERVER_PARALLAX_BANNER;
					} else {
						// Example: flag 2, snippets without avatars, gives values()[2] =
						// SNIPPET_NO_AVATAR.
						return values()[flag];
					}
				case RB_SERVER_BIG:
				case MY_TARGET_BIG:
					return RB_SERVER_BIG_BANNER;
				case RB_SERVER_CAROUSEL:
					return RB_SERVER_CAROUSEL_BANNER;
				case FACEBOOK_BIG:
					return FACEBOOK_BIG_BANNER;
				// Example: flag 1, avatars without snippets, gives values()[5] =
				// FACEBOOK_AVATAR_NO_SNIPPET.
				case FACEBOOK:
					// the Facebook variants follow the four plain ones in the same order
					return values()[flag + 4];
				case GOOGLE_BIG:
					return GOOGLE_BIG_BANNER;
				// Any other provider type uses the plain layouts, chosen the same way as a
				// non-parallax server banner.
				default:
					return values()[flag];
			}
		}

		/**
		 * Delegates with 0 snippet lines and margin factor 0.
		 */
		ItemViewType() {
			this(0, 0);
		}

		/**
		 * Each constant keeps its own values and passes them to the holders it creates.
		 */
		ItemViewType(int snippetLinesCount, int marginFactor) {
			this.mSnippetLinesCount = snippetLinesCount;
			this.mMarginFactor = marginFactor;
		}

	}

	/**
	 * Click handler for a subscription action: it closes the open quick actions, opens the
	 * subscriptions screen with its analytics event, and then removes the banner from the list.
	 */
	private class GoToSubscriptionsAction implements View.OnClickListener {
		BannersAdapter owner;
		private AdvertisingBanner banner;

		@Override
		public void onClick(View v) {
			// Quick actions are closed before the banner is removed, while the row they belong to
			// is still in the list.
			owner.closeQuickActions();
			owner.goToSubscriptions(banner);
			owner.removeBanner(banner);
		}
	}

	private long getFolderId() {
		return folderId;
	}
}
