/*
 * Gives the emoji keyboard the sticker groups named in the app's configuration, which it asks for
 * on each call and does not store.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import java.util.List;

import github.ankushsachdeva.emojicon.StickersGroup;
import github.ankushsachdeva.emojicon.StickersProvider;
import ru.pelraro.config.ConfigurationRepository;

/**
 * The sticker packs of the emoji keyboard, as the app's configuration names them.
 */
public class ConfigurationStickersProvider implements StickersProvider {

	private final Context context;

	public ConfigurationStickersProvider(Context context) {
		// Keeping the application context means the provider does not hold an activity alive.
		this.context = context.getApplicationContext();
	}

	@Override
	public List<StickersGroup> getStickersGroups() {
		return ConfigurationRepository.from(context).getConfiguration().getStickersGroups();
	}
}
