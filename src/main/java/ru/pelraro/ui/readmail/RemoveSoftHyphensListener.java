/*
 * Clipboard listener that rewrites a freshly copied clip without soft hyphens. Only the first item
 * and the first MIME type are examined: plain text and HTML are rewritten, and any other type is
 * left alone. The clip it sets is labelled "no_hyphens_text", and that label stops the listener
 * from handling its own change again.
 */
package ru.pelraro.ui.readmail;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.text.TextUtils;

import ru.pelraro.logic.content.HtmlFormatter;

class RemoveSoftHyphensListener implements ClipboardManager.OnPrimaryClipChangedListener {
    private final ClipboardManager clipboardManager;

    RemoveSoftHyphensListener(ClipboardManager clipboardManager) {
        this.clipboardManager = clipboardManager;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip != null) {
            final ClipDescription description = primaryClip.getDescription();

            // Setting a new clip fires this callback again; the label check makes that second call
            // return without doing anything.
            if (primaryClip.getItemCount() > 0 &&
                    description.getMimeTypeCount() > 0 &&
                    !TextUtils.equals("no_hyphens_text", description.getLabel())) {

                ClipData newClip = null;
                String mimeType = description.getMimeType(0);
                ClipData.Item clipItem = primaryClip.getItemAt(0);
                if (isPlainTextType(mimeType)) {
                    newClip = removeSoftHyphensFromText(clipItem);
                } else if (isHtmlType(mimeType)) {
                    newClip = removeSoftHyphensFromHtml(clipItem);
                }
                // Null means the type is not handled or nothing changed, so the clipboard is left
                // as it was.
                if (newClip != null) {
                    clipboardManager.setPrimaryClip(newClip);
                }
            }
        }
    }

    private boolean isPlainTextType(String mimeType) {
        return TextUtils.equals(ClipDescription.MIMETYPE_TEXT_PLAIN, mimeType);
    }

    private ClipData removeSoftHyphensFromText(ClipData.Item item) {
        CharSequence text = item.getText();
        if (text != null) {
            String textString = text.toString();
            final String withoutSoftHyphens = HtmlFormatter.removeSoftHyphens(textString);
            // Replacing only when the text really changed avoids rewriting clips that had no soft
            // hyphens.
            if (!TextUtils.equals(textString, withoutSoftHyphens)) {
                return ClipData.newPlainText("no_hyphens_text", withoutSoftHyphens);
            }
        }
        return null;
    }

    private boolean isHtmlType(String mimeType) {
        return TextUtils.equals(ClipDescription.MIMETYPE_TEXT_HTML, mimeType);
    }

    /**
     * Needs both the HTML and the plain text. Whether to replace is decided by the HTML alone,
     * while the plain text is cleaned alongside so that both parts of the new clip match.
     */
    private ClipData removeSoftHyphensFromHtml(ClipData.Item item) {
        String htmlText = item.getHtmlText();
        CharSequence text = item.getText();
        if (htmlText != null && text != null) {
            String withoutSoftHyphensPlainText = HtmlFormatter.removeSoftHyphens(text.toString());
            String withoutSoftHyphensHtml = HtmlFormatter.removeSoftHyphens(htmlText);

            if (!TextUtils.equals(withoutSoftHyphensHtml, htmlText)) {
                return ClipData.newHtmlText("no_hyphens_text",
                        withoutSoftHyphensPlainText, withoutSoftHyphensHtml);
            }
        }
        return null;
    }
}
