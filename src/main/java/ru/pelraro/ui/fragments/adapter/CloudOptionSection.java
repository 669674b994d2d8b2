/*
 * A settings section holding a single option item, with 0 as its title resource, that keeps the
 * user's cloud info.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

import ru.pelraro.logic.content.UserMailCloudInfo;

/**
 * The one-option cloud section, which keeps the user's cloud info once it has loaded.
 */
public class CloudOptionSection extends AccountSettingsSection {

    /**
     * Null until setCloudInfo is called; the section does not load it itself.
     */
    private UserMailCloudInfo cloudInfo;

    public CloudOptionSection(Context context, OptionsAdapter.OptionItemInfo optionItemInfo) {
        super(context, Collections.singletonList(optionItemInfo));
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    public UserMailCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(UserMailCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }
}
