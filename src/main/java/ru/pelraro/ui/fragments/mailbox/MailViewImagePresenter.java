package ru.pelraro.ui.fragments.mailbox;

/**
 * Decides whether the images of the mail being read are shown or blocked.
 */
public interface MailViewImagePresenter {

    /**
     * The mail has images; they show at once when loading is allowed or the user asked for them.
     */
    void onImagesAvailable();

    /**
     * The user asked for this mail's images.
     */
    void showImages();

    void resume();

    void destroy();

    MailViewImagePresenterImpl.State getLoaderState();

    void restoreState(MailViewImagePresenterImpl.State state);
}
