package ru.pelraro.ui.webview.handler;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class RedirectUrlHandler extends BaseUrlHandler<RedirectUrlHandler.ResultReceiver> {

    public RedirectUrlHandler(ResultReceiver target) {
        super(target);
    }

    @Override
    public void handle(String urlString) {
        // The target comes from the "url" query parameter, decoded by Uri. If the parameter is
        // absent, the receiver gets null.
        Uri uri = Uri.parse(urlString);
        getReceiver().onRedirect(uri.getQueryParameter("url"));
    }

    @Override
    protected List<String> getUrlPrefixes() {
        return Collections.singletonList("internal-api://redirect");
    }

    public interface ResultReceiver {

        void onRedirect(String url);

    }

}
