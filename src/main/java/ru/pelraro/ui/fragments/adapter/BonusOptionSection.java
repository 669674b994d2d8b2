package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

/**
 * The one-option bonus section, which remembers whether its promo is to be shown as selected.
 */
public class BonusOptionSection extends AccountSettingsSection {

    private boolean promoSelected;

    public BonusOptionSection(Context context, OptionsAdapter.OptionItemInfo optionItemInfo) {
        super(context, Collections.singletonList(optionItemInfo));
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    public boolean isPromoSelected() {
        return promoSelected;
    }

    public void setPromoSelected(boolean promoSelected) {
        this.promoSelected = promoSelected;
    }
}
