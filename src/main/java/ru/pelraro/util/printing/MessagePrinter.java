/*
 * Prints a mail message by filling an HTML template with the message's date, sender, recipients,
 * subject, body and attachment names, then loading it into an off-screen WebView. Printing starts
 * only from the client's onPageFinished callback, which passes the loaded view to the system
 * PrintManager through the WebView's own print adapter. While the page loads, requests that match
 * the inline-image pattern are answered by the image downloader, if inline images are allowed and
 * the message has inline attachments. createWebView, createPrintAdapter, getContext and getBaseUrl
 * are protected and can be overridden.
 */
package ru.pelraro.util.printing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImagesDownloader;
import ru.pelraro.util.DateFormat;

public class MessagePrinter {
    private Context context;
    private MailMessageContent message;
    private final WebViewInlineImagesDownloader imageDownloader;
    /**
     * Read once in the constructor, so a later change in authenticator availability does not
     * affect this printer.
     */
    private final boolean inlineImagesAllowed;
    /** Kept so that the web view is not collected before its page has loaded. */
    private WebView printingWebView;

    public MessagePrinter(Context context, MailMessageContent message) {
        this.context = context;
        this.message = message;
        inlineImagesAllowed = AuthenticatorConfig.getInstance().isAvailable();
        imageDownloader = new WebViewInlineImagesDownloader(MailWebViewClient.INLINE_IMAGES_PATTERN, context);
    }

