package ru.pelraro.ui.attachmentsgallery;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.my.mail.R;

/**
 * A gallery page of an attachment the app does not show itself: the file's icon, name and size,
 * and once loaded a button that opens it in another app.
 */
public class UnknownAttachFragment extends AttachFragment {

    @Override
    int getMenuResId() {
        return R.menu.attachments_gallery_unknow;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.attach_page;
    }

    @Override
    protected Drawable getPreviewDrawable() {
        return null;
    }

    @Override
    protected Rect computeEndRect() {
        return new Rect(0, 0, getImageLayout().getWidth(), getImageLayout().getHeight());
    }

    @Override
    protected void applyRect(Rect rect) {
    }

    @Override
    protected void showContent() {
        setVisibilityImmediately(true, getUnknownContainer(), getUnknownSizeView());
        setVisibilityImmediately(false, getProgressBar(), getProgressMessage(), getCancelButton(), getRetryButton(),
                getErrorContainer(), getPermissionContainer());
        updateActions();
    }

    @Override
    protected void showError() {
        setVisibilityImmediately(true, getUnknownContainer(), getErrorContainer(), getRetryButton());
        setVisibilityImmediately(false, getProgressBar(), getProgressMessage(), getCancelButton(), getOpenButton(),
                getUnsupportedMessage(), getPermissionContainer());
    }

    @Override
    protected void showLoading() {
        setVisibilityImmediately(true, getUnknownContainer(), getProgressBar(), getProgressMessage(), getCancelButton());
        setVisibilityImmediately(false, getErrorContainer(), getRetryButton(), getOpenButton(), getUnsupportedMessage(),
                getPermissionContainer());
    }

    /**
     * Nothing of the letter's preview is carried over to this page.
     */
    @Override
    protected boolean canAnimateOpen() {
        return false;
    }

    @Override
    protected int getDefaultBackgroundColor() {
        return Color.BLACK;
    }
}
