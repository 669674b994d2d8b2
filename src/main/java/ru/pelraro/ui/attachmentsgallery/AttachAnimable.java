package ru.pelraro.ui.attachmentsgallery;

/**
 * A gallery page that animates its opening and closing and tells a listener of it.
 */
public interface AttachAnimable {

    void setAnimationListener(AttachAnimationListener listener);
}
