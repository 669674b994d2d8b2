package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.MyTargetSection;

/**
 * Told when the sections of promoted apps have been loaded.
 */
public interface MyTargetAdsListener {

	void onMyTargetAdsLoaded(List<? extends MyTargetSection> sections);
}
