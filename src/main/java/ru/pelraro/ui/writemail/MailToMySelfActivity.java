/*
 * Editor for mail to oneself that keeps its message container hidden until the fragment calls
 * showContent. Parameters come from a dedicated intent processor instead of the sharing one, and
 * the fragment is MySelfMailFragment, so the sharing analytics event in the parent is not logged.
 * The visible flag survives recreation through the saved-instance bundle, and the container's
 * visibility and background are always set together from that flag.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.logic.share.IntentProcessor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailToMySelfActivity")
public class MailToMySelfActivity extends SharingActivity implements MySelfMailFragment.MyselfMailListener {

    /**
     * Bundle key for contentVisible across recreation.
     */
    private static final String CONTENT_VISIBILITY_KEY = "content_visible";

    /**
     * Starts false so the container stays hidden until showContent is called.
     */
    private boolean contentVisible = false;
    private View writeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate, which sets the layout holding this container.
        writeContainer = findViewById(R.id.write_message_container);

        // A first launch has no bundle and stays hidden; after recreation the stored flag wins,
        // with false if the key is missing.
        contentVisible = savedInstanceState != null
                && savedInstanceState.getBoolean(CONTENT_VISIBILITY_KEY, false);


        updateContentVisibility();
    }

    private void updateContentVisibility() {
        // Visible gets the app background colour; hidden gets transparent, for example false gives
        // GONE plus a transparent background.
        writeContainer.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        writeContainer.setBackgroundColor(
                ContextCompat.getColor(this, contentVisible ?
                        R.color.bg : android.R.color.transparent));
    }

    @Override
    protected IntentProcessor getIntentProcessor() {
        // Overrides the sharing processor so SharingActivity.getNewMailParameters parses the
        // intent with the to-myself rules.
        return IntentProcessorFactory.createMailToMyselfIntentProcessor(getApplicationContext());
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, WayToOpenNewEmail way) {
        return MySelfMailFragment.newInstance(newMailParameters);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored after super so the flag is restored by onCreate on the next creation.
        outState.putBoolean(CONTENT_VISIBILITY_KEY, contentVisible);
    }

    @Override
    public void showContent() {
        // Guard makes repeat calls no-ops, so the view is only updated on the first switch to
        // visible.
        if (!contentVisible) {
            contentVisible = true;
            updateContentVisibility();
        }
    }
}
