package ru.pelraro.ui.webview.handler;

import java.util.Collections;
import java.util.List;

public class CloseUrlHandler extends BaseUrlHandler<CloseUrlHandler.ResultReceiver> {

    public CloseUrlHandler(ResultReceiver target) {
        super(target);
    }

    /**
     * The URL content after the prefix is not read. Every match simply closes.
     */
    @Override
    public void handle(String urlString) {
        getReceiver().onClose();
    }

    @Override
    protected List<String> getUrlPrefixes() {
        return Collections.singletonList("internal-api://close");
    }

    public interface ResultReceiver {

        void onClose();

    }

}
