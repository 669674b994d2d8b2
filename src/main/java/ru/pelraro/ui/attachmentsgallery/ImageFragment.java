package ru.pelraro.ui.attachmentsgallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.mail.R;

import java.io.File;

import ru.pelraro.ui.dialogs.ImageAttachOperationDialog;

/**
 * A gallery page of an image attachment: the image, decoded from the loaded file to the screen's
 * size, fills the page; a long press offers the image's actions.
 */
public class ImageFragment extends AttachFragment {

    @Override
    int getMenuResId() {
        return R.menu.attachments_gallery_image;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.attach_page;
    }

    /**
     * The thumbnail the letter showed, when it has one.
     */
    @Override
    protected Drawable getPreviewDrawable() {
        View root = getView();
        View thumbnail = root == null ? null : root.findViewById(R.id.attachment_thumbnail);
        return thumbnail instanceof ImageView ? ((ImageView) thumbnail).getDrawable() : null;
    }

    /**
     * The image fills the page.
     */
    @Override
    protected Rect computeEndRect() {
        RelativeLayout layout = getImageLayout();
        return new Rect(0, 0, layout.getWidth(), layout.getHeight());
    }

    @Override
    protected void applyRect(Rect rect) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        params.setMargins(rect.left, rect.top, 0, 0);
        getAnimatingView().setLayoutParams(params);
    }

    @Override
    protected void showContent() {
        File file = getDownloadedFile();
        Bitmap bitmap = file == null ? null : decode(file);
        if (bitmap == null) {
            showError();
            return;
        }
        getAnimatingView().setImageBitmap(bitmap);
        getAnimatingView().setVisibility(View.VISIBLE);
        getAnimatingView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOperations();
                return true;
            }
        });
        setVisibilityImmediately(false, getUnknownContainer(), getErrorContainer(), getPermissionContainer());
    }

    @Override
    protected void showError() {
        setVisibilityImmediately(true, getUnknownContainer(), getErrorContainer(), getRetryButton());
        setVisibilityImmediately(false, getProgressBar(), getProgressMessage(), getCancelButton(), getOpenButton(),
                getPermissionContainer());
    }

    @Override
    protected void showLoading() {
        setVisibilityImmediately(true, getUnknownContainer(), getProgressBar(), getProgressMessage(), getCancelButton());
        setVisibilityImmediately(false, getErrorContainer(), getRetryButton(), getOpenButton(), getPermissionContainer());
    }

    @Override
    protected boolean canAnimateOpen() {
        return getPreviewDrawable() != null;
    }

    @Override
    protected int getDefaultBackgroundColor() {
        return Color.BLACK;
    }

    /**
     * "Save" of the image's actions: the image goes to the downloads.
     */
    public void saveAttach() {
        saveToDownloads();
    }

    private void showOperations() {
        if (!isAdded() || getFragmentManager() == null) {
            return;
        }
        ImageAttachOperationDialog dialog = new ImageAttachOperationDialog();
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "image_attach_operations");
    }

    /**
     * The image scaled down by powers of two to about the screen's size.
     */
    private Bitmap decode(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= metrics.widthPixels
                && bounds.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
