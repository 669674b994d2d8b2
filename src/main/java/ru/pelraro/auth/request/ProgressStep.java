package ru.pelraro.auth.request;

import ru.pelraro.Authenticator.R;

/**
 * A step of a sign-in, with the text the progress dialog shows for it.
 */
public enum ProgressStep {
    CHECKING_CREDENTIALS(R.string.auth_progress_checking),
    AUTHORIZING(R.string.auth_progress_authorizing);

    private final int mStrRes;

    ProgressStep(int strRes) {
        mStrRes = strRes;
    }

    public int getStrRes() {
        return mStrRes;
    }
}
