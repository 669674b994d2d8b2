/*
 * Shows a consent dialog that the user cannot dismiss except through its two buttons. The message
 * puts two link phrases into a text template. Each phrase gets a clickable span whose URL comes
 * from the configuration, or from a string resource when the configured value is empty. Accept
 * reports the acceptance, stores the accepted agreement version and the newsletter choice, closes
 * the dialog and logs analytics. Cancel closes the activity's task stack instead. Link taps come
 * back through onUrlSelected, which compares the tapped URL with the two stored URLs, so
 * setupMessage must have run before any link can be tapped.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.ReceiveNewslettersEvaluator;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;

/**
 * Implements the span listener so that each OpenUrlSpan created in setupMessage calls back into
 * onUrlSelected with the URL it opened.
 */
public class InitialPrivacyAgreementDialog extends DialogFragment implements OpenUrlSpan.UrlSelectionListener {

    /**
     * Assigned in setupNewslettersCheckBox and read by the accept path, so it stays null until
     * onViewCreated has run.
     */
    private CheckBox receiveNewslettersCheckBox;

    /**
     * Both URLs are filled by setupMessage and are what onUrlSelected matches tapped links
     * against.
     */
    private String privacyPolicyUrl;
    private String userAgreementUrl;

    public static InitialPrivacyAgreementDialog newInstance() {
        return new InitialPrivacyAgreementDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 as the theme keeps the default dialog theme. Making the dialog non-cancelable
        // blocks back-press and outside-touch dismissal, so only the accept and cancel buttons can
        // close it.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.initial_privacy_agreement_dialog, container, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The accept listener reads the checkbox, which is only assigned later by
        // setupNewslettersCheckBox. This order works because clicks can only arrive after
        // onViewCreated returns.
        setupMessage(view);
        setupAcceptButton(view);
        setupCancelButton(view);
        setupNewslettersCheckBox(view);
        fixMinimumWidth(view);
    }

    private void setupNewslettersCheckBox(View view) {
        receiveNewslettersCheckBox = view.findViewById(R.id.receive_newsletters_checkbox);
        FontTextView checkBoxText = view.findViewById(R.id.receive_newsletters_checkbox_text);
        checkBoxText.setCustomFontEnabled(true);
        // Tapping the label toggles the checkbox, so the whole text acts as part of the control.
        checkBoxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveNewslettersCheckBox.toggle();
            }
        });
    }

    private void setupAcceptButton(View view) {
        view.findViewById(R.id.accept_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccept(receiveNewslettersCheckBox.isChecked());
            }
        });
    }

    private void setupCancelButton(View view) {
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
    }

    private void setupMessage(View view) {
        TextView message = (TextView) view.findViewById(R.id.message);
        Context context = getContext().getApplicationContext();
        String userAgreement = getString(R.string.license_terms_of_use);
        String privacyPolicy = getString(R.string.license_privacy_policy);
        // The template must contain both phrases, because indexOf gives -1 when a phrase is
        // missing and the span bounds below depend on it. Only the first occurrence is found: for
        // "Read Terms and Policy" with phrase "Terms", the offset is 5 and the span covers
        // characters 5 to 10.
        String messageText = String.format(getString(R.string.initial_agreement_message),
                userAgreement, privacyPolicy);
        Configuration c = ConfigurationRepository.from(getContext()).getConfiguration();
        int userAgreementOffset = messageText.indexOf(userAgreement);
        int policyOffset = messageText.indexOf(privacyPolicy);
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(messageText);
        userAgreementUrl = c.getUserAgreementUrl();
        privacyPolicyUrl = c.getPrivacyPolicyUrl();
        // A null or empty configured URL falls back to the bundled string resource, and the same
        // applies to the privacy URL below.
        if (TextUtils.isEmpty(userAgreementUrl)) {
            userAgreementUrl = getString(R.string.user_agreement_link);
        }
        if (TextUtils.isEmpty(privacyPolicyUrl)) {
            privacyPolicyUrl = getString(R.string.privacy_policy_link);
        }

        // The span end is exclusive, at offset plus phrase length. INCLUSIVE_EXCLUSIVE means text
        // inserted at the start of the span extends it, but text inserted at the end does not.
        spannable.setSpan(new OpenUrlSpan(context, userAgreementUrl, this),
                userAgreementOffset, userAgreementOffset + userAgreement.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new OpenUrlSpan(context, privacyPolicyUrl, this),
                policyOffset, policyOffset + privacyPolicy.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        message.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void fixMinimumWidth(View view) {
        // If the layout's minimum width is wider than the screen in pixels, it is reset to 0 so
        // the dialog can shrink to fit narrow displays.
        if (view.getMinimumWidth() > getResources().getDisplayMetrics().widthPixels) {
            view.setMinimumWidth(0);
        }
    }

    /**
     * sendStatistic carries the checkbox state from the accept button. The evaluator turns it into
     * the answer string that is sent to analytics.
     */
    private void onAccept(Boolean sendStatistic) {
        Locator.from(getContext()).locate(LicenseAgreementManager.class).onAgreementAccepted();
        DataManager dataManager = CommonDataManager.from(getContext());
        // The checkbox is marked as shown on both the accept and the cancel paths.
        dataManager.setNewslettersCheckboxShown(true);
        // Stores the agreement version from the current configuration as the one the user
        // accepted.
        dataManager.setAcceptedAgreementVersion(ConfigurationRepository.from(getContext()).getConfiguration().getAgreementVersion());
        dataManager.setAcceptReceiveNewsletters(receiveNewslettersCheckBox.isChecked());
        dismiss();
        String answer = new ReceiveNewslettersEvaluator().evaluate(sendStatistic);
        MailAppDependencies.analytics(getContext()).licenseAgreementAccept(answer);
    }

    private void onCancel() {
        CommonDataManager.from(getContext()).setNewslettersCheckboxShown(true);
        // finishAffinity closes this activity and the activities below it with the same affinity,
        // which leaves the app without accepting.
        getActivity().finishAffinity();
        MailAppDependencies.analytics(getContext()).licenseAgreement("Cancel");
    }

    @Override
    public void onUrlSelected(String url) {
        // The privacy URL is checked first, so if both URLs are the same only a policy click is
        // reported. A URL that matches neither is not reported.
        if (url.equals(privacyPolicyUrl)) {
            reportPolicyClick();
        } else if (url.equals(userAgreementUrl)) {
            reportTermsClick();
        }
    }

    private void reportTermsClick() {
        MailAppDependencies.analytics(getContext()).licenseAgreement("terms");
    }

    private void reportPolicyClick() {
        MailAppDependencies.analytics(getContext()).licenseAgreement("policy");
    }
}
