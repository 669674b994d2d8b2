package ru.pelraro.ui.webview.handler;

import java.util.Collections;
import java.util.List;

public class ContactsUrlHandler extends BaseUrlHandler<ContactsUrlHandler.ResultReceiver> {

    public ContactsUrlHandler(ResultReceiver target) {
        super(target);
    }

    @Override
    public void handle(String urlString) {
        // The URL's contents are ignored; matching the prefix alone triggers the request.
        getReceiver().onContactsRequested();
    }

    @Override
    protected List<String> getUrlPrefixes() {
        return Collections.singletonList("internal-api://get/contact");
    }

    public interface ResultReceiver {

        void onContactsRequested();

    }

}
