/*
 * Unwraps link-check redirects on the configured base host and opens the wrapped target in a
 * custom tab.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.net.Uri;

import com.my.mail.R;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.OpenChromeCustomTabsPendingAction;

public class BaseHostSegue extends ContextualSegue {

    public BaseHostSegue(Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction resolve(String url) {
        String baseHost = getContext().getString(R.string.webview_base_host);
        // The prefix match is case-sensitive and requires check=1 to be the first query parameter.
        if (url.startsWith("http://" + baseHost + "/cgi-bin/link?check=1")
                || url.startsWith("https://" + baseHost + "/cgi-bin/link?check=1")) {
            Uri baseHostUrl = Uri.parse(url);
            String urlString = baseHostUrl.getQueryParameter("url");
            if (urlString != null) {
                return new OpenChromeCustomTabsPendingAction(urlString);
            }
        }
        return null;
    }
}
