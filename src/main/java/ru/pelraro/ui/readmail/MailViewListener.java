package ru.pelraro.ui.readmail;

/**
 * Callbacks a mail view sends to the host that displays it.
 */
public interface MailViewListener {
    void onContentLoaded();

    void onMailViewClosed();

    void onLinkClicked(String url);

    int getVisibilityForState(boolean isViewModeInfoExpanded);

    boolean isLinkTrusted(String url);

    void onUrlOpened(String clickedURL);

    void onAttachmentOpened(String attachFileName);

    /**
     * Whether the screen around the mail view keeps its interface hidden.
     */
    default boolean isInterfaceHidden() {
        return false;
    }
}
