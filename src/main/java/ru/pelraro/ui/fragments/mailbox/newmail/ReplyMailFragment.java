/*
 * Builds the reply compose screen on top of the linked-mail screen. The factory stores the
 * new-mail parameters and the smart-reply parameters in the fragment arguments, and the overrides
 * read them back. fillFromLinkedMail fills the To, copy and subject fields from mailContent. With
 * reply-all, the copies are gathered through collectCopies, which checks toTokens, so the To field
 * has to be filled before it runs. getSendMessageType takes the send kind from the smart-reply
 * parameters first, then from the activity intent's reply-all flag.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.util.SubjectBuilder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * The answer to a letter: written to the letter's reply-to address (its sender when it names
 * none), under its subject with "Re: ", the letter quoted below the new text.
 */
@LogConfig(logTag = "ReplyMailFragment", logLevel = Level.D)
public class ReplyMailFragment extends LinkedMailFragment {

    /**
     * Key under which createReplyArguments stores the smart-reply parameters and
     * getSmartReplyParams reads them back.
     */
    private static final String ARG_SMART_REPLY_PARAMS = "smart_reply_params";

    public static ReplyMailFragment newReplyInstance(NewMailParameters newMailParameters,
                                                     SmartReplyFragmentParams smartReplyParams, WayToOpenNewEmail way) {
        ReplyMailFragment fragment = new ReplyMailFragment();
        fragment.setArguments(createReplyArguments(newMailParameters, smartReplyParams, way));
        return fragment;
    }

    /**
     * Adds the smart-reply parameters to the linked-mail arguments so that subclass factories get
     * the same layout; a null smartReplyParams is stored as null and reads back as null.
     */
    protected static Bundle createReplyArguments(NewMailParameters newMailParameters,
                                                 SmartReplyFragmentParams smartReplyParams, WayToOpenNewEmail way) {
        Bundle arguments = createLinkedArguments(newMailParameters, way);
        arguments.putParcelable(ARG_SMART_REPLY_PARAMS, smartReplyParams);
        return arguments;
    }

    protected SmartReplyFragmentParams getSmartReplyParams() {
        Bundle arguments = getArguments();
        // Null when the fragment has no arguments, in which case getSendMessageType falls back to
        // the reply-all flag.
        return arguments == null ? null : (SmartReplyFragmentParams) arguments.getParcelable(ARG_SMART_REPLY_PARAMS);
    }

    /**
     * Whether the screen answers all: the intent's "reply_all".
     */
    protected boolean isReplyAll() {
        // False while the fragment has no activity, and false when the intent lacks the extra, so
        // either case gives a plain reply.
        return getActivity() != null && getActivity().getIntent().getBooleanExtra("reply_all", false);
    }

    /**
     * Answering all also copies the letter's other recipients, less one's own address.
     */
    @Override
    protected void fillFromLinkedMail() {
        // TextUtils.isEmpty counts both null and an empty string as missing, so either one falls
        // back to the From address.
        String to = TextUtils.isEmpty(mailContent.getReplyTo()) ? mailContent.getFrom() : mailContent.getReplyTo();
        toTokens = Rfc822Tokenizer.tokenize(to);
        // Without reply-all, ccTokens is not assigned here, so only the To field and the subject
        // change.
        if (isReplyAll()) {
            List<Rfc822Token> copies = new ArrayList<>();
            // To is scanned before CC, so when an address is in both, the token from To is the one
            // kept. Example: reply-to "c@x", To "a@x, me@x", CC "A@x, b@x" and own address "me@x"
            // give the copies a@x and b@x; me@x is dropped as one's own, and A@x as a
            // case-insensitive duplicate.
            collectCopies(copies, Rfc822Tokenizer.tokenize(mailContent.getTo()));
            collectCopies(copies, Rfc822Tokenizer.tokenize(mailContent.getCC()));
            ccTokens = copies.toArray(new Rfc822Token[0]);
        }
        subjectText = new SubjectBuilder(getLinkedSubject()).asReply().build();
    }

    private void collectCopies(List<Rfc822Token> copies, Rfc822Token[] tokens) {
        String own = getSenderEmail();
        for (Rfc822Token token : tokens) {
            String address = token.getAddress();
            // Skips tokens with no address, one's own address (ignoring case), addresses already
            // in the reply's To field, and repeats of earlier copies.
            if (address == null || address.equalsIgnoreCase(own) || contains(toTokens, address) || contains(copies, address)) {
                continue;
            }
            copies.add(token);
        }
    }

    /**
     * A null array holds nothing, so every address passes the check.
     */
    private static boolean contains(Rfc822Token[] tokens, String address) {
        return tokens != null && contains(Arrays.asList(tokens), address);
    }

    private static boolean contains(List<Rfc822Token> tokens, String address) {
        for (Rfc822Token token : tokens) {
            // address is never null here because the caller checks it first, so a token whose
            // address is null simply does not match.
            if (address.equalsIgnoreCase(token.getAddress())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected HtmlBodyFactory getHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY;
    }

    @Override
    protected boolean isReplyMode() {
        return true;
    }

    /**
     * A reply opened from a smart reply is sent as one (the staged kind when the smart reply was
     * a staged one).
     */
    @Override
    public SendMessageType getSendMessageType() {
        // Smart-reply origin takes precedence over reply-all: a reply-all opened from a smart
        // reply is still sent as a smart-reply kind.
        SmartReplyFragmentParams smartReply = getSmartReplyParams();
        if (smartReply != null && smartReply.isLaunchFromSmartReply()) {
            return smartReply.hasStageSmartReply() ? SendMessageType.STAGE_SMART_REPLY : SendMessageType.SMART_REPLY;
        }
        return isReplyAll() ? SendMessageType.REPLY_ALL : SendMessageType.REPLY;
    }
}
