/*
 * A settings section that holds a single option item and passes 0 as its title resource.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

public class FeedbackOptionSection extends AccountSettingsSection {

    public FeedbackOptionSection(Context context, OptionsAdapter.OptionItemInfo optionItemInfo) {
        super(context, Collections.singletonList(optionItemInfo));
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }
}
