package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Receives the outcome of loading one message: content with regular and sticky banners, loading
 * state changes, completion and error.
 */
public interface GetMessageEventCallback {

    void onMessageContentLoaded(MailMessageContent content, BannersContent banners, BannersContent stickyBanners);

    void onLoadingChanged(boolean loading);

    void onLoadCompleted();

    void onError();
}
