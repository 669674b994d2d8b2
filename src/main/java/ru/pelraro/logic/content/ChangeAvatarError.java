package ru.pelraro.logic.content;

import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * Why an avatar could not be changed, with the message shown for it.
 */
public enum ChangeAvatarError {

    /**
     * The picture chosen can't be read (no file at its path).
     */
    FILE_NOT_FOUND(R.string.avatar_operation_fail);

    @StringRes
    private final int resId;

    ChangeAvatarError(@StringRes int resId) {
        this.resId = resId;
    }

    @StringRes
    public int getResId() {
        return resId;
    }
}
