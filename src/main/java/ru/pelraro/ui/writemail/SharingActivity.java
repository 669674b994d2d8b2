/*
 * Editor for content shared from other apps: it turns the launching intent into NewMailParameters
 * through an intent processor and opens SharingMailFragment. Subclasses can swap the processor
 * through getIntentProcessor. A parsing error is shown to the user, yet the editor still opens
 * with whatever was parsed.
 */
package ru.pelraro.ui.writemail;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.IntentProcessor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logLevel = Level.D, logTag = "SharingActivity")
public class SharingActivity extends FilledMailActivity {

    @Override
    protected NewMailParameters getNewMailParameters() {
        // Assumes process never returns null; a null here would throw on the next line.
        NewMailParameters newMailParams = getIntentProcessor().process(getIntent());
        // The error message is shown but the parameters are still returned, so the editor opens
        // with the parts that did parse.
        if (newMailParams.getParsingException() != null) {
            AppReporter.getInstance(this).createBuilder()
                    .withMessage(R.string.error_adding_attach)
                    .show();
        }
        return newMailParams;
    }

    /**
     * Hook for subclasses; the default parses intents as shares.
     */
    protected IntentProcessor getIntentProcessor() {
        return IntentProcessorFactory.createSharingIntentProcessor(getApplicationContext());
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, WayToOpenNewEmail way) {
        // Logged each time the fragment is built, before the fragment exists.
        MailAppDependencies.analytics(this).editMessageShareExtension();
        return SharingMailFragment.newInstance(newMailParameters, way);
    }
}