    /**
     * Returns before anything is printed. The print dialog opens later, when the page finishes
     * loading on the supplied activity's print service.
     */
    public void print(final Activity activity) {
        createWebView(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                printWebView(webView, activity);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load every navigation itself instead of handing
                // it to another app.
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Only inline-image URLs are served through the downloader, using the current
                // mailbox login. Every other request falls through to the default handling.
                String url = webResourceRequest.getUrl().toString();
                if (needsInlineImage(url)) {
                    MailApplication app = (MailApplication) context.getApplicationContext();
                    String email = app.getMailboxContext().getProfile().getLogin();
                    return imageDownloader.loadImage(url, email);
                } else {
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
            }
        });
    }

    private boolean needsInlineImage(String url) {
        // All three conditions must hold, so the message's inline attachments and the downloader's
        // URL pattern are checked only when inline images are allowed.
        return inlineImagesAllowed && message.hasInlineAttaches() && imageDownloader.matchesUrl(url);
    }

    /**
     * Builds the page by replacing ##name## markers in a fixed template. The IF/ELSE markers are
     * plain HTML comments that the browser does not render, and the title and labels come from
     * string resources.
     */
    private String buildHtml() {
        String template = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "  <meta charset=\"utf-8\" />\n" +
                "\t<title>##SingleProductName## <!--{ Письмо от }--> ##From##</title>\n" +
                "  <style type=\"text/css\">\n" +
                "    html, body{\n" +
                "      font: 12px Arial, sans-serif;\n" +
                "      background: #ffffff;\n" +
                "      color: #000000;\n" +
                "      margin: 0px;\n" +
                "      padding: 0px;\n" +
                "    }\n" +
                "    a{\n" +
                "       color: #2C5D92;\n" +
                "    }\n" +
                "    a:visited{\n" +
                "      color: #2C5D92;\n" +
                "    }\n" +
                "    a:active{\n" +
                "      color: #2C5D92;\n" +
                "    }\n" +
                "    pre {\n" +
                "      font-family: Tahoma, Verdana, sans-serif; \n" +
                "      font-size: 10pt;\n" +
                "    }\n" +
                "    td{\n" +
                "      font-size: 12px; \n" +
                "      font-family: Arial, sans-serif;\n" +
                "    }\n" +
                "    .print-body{\n" +
                "      margin: 55px 60px 65px;\n" +
                "    }\n" +
                "    .print-header{\n" +
                "      color: #a1a1a1;\n" +
                "      margin-bottom: 28px; \n" +
                "      border-bottom: 2px solid #a1a1a1;\n" +
                "      padding-bottom: 24px;\n" +
                "    }\n" +
                "    .print-header__titles{\n" +
                "      text-align: right;   \n" +
                "      text-align: left;\n" +
                "      font-size: 19px;\n" +
                "    }\n" +
                "    .print-header__row{\n" +
                "      font-size: 19px;\n" +
                "      margin-top: 8px;\n" +
                "    }\n" +
                "    .print-header__row_first{\n" +
                "      margin-top: 15px;\n" +
                "    }\n" +
                "    .print-header__logo{\n" +
                "      float: right;\n" +
                "      width: 190px;\n" +
                "      margin-top: 3px;\n" +
                "    }\n" +
                "    .subject{\n" +
                "      color:#333333; \n" +
                "      font-size: 32px;\n" +
                "      margin-top: 4px;\n" +
                "    } \n" +
                "  </style>\n" +
                "  <style type=\"text/css\" media=\"print\">\n" +
                "    html, body{\n" +
                "      font: 12px Arial, sans-serif;\n" +
                "    }\n" +
                "    .print-body{\n" +
                "      margin: 0;\n" +
                "    }\n" +
                "    .subject{\n" +
                "      font-size: 15pt;\n" +
                "    }\n" +
                "    .print-header__row{\n" +
                "      font-size: 9pt;\n" +
                "    }\n" +
                "    .print-header__titles{\n" +
                "      font-size: 9pt;\n" +
                "    }\n" +
                "    .print-header{\n" +
                "      margin-bottom: 22.5px;\n" +
                "      padding-bottom: 22.5px;\n" +
                "    }\n" +
                "    .print-header__logo_mycom{\n" +
                "      width: 87pt;\n" +
                "    }\n" +
                "    .print-header__logo_mail{\n" +
                "      width: 100.5pt;\n" +
                "    }\n" +
                "  </style>\n" +
                "\n" +
                "</head>\n" +
                "\n" +
                "<div class=\"print-body\">\n" +
                "  <div class=\"print-header\">\n" +
                "    <img src=\"print_logo.png\" class=\"print-header__logo\"/>\n" +
                "    <div class=\"print-header__titles\">\n" +
                "      <div>##Date##</div>\n" +
                "      <div class=\"subject\"><!-- IF Subject -->##Subject##<!-- ELSE --><!--{ &lt;Без темы&gt; }--><!-- /IF --></div>\n" +
                "    </div>\n" +
                "    <!-- IF FromFull -->\n" +
                "      <div class=\"print-header__row print-header__row_first\"><!--{ От: }--> ##FromFull##</div>  \n" +
                "    <!-- /IF FromFull -->\n" +
                "    <!-- IF To -->\n" +
                "      <div class=\"print-header__row\"><!--{ Кому: }--> ##To##</div> \n" +
                "  </div>\n" +
                "\n" +
                "  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\" width=\"100%\">\n" +
                "    <tr>\n" +
                "      <td>\n" +
                "        <style type=\"text/css\">##style_for_message##</style>\n" +
                "        <div id=\"viewmessagebody\">\n" +
                "          <div id=\"viewmessagebody_BODY\">##let_body##</div>\n" +
                "        </div>\n" +
                "      </td>\n" +
                "    </tr>\n" +
                "  </table>\n" +
                "  ##ATTACH_INFO##\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        // Each replace call swaps every occurrence of its marker. "##From##" does not match inside
        // "##FromFull##", because the characters after "From" differ, so the title and header
        // sender stay separate.
        template = template.replace("##Date##", DateFormat.getInstance().format(message.getFullDate(), getContext()));
        template = template.replace("##From##", TextUtils.htmlEncode(message.getFrom()));
        template = template.replace("##SingleProductName##", getContext().getString(R.string.app_name) + " " + getContext().getString(R.string.mailbox_fwd_mail_message_utils_mail_from));
        // An empty or null subject is replaced by the localized "no subject" string; otherwise the
        // subject is HTML-encoded.
        template = template.replace("##Subject##", TextUtils.isEmpty(message.getSubject()) ? getContext().getString(R.string.mailbox_mailmessage_empty_subject) : TextUtils.htmlEncode(message.getSubject()));
        template = template.replace("##FromFull##", getContext().getString(R.string.mailbox_from) + " " + TextUtils.htmlEncode(message.getFromFull()));
        template = template.replace("##To##", getContext().getString(R.string.mailbox_to) + " " + TextUtils.htmlEncode(message.getTo()));
        // The body HTML is inserted as it is, without encoding, so its markup renders as part of
        // the page.
        template = template.replace("##let_body##", message.getBodyHTML());
        // With no attachments the marker is replaced by an empty string, so no literal
        // "##ATTACH_INFO##" appears on the printed page.
        if (message.getAttachCount() > 0) {
            template = template.replace("##ATTACH_INFO##", buildAttachmentsHtml());
        } else {
            template = template.replace("##ATTACH_INFO##", "");
        }
        return template;
    }

    /**
     * Produces a horizontal rule followed by a bulleted list of attachment names. Each name is
     * HTML-encoded and wrapped in its own list item.
     */
    private String buildAttachmentsHtml() {
        String template = "    <style>\n" +
                "      li{margin:5px 0;}\n" +
                "    </style>\n" +
                "    <hr size=\"3\" noshade=\"\" color=\"#333333\" />\n" +
                "    \n" +
                "    <ul>\n" +
                "      ##ATTACHES##    </ul>\n" +
                "  <!-- /IF -->\n";
        StringBuilder sb = new StringBuilder();
        // Only attachments with the ATTACHMENT disposition are listed. If the count is above zero
        // but none has that disposition, the list is empty.
        List<Attach> attaches = message.getAttachList(Attach.Disposition.ATTACHMENT);
        for (Attach attach : attaches) {
            sb.append("<li>" + TextUtils.htmlEncode(attach.getFullName()) + "</li>\n");
        }
        template = template.replace("##ATTACHES##", sb.toString());
        return template;
    }

    @SuppressLint("NewApi")
    protected WebView createWebView(WebViewClient webViewClient) {
        WebView webView = new WebView(getContext());
        // Storing the view in a field keeps a reference to it until its page has loaded and
        // printing can begin.
        printingWebView = webView;
        // The client is set before loading so that onPageFinished and request interception apply
        // to this page.
        webView.setWebViewClient(webViewClient);
        String html = buildHtml();
        // The asset base URL lets the relative "print_logo.png" in the template resolve to an app
        // asset.
        webView.loadDataWithBaseURL(getBaseUrl(), html, "text/html", "UTF-8", null);

        return webView;
    }

    @SuppressLint("NewApi")
    private void printWebView(WebView webview, Activity activity) {
        // The adapter comes from the view whose page has already loaded, so the printed document
        // matches the rendered HTML.
        PrintDocumentAdapter printAdapter = createPrintAdapter(webview);
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        // An empty builder leaves paper size, margins and color to the print framework's defaults.
        PrintAttributes attributes = new PrintAttributes.Builder().build();
        // Uses the raw subject, so an empty subject gives a job name that ends in " - ".
        String jobName = getContext().getString(R.string.app_name) + " - " + message.getSubject();
        printManager.print(jobName, printAdapter, attributes);
    }

    @SuppressLint("NewApi")
    protected PrintDocumentAdapter createPrintAdapter(WebView webview) {
        return webview.createPrintDocumentAdapter();
    }

    protected Context getContext() {
        return context;
    }

    protected String getBaseUrl() {
        return "file:///android_asset/";
    }
}
