/*
 * Sends mailto links to the in-app composer as an ACTION_SENDTO intent, whether they are plain or
 * wrapped in a web compose url on the hosts named by the pattern.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;

public class MailToSegue extends ContextualSegue {

    private static final Pattern mailToPattern =
            Pattern.compile("((http|https)://(.*mail\\.ru|.*my\\.com)/(cgi-bin/sentmsg|compose/)\\?mailto=(.*?)$)|(mailto:.*$)");

    public MailToSegue(Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction resolve(String link) {
        // The link is decoded first, so %3A becomes ':' and an encoded mailto value inside a
        // compose url still matches. matches() requires the whole string to fit the pattern.
        Matcher matcher = mailToPattern.matcher(Uri.decode(link));
        if (matcher.matches()) {
            // Group 5 holds the mailto value of a web compose link, group 6 a plain mailto: link
            String data = matcher.group(matcher.group(5) == null ? 6 : 5);
            if (data != null) {
                Intent intent = WriteActivity.createIntent(getContext(), SharingActivity.class);
                intent.setData(Uri.parse(data)).setAction(Intent.ACTION_SENDTO);
                return new StartActivityPendingAction(intent);
            }
        }
        return null;
    }
}
