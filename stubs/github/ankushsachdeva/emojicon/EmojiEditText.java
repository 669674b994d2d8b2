// Stand-in for the emoji keyboard library: a text field that shows the stickers in its text as their images.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;

public class EmojiEditText extends EditText {
    private EmojiImageLoader imageLoader;

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                showStickers(text);
            }
        });
    }

    public void a(EmojiImageLoader loader) {
        imageLoader = loader;
        showStickers(getText());
    }

    void insert(String text) {
        Editable editable = getText();
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(0, getSelectionEnd());
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    /** Puts an image span, once its image has loaded, over each sticker that has none. */
    private void showStickers(final Editable text) {
        if (imageLoader == null || text == null) {
            return;
        }
        Matcher matcher = StickersReplacer.a().matcher(text);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            if (text.getSpans(start, end, ImageSpan.class).length > 0) {
                continue;
            }
            final String token = matcher.group();
            String url = token.substring(0, token.length() - StickersReplacer.MARK.length());
            imageLoader.a(url, new EmojiImageLoader.StickerLoadCallback() {
                @Override
                public void a() {
                }

                @Override
                public void a(Drawable drawable) {
                    Editable now = getText();
                    if (end <= now.length() && token.contentEquals(now.subSequence(start, end))) {
                        int size = (int) (getTextSize() * 4);
                        drawable.setBounds(0, 0, size, size);
                        now.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }, this);
        }
    }
}
