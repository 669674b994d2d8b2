package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row of an advertising banner among the letters: a mail list row holding the banner's views.
 */
public class MailsBannerView extends AbstractMailsItemView {

    public MailsBannerView(Context context) {
        super(context);
    }

    public MailsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
