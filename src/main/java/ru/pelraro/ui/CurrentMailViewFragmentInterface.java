/*
 * Lets a host expose the mail view fragment it currently shows.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

public interface CurrentMailViewFragmentInterface {

    MailViewFragment getCurrentMailViewFragment();

}
