package ru.pelraro.ui.fragments.mailbox.newmail;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * The compose screen of a share sent to oneself: filled from the shared intent as a share is,
 * written to the account's own address. Once filled it asks its activity to show the screen.
 */
@LogConfig(logTag = "MySelfMailFragment", logLevel = Level.D)
public class MySelfMailFragment extends FilledMailFragment {

    public static MySelfMailFragment newInstance(NewMailParameters newMailParameters) {
        MySelfMailFragment fragment = new MySelfMailFragment();
        fragment.setArguments(createArguments(newMailParameters, WayToOpenNewEmail.SHARE_WITH_MYSELF));
        return fragment;
    }

    @Override
    protected void fillFields() {
        super.fillFields();
        toTokens = Rfc822Tokenizer.tokenize(getSenderEmail());
    }

    @Override
    protected void onParamsLoaded() {
        super.onParamsLoaded();
        if (getActivity() instanceof MyselfMailListener) {
            ((MyselfMailListener) getActivity()).showContent();
        }
    }

    /**
     * The activity that keeps the screen hidden until the letter is filled.
     */
    public interface MyselfMailListener {
        void showContent();
    }
}
