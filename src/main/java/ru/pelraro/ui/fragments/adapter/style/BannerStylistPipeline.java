package ru.pelraro.ui.fragments.adapter.style;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.ui.fragments.adapter.BannersAdapter;

/**
 * The stylists of a binder, keyed by holder class. A holder gets every stylist whose class it is
 * an instance of, in the order they were added, so a general stylist (StaticBannerHolder) and a
 * more specific one (BannerWithAdLabel) both apply. Adding under a class already present replaces
 * that stylist.
 */
public class BannerStylistPipeline {

	private final Map<Class<?>, BannerStylist> stylists = new LinkedHashMap<>();

	public <H extends BannersAdapter.BannerHolder> BannerStylistPipeline add(Class<H> holderClass, BannerStylist<? super H> stylist) {
		stylists.put(holderClass, stylist);
		return this;
	}

	public <H extends BannersAdapter.BannerHolder> BannerStylistPipeline register(Class<H> holderClass, BannerStylist<? super H> stylist) {
		return add(holderClass, stylist);
	}

	@SuppressWarnings("unchecked")
	public void apply(BannersAdapter.BannerHolder holder) {
		for (Map.Entry<Class<?>, BannerStylist> entry : stylists.entrySet()) {
			if (entry.getKey().isInstance(holder)) {
				entry.getValue().bind(holder);
			}
		}
	}

	public void clear() {
		stylists.clear();
	}
}
