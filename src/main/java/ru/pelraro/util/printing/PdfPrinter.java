package ru.pelraro.util.printing;

import android.content.Context;
import android.webkit.WebViewClient;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Lays a letter out in its print form in a web view whose client is the caller's: the client
 * takes the page once loaded (to save it as a PDF) instead of the system print dialog.
 */
public class PdfPrinter extends MessagePrinter {

    public PdfPrinter(Context context, MailMessageContent message) {
        super(context, message);
    }

    public void print(WebViewClient webViewClient) {
        createWebView(webViewClient);
    }
}
