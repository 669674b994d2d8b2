package ru.pelraro.ui.fragments.adapter;

/**
 * Fills a banner holder with the content of the ad that a binder loaded. A binder keeps one
 * provider per holder class (see AbstractBannerBinder.getContentProviders) and calls bindContent
 * for the holder it shows.
 */
public interface BannerContentProvider<T extends BannersAdapter.BannerHolder> {

	/**
	 * Called by the binder. Providers that fill the holder under the name bindHolder get it from
	 * here.
	 */
	default void bindContent(T holder) {
		bindHolder(holder);
	}

	/**
	 * Providers that fill the holder under the name bind get it from here.
	 */
	default void bindHolder(T holder) {
		bind(holder);
	}

	default void bind(T holder) {
	}
}
