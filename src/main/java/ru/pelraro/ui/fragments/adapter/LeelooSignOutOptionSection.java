package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

/**
 * A settings section that holds exactly one option and has no title.
 */
public class LeelooSignOutOptionSection extends AccountSettingsSection {

    public LeelooSignOutOptionSection(Context context, OptionsAdapter.OptionItemInfo optionItemInfo) {
        super(context, Collections.singletonList(optionItemInfo));
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }
}
