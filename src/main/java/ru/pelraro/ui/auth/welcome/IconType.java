package ru.pelraro.ui.auth.welcome;

import androidx.annotation.DrawableRes;

import com.my.mail.R;

/**
 * The icon of the welcome login screen, as the configuration's welcome_login_screen.icon_type
 * names it. The one name known here is the section's default, "small_mobile".
 */
public enum IconType {
    SMALL_MOBILE("small_mobile", R.drawable.welcome_login_icon_small_mobile);

    private final String configName;
    @DrawableRes
    private final int resId;

    IconType(String configName, @DrawableRes int resId) {
        this.configName = configName;
        this.resId = resId;
    }

    @DrawableRes
    public int getResId() {
        return resId;
    }

    /**
     * Nothing tells which icon needs the container's background: none does.
     */
    public boolean isNeedContainerIconBg() {
        return false;
    }

    /**
     * The type the configuration names; an unknown name gives the section's default.
     */
    public static IconType forName(String name) {
        for (IconType type : values()) {
            if (type.configName.equals(name)) {
                return type;
            }
        }
        return SMALL_MOBILE;
    }
}
