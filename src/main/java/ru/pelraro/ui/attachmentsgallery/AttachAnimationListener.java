package ru.pelraro.ui.attachmentsgallery;

/**
 * Told when a gallery page's open or close animation starts and ends.
 */
public interface AttachAnimationListener {

    void onAnimationStart();

    void onAnimationEnd();
}
