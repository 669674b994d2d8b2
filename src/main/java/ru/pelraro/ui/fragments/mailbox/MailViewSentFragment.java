package ru.pelraro.ui.fragments.mailbox;

/**
 * The mail view for mails of the sent folder.
 */
public class MailViewSentFragment extends MailViewFragment {
}
