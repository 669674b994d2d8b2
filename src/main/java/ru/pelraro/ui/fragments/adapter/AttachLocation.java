package ru.pelraro.ui.fragments.adapter;

/**
 * Where an attachment preview is shown.
 */
public enum AttachLocation {
    MAIL_READ,
    MAIL_WRITE,
    MAILS_LIST,
    FULLSCREEN_ATTACH_VIEW
}
