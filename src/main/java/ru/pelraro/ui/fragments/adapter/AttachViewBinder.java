/*
 * Fills an attach item's views from an AttachInformation: AttachViewHolder wraps the item view and
 * builds an AttachViewModel, which looks up the optional views once. bind first clears the model,
 * then sets name, extension and size, and starts a thumbnail load for images with a uri. The
 * static helpers work out the extension text and whether a preview can be shown from the thumbnail
 * already in the view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.Locale;

import ru.pelraro.imageloader.DownsampleStrategyWrapper;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.AttachInformation;

/**
 * Shows one attachment in an attach item: its name, extension and size, and for an image a
 * thumbnail loaded from its uri.
 */
public class AttachViewBinder {

    private final Context context;
    private final ImageLoader imageLoader;
    private final AttachLocation location;

    public AttachViewBinder(Context context, ImageLoader imageLoader, AttachLocation location) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.location = location;
    }

    public AttachLocation getLocation() {
        return location;
    }

    public void bind(View view, AttachInformation attach) {
        // A new holder is built on each call, so the views are looked up again every time.
        bind(new AttachViewHolder(view), attach);
    }

    /**
     * A null attach leaves the item empty.
     */
    public void bind(AttachViewHolder holder, AttachInformation attach) {
        // Clearing first keeps a reused item from showing an earlier attach, including when attach
        // is null.
        holder.viewModel.prepare();
        if (attach == null) {
            return;
        }
        holder.viewModel.setText(holder.viewModel.name, attach.getFullName());
        holder.viewModel.setText(holder.viewModel.extension, getExtensionText(context, attach));
        // Formatter turns the byte count into a short size with its unit.
        holder.viewModel.setText(holder.viewModel.size, Formatter.formatShortFileSize(context, attach.getFileSizeInBytes()));
        ImageView thumbnail = holder.viewModel.thumbnail;
        // Without a thumbnail view, an image type or a uri, the thumbnail stays empty from
        // prepare.
        if (thumbnail != null && isImage(attach) && attach.getUri() != null) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.attach_thumbnail_size);
            // Width and height both get attach_thumbnail_size pixels.
            imageLoader.loadBitmapView(attach.getUri(), thumbnail, null, DownsampleStrategyWrapper.DEFAULT,
                    size, size, context, null);
        }
    }

    private static boolean isImage(AttachInformation attach) {
        String contentType = attach.getContentType();
        // A null content type counts as not an image.
        return contentType != null && contentType.startsWith("image/");
    }

    /**
     * The file name's extension in upper case, or "" for a name without one.
     */
    public static String getExtensionText(Context context, AttachInformation attach) {
        String name = attach.getFullName();
        // "report.pdf" gives dot 6 and "PDF"; "README" gives -1, "archive." ends with the dot, and
        // both give ""; ".bashrc" gives "BASHRC".
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toUpperCase(Locale.getDefault());
    }

    public static boolean hasThumbnail(Context context, View view, AttachInformation attach) {
        ImageView thumbnail = view.findViewById(R.id.attachment_thumbnail);
        // True only once the view holds a drawable, which prepare clears.
        return thumbnail != null && thumbnail.getDrawable() != null;
    }

    public static boolean isPreviewAvailable(Context context, View view, AttachInformation attach) {
        // A preview needs both an image content type and a thumbnail already shown.
        return isImage(attach) && hasThumbnail(context, view, attach);
    }

    public static class AttachViewHolder extends RecyclerView.ViewHolder {
        public final View attachView;
        public final AttachViewModel viewModel;

        public AttachViewHolder(View containerView) {
            super(containerView);
            attachView = containerView;
            viewModel = new AttachViewModel(containerView);
        }
    }

    /**
     * The views of one attach item. Any of them may be missing from a layout.
     */
    public static class AttachViewModel {
        /**
         * Each view is null when the layout lacks its id, which is why setText checks for null.
         */
        final ImageView thumbnail;
        final TextView name;
        final TextView extension;
        final TextView size;

        AttachViewModel(View view) {
            thumbnail = view.findViewById(R.id.attachment_thumbnail);
            name = view.findViewById(R.id.attachment_name);
            extension = view.findViewById(R.id.attachment_attach_extension);
            size = view.findViewById(R.id.attachment_size);
        }

        /**
         * Clears what an earlier attach left in the item.
         */
        public void prepare() {
            if (thumbnail != null) {
                thumbnail.setImageDrawable(null);
            }
            setText(name, "");
            setText(extension, "");
            setText(size, "");
        }

        void setText(TextView view, CharSequence text) {
            if (view != null) {
                view.setText(text);
            }
        }
    }
}
