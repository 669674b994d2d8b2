package ru.pelraro.ui.fragments.mailbox.newmail;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.util.SubjectBuilder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * The answer to a letter of one's own (from the sent folder): written again to the letter's
 * recipients and copies rather than to its sender.
 */
@LogConfig(logTag = "ReplyFromSentFolderMailFragment", logLevel = Level.D)
public class ReplyFromSentFolderMailFragment extends ReplyMailFragment {

    public static ReplyFromSentFolderMailFragment newInstance(NewMailParameters newMailParameters,
                                                              SmartReplyFragmentParams smartReplyParams, WayToOpenNewEmail way) {
        ReplyFromSentFolderMailFragment fragment = new ReplyFromSentFolderMailFragment();
        fragment.setArguments(createReplyArguments(newMailParameters, smartReplyParams, way));
        return fragment;
    }

    @Override
    protected void fillFromLinkedMail() {
        toTokens = Rfc822Tokenizer.tokenize(mailContent.getTo());
        ccTokens = Rfc822Tokenizer.tokenize(mailContent.getCC());
        subjectText = new SubjectBuilder(getLinkedSubject()).asReply().build();
    }
}
