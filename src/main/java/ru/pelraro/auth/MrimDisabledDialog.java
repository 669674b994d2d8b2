/*
 * Builds an untitled alert dialog whose message embeds the given login in a highlight color, and
 * whose positive button opens an unblock web page for that login. The page URL is formatted from a
 * string resource with the login and the current locale. An empty URL makes the button do nothing.
 * Otherwise a VIEW intent is started and an analytics event is recorded.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.pelraro.Authenticator.R;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.FontTextView;

public class MrimDisabledDialog {

    public static AlertDialog create(Context context, String login) {
        return new AlertDialog.Builder(context)
                .setTitle(0)
                .setView(buildView(context, login))
                .setPositiveButton(context.getString(R.string.mrim_disabled_unblock), new PositiveButtonListener(context, login))
                .create();
    }

    private static View buildView(Context context, String login) {
        View view = LayoutInflater.from(context).inflate(R.layout.mrim_disabled_dialog, null);
        FontTextView textView = (FontTextView) view.findViewById(R.id.mrim_disabled_message);
        textView.setCustomFontEnabled(true);
        textView.setText(buildMessage(context, login));
        return view;
    }

    // highlights the login inside the message text
    private static Spannable buildMessage(Context context, String login) {
        String string = context.getString(R.string.mrim_disabled_message, login);
        Spannable spannable = new SpannableString(string);
        // The formatted message must contain the login, otherwise indexOf yields -1 and setSpan
        // throws. Only the first occurrence is colored. Example: for "Account a@b is disabled" and
        // login "a@b", the index is 8 and the span covers 8 to 11.
        int loginPositionInMessage = string.indexOf(login);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.mrim_disabled_login)),
                loginPositionInMessage, loginPositionInMessage + login.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static class PositiveButtonListener implements DialogInterface.OnClickListener {
        private final Context context;
        private final String login;

        private PositiveButtonListener(Context context, String login) {
            this.context = context;
            this.login = login;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The locale is inserted in its toString form, for example "en_US", next to the login.
            String url = context.getString(R.string.mrim_disabled_unblock_url, login, String.valueOf(context.getResources().getConfiguration().locale));
            // An empty formatted URL makes the button close the dialog without opening anything or
            // logging analytics.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            // Recorded only after startActivity returns without throwing.
            AuthenticatorDependencies.getAnalytics(context).mrimDiabledUnblock();
        }
    }

}
