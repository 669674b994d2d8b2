package ru.pelraro.ui.fragments.mailbox;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

/**
 * The web view client of a shown letter. Inline images of the letter are fetched for the current
 * account, inline attachments that are still local are read from their uri, links open outside
 * the web view, and a failed main page is reported to the AMP callback.
 */
public class MailWebViewClient<T extends AbstractAccessFragmentCore> extends WebViewClient {

    /** An image of the letter's body, asked for by its attach id in the "id" query parameter. */
    public static final Pattern INLINE_IMAGES_PATTERN = Pattern.compile("^https?://.+[?&]id=[^&]+.*$");

    public static final Pattern IMAGE_URL_PATTERN =
            Pattern.compile("(?i)^https?://.+\\.(png|jpe?g|gif|bmp|webp)(\\?.*)?$");

    private static final String MAILTO = "mailto:";

    /** The inline attachments that a letter's body may refer to. */
    public interface InlineAttachProvider {
        List<? extends AttachInformation> getInlineAttaches();
    }

    public interface AMPCallback {
        void onAmpError();
    }

    private final T fragmentCore;
    private final MessageContentEntity contentEntity;
    private final InlineAttachProvider inlineAttachProvider;
    private final AMPCallback ampCallback;
    private WebViewInlineImagesDownloader imagesDownloader;

    public MailWebViewClient(T fragmentCore, MessageContentEntity contentEntity,
                             InlineAttachProvider inlineAttachProvider, AMPCallback ampCallback) {
        this.fragmentCore = fragmentCore;
        this.contentEntity = contentEntity;
        this.inlineAttachProvider = inlineAttachProvider;
        this.ampCallback = ampCallback;
    }

    /**
     * The "mailto:" link inside the given link (a plain mailto link or a web link that carries
     * one), decoded, or null.
     */
    public static String extractMailtoLink(String link) {
        if (link == null) {
            return null;
        }
        String decoded = Uri.decode(link);
        int index = decoded.indexOf(MAILTO);
        return index >= 0 ? decoded.substring(index) : null;
    }

    protected T getFragmentCore() {
        return fragmentCore;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        WebResourceResponse local = loadLocalInlineAttach(view.getContext(), request.getUrl());
        if (local != null) {
            return local;
        }
        if (contentEntity != null && contentEntity.hasInlineAttaches()
                && INLINE_IMAGES_PATTERN.matcher(url).matches()) {
            Context context = view.getContext().getApplicationContext();
            if (imagesDownloader == null) {
                imagesDownloader = new WebViewInlineImagesDownloader(INLINE_IMAGES_PATTERN, context);
            }
            String login = CommonDataManager.from(context).getMailboxContext().getProfile().getLogin();
            return imagesDownloader.loadImage(url, login);
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * An inline attachment that is still a local file or content uri is served from there when
     * the request names its file.
     */
    private WebResourceResponse loadLocalInlineAttach(Context context, Uri requested) {
        if (inlineAttachProvider == null || requested.getLastPathSegment() == null) {
            return null;
        }
        List<? extends AttachInformation> attaches = inlineAttachProvider.getInlineAttaches();
        if (attaches == null) {
            return null;
        }
        for (AttachInformation attach : attaches) {
            String uri = attach.getUri();
            if (uri == null || !(uri.startsWith("content:") || uri.startsWith("file:"))) {
                continue;
            }
            if (requested.getLastPathSegment().equals(attach.getFullName())
                    || requested.toString().equals(uri)) {
                try {
                    InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uri));
                    return new WebResourceResponse(attach.getContentType(), "binary", stream);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (ampCallback != null && request.isForMainFrame()) {
            ampCallback.onAmpError();
        }
    }
}
