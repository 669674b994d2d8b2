package ru.pelraro.ui.fragments.adapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The content providers of a binder, keyed by holder class. A holder is filled by every provider
 * whose class it is an instance of, in the order they were added: a provider for
 * StaticBannerHolder fills the texts and one for AvatarHolder adds the avatar. Adding under a
 * class already present replaces that provider.
 */
public class BannerContentProviderPipeline {

	private final Map<Class<?>, BannerContentProvider> providers = new LinkedHashMap<>();

	public BannerContentProviderPipeline add(Class<? extends BannersAdapter.BannerHolder> holderClass, BannerContentProvider provider) {
		providers.put(holderClass, provider);
		return this;
	}

	public BannerContentProviderPipeline register(Class<? extends BannersAdapter.BannerHolder> holderClass, BannerContentProvider provider) {
		return add(holderClass, provider);
	}

	public BannerContentProviderPipeline put(Class<? extends BannersAdapter.BannerHolder> holderClass, BannerContentProvider provider) {
		return add(holderClass, provider);
	}

	@SuppressWarnings("unchecked")
	public void bind(BannersAdapter.BannerHolder holder) {
		for (Map.Entry<Class<?>, BannerContentProvider> entry : providers.entrySet()) {
			if (entry.getKey().isInstance(holder)) {
				entry.getValue().bindContent(holder);
			}
		}
	}

	public boolean isEmpty() {
		return providers.isEmpty();
	}

	public void clear() {
		providers.clear();
	}
}
