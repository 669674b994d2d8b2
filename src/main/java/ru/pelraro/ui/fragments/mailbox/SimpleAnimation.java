package ru.pelraro.ui.fragments.mailbox;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the mail screens' lists: the default add, remove and move animations.
 */
public class SimpleAnimation extends DefaultItemAnimator {
}
