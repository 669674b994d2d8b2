/*
 * Reply editor that treats an unspecified open way as a reply and picks the fragment type from
 * isFromDrafts. Both fragment types get the intent's mail parameters plus optional smart-reply
 * parameters.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReplyActivity")
public class ReplyActivity extends FilledMailActivity {

    private SmartReplyFragmentParams getSmartReplyParams() {
        // Null when the intent carries no smart-reply parameters; the value is passed unchanged to
        // either fragment.
        return getIntent().getParcelableExtra("extra_smart_reply_params");
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, WayToOpenNewEmail way) {
        // if we haven't the way to open new email, consider it as a reply
        if (way == WayToOpenNewEmail.OTHER) {
            way = WayToOpenNewEmail.REPLY;
        }

        // When isFromDrafts is true the ReplyFromSentFolderMailFragment is used, otherwise
        // ReplyMailFragment; for example a previous_folder extra of 500000 selects the former.
        return (isFromDrafts() ?
                ReplyFromSentFolderMailFragment.newInstance(newMailParameters, getSmartReplyParams(), way) :
                ReplyMailFragment.newReplyInstance(newMailParameters, getSmartReplyParams(), way));
    }
}
