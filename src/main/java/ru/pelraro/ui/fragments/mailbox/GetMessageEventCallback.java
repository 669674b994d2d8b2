package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Receives the outcome of loading one message: content with regular and sticky banners, loading
 * state changes, completion and error.
 */
public interface GetMessageEventCallback {

    default void onMessageContentLoaded(MailMessageContent content, BannersContent banners, BannersContent stickyBanners) {
        onMailContentLoaded(content, banners, stickyBanners);
    }

    /**
     * The load failed; the flag is handed on with the error (retry possible, quota).
     */
    default void onLoadingChanged(boolean loading) {
        onContentLoadError(loading);
    }

    /**
     * The load ended without content because the folder's access was refused.
     */
    default void onLoadCompleted() {
        onAccessDenied();
    }

    default void onError() {
        onContentLoadError(false);
    }

    default void onMessageLoadingStarted() {
        onLoadingContent();
    }

    // The names the letter screen answers under.

    default void onLoadingContent() {
    }

    default void onMailContentLoaded(MailMessageContent content, BannersContent banners, BannersContent stickyBanners) {
    }

    default void onContentLoadError(boolean quota) {
    }

    default void onAccessDenied() {
    }
}
