package ru.pelraro.filemanager;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.Thumbnail;

/**
 * Base of the gallery's pages. Each page gets the part of the gallery it shows as GalleryParams
 * in its arguments.
 */
public abstract class GalleryBaseFragment extends Fragment {

    private static final String ARG_PARAMS = "gallery_params";

    /**
     * The part of the gallery a page shows: one bucket (folder) of the media store, or all of them
     * when the bucket id is null.
     */
    public static class GalleryParams implements Serializable {

        private static final long serialVersionUID = 1L;

        private final Long bucketId;
        private final String title;

        public GalleryParams(Long bucketId, String title) {
            this.bucketId = bucketId;
            this.title = title;
        }

        public Long getBucketId() {
            return bucketId;
        }

        public String getTitle() {
            return title;
        }
    }

    public static Bundle createArguments(GalleryParams params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PARAMS, params);
        return bundle;
    }

    protected GalleryParams getParams() {
        GalleryParams params = getArguments() != null ? (GalleryParams) getArguments().getSerializable(ARG_PARAMS) : null;
        return params != null ? params : new GalleryParams(null, null);
    }

    protected GalleryActivity getGalleryActivity() {
        return (GalleryActivity) getActivity();
    }

    /**
     * Shows the page's title and navigation icon (0 keeps the current icon) in the action bar.
     */
    protected void applyActionBar(CharSequence title, int navigationIconRes) {
        ActionBar actionBar = getActivity() instanceof AppCompatActivity
                ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (navigationIconRes != 0) {
                actionBar.setHomeAsUpIndicator(navigationIconRes);
            }
            actionBar.setTitle(title != null ? title : getActivity().getTitle());
        }
    }

    /**
     * Loads the thumbnail into the view; a view reused for another item meanwhile keeps the other
     * item's picture.
     */
    protected void loadThumbnail(Thumbnail thumbnail, ImageView imageView, int size) {
        imageView.setImageDrawable(null);
        imageView.setTag(thumbnail.getId());
        AsyncThumbnailLoaderImpl.getInstance(imageView.getContext()).load(thumbnail, imageView, size, size,
                (drawable, loaded, view) -> {
                    if (drawable != null && Long.valueOf(loaded.getId()).equals(view.getTag())) {
                        view.setImageDrawable(drawable);
                    }
                }, thumbnail.getId());
    }
}
