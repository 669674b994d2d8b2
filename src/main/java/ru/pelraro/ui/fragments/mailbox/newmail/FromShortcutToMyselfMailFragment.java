/*
 * Compose screen opened from the "to myself" shortcut: newInstance passes only the way it was
 * opened, with no mail parameters, and on first creation the account's own address is split into
 * tokens and put into the To field.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * A new letter opened from the "to myself" shortcut: empty, written to the account's own address.
 */
@LogConfig(logTag = "FromShortcutToMyselfMailFragment", logLevel = Level.D)
public class FromShortcutToMyselfMailFragment extends NewMailFragment {

    public static FromShortcutToMyselfMailFragment newInstance(Context context) {
        FromShortcutToMyselfMailFragment fragment = new FromShortcutToMyselfMailFragment();
        Bundle arguments = new Bundle();
        // The way of opening is the only argument, so nothing else is prefilled.
        putOpenedFrom(arguments, WayToOpenNewEmail.FROM_SHORTCUT_TO_MYSELF);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on first creation, so a recreated screen does not add the own address to To a
        // second time.
        if (savedInstanceState == null) {
            addTokensToView(Rfc822Tokenizer.tokenize(getSenderEmail()), toField);
        }
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF;
    }
}
