/*
 * Shows a welcome screen with the account key from the hosting WelcomeActivity and two buttons,
 * both of which finish the activity. Done sets RESULT_OK. Add-account sets result code 2 and logs
 * an analytics event. When an ADD_ACCOUNT_FROM_CHOOSER request comes back, the screen also
 * finishes with RESULT_OK, whether that request succeeded or was cancelled.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.welcome.WelcomeActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "WelcomeFragment")
public class WelcomeFragment extends AbstractAccessFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.welcome_fragment, container, false);
        TextView accountKey = (TextView) res.findViewById(R.id.welcome_account);
        View btnDone = res.findViewById(R.id.welcome_done);
        View btnAddAccount = res.findViewById(R.id.welcome_add_account);
        btnDone.setOnClickListener(new DoneClickListener());
        btnAddAccount.setOnClickListener(new AddAccountClickListener());

        // The cast requires the host activity to be a WelcomeActivity; any other host throws
        // ClassCastException here.
        accountKey.setText(((WelcomeActivity) getActivity()).getAccountKey());
        return res;
    }

    private void closeScreen() {
        getActivity().finish();
    }

    @Override
    public void onRequestResult(RequestCode resultId, int resultCode, Intent data) {
        super.onRequestResult(resultId, resultCode, data);
        // Both OK and cancelled results close the screen, and both report RESULT_OK to this
        // activity's caller.
        if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) && resultId == RequestCode.ADD_ACCOUNT_FROM_CHOOSER) {
            getActivity().setResult(Activity.RESULT_OK);
            closeScreen();
        }
    }

    private class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            getActivity().setResult(Activity.RESULT_OK);
            closeScreen();
        }
    }

    private class AddAccountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Code 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell
            // this button apart from Done.
            getActivity().setResult(2);
            MailAppDependencies.analytics(getContext()).feedbackActionSend();
            closeScreen();
        }
    }
}
