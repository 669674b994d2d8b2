/*
 * Loads the thumbnails of the bucket in its arguments, or of all buckets when the id is null. They
 * are shown in a three-column grid whose cells are as tall as a third of the screen width. The
 * selection controller keeps picked files in pick order and reports copies to the gallery
 * activity, which shows the done action from them. Picked cells are drawn at half opacity. In
 * single-pick mode a tap here finishes the activity with that one picture; in multi-pick mode the
 * tap listener set here does nothing.
 */
package ru.pelraro.filemanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.filemanager.loaders.ThumbnailsLoader;
import ru.pelraro.filemanager.thumbsource.ContentProviderSource;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.ui.fragments.view.MultiSelectViewGroup;

/**
 * The pictures of one gallery folder in a grid, newest first. With multiple selection the taps
 * select pictures (the holder with id "selector" takes them once a Selectable is set); otherwise a
 * tap picks the picture and the gallery closes with it.
 */
public class GalleryMediaFragment extends GalleryBaseFragment implements LoaderManager.LoaderCallbacks<List<Thumbnail>> {

    private static final int LOADER_ID = 2;
    private static final int COLUMNS = 3;
    /**
     * Opacity of a picked cell; other cells are drawn at 1.
     */
    private static final float SELECTED_ALPHA = 0.5f;

    /**
     * Lives as long as the fragment, so picks survive grid cells being recycled, but not a new
     * fragment instance.
     */
    private final SelectionController selectionController = new SelectionController();
    private GridAdapter adapter;

    /**
     * The pictures picked so far, in the order they were picked.
     */
    public class SelectionController {

        /**
         * Membership depends on SelectedFileInfo's equals and hashCode. Adding an equal item again
         * keeps its first place in the order.
         */
        private final Set<SelectedFileInfo> selected = new LinkedHashSet<>();

        public boolean isSelected(SelectedFileInfo info) {
            return selected.contains(info);
        }

        public void setSelected(SelectedFileInfo info, boolean value) {
            if (value) {
                selected.add(info);
            } else {
                selected.remove(info);
            }
        }

        public void notifySelectionChanged() {
            // The activity gets a copy, so later changes here do not reach it until this is called
            // again.
            getGalleryActivity().onSelectionChanged(new ArrayList<>(selected));
        }

        public List<SelectedFileInfo> getSelected() {
            // A copy in pick order; changing it leaves the selection as it is.
            return new ArrayList<>(selected);
        }
    }

    public SelectionController getSelectionController() {
        return selectionController;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The selector is the root view and holds the grid, which fills it. Both views get fixed
        // ids.
        MultiSelectViewGroup selector = new MultiSelectViewGroup(inflater.getContext());
        selector.setId(R.id.selector);
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        // The cell size is the screen width over three, for example 360 px on a 1080 px wide
        // screen. It is used as both the cell height and the load size.
        adapter = new GridAdapter(getResources().getDisplayMetrics().widthPixels / COLUMNS);
        recyclerView.setAdapter(adapter);
        selector.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return selector;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a surviving loader and its last result, so recreating the view does
        // not query again.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is the bucket name that the folders page passed in its params.
        applyActionBar(getParams().getTitle(), getNavigationIconRes());
    }

    /**
     * The icon that goes back to the folders; 0 keeps the action bar's own.
     */
    protected int getNavigationIconRes() {
        return 0;
    }

    @NonNull
    @Override
    public Loader<List<Thumbnail>> onCreateLoader(int id, Bundle args) {
        final Long bucketId = getParams().getBucketId();
        // A null selection lists all buckets. Otherwise the Selection returns the one bucket id as
        // an array.
        ThumbnailSource.Selection selection = bucketId == null ? null : () -> new Long[]{bucketId};
        return new ThumbnailsLoader(requireContext(), new ContentProviderSource(requireContext()), selection);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Thumbnail>> loader, List<Thumbnail> thumbnails) {
        // A null result shows an empty grid.
        adapter.setThumbnails(thumbnails != null ? thumbnails : new ArrayList<Thumbnail>());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<Thumbnail>> loader) {
        adapter.setThumbnails(new ArrayList<Thumbnail>());
    }

    private void onThumbnailClicked(Thumbnail thumbnail) {
        // Only with multiple selection off does a tap act here: the picture goes back as the only
        // item and the activity finishes.
        if (!getGalleryActivity().isMultiSelectEnabled()) {
            List<SelectedFileInfo> picked = new ArrayList<>();
            picked.add(SelectedFileInfo.fromThumbnail(thumbnail));
            getGalleryActivity().finishWithSelection(picked);
        }
    }

    /**
     * The grid of the folder's pictures; an item's id is its media store id.
     */
    public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int cellSize;
        private List<Thumbnail> thumbnails = new ArrayList<>();

        GridAdapter(int cellSize) {
            this.cellSize = cellSize;
            // Stable ids let the RecyclerView match cells by media id across notifyDataSetChanged,
            // not just by position.
            setHasStableIds(true);
        }

        void setThumbnails(List<Thumbnail> thumbnails) {
            this.thumbnails = thumbnails;
            notifyDataSetChanged();
        }

        public Thumbnail getItem(int position) {
            return thumbnails.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The media store id, which has to be unique in the list for stable ids to hold.
            return thumbnails.get(position).getId();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The width fills the grid column and the height is cellSize, so each cell is about
            // square.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Thumbnail thumbnail = thumbnails.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            loadThumbnail(thumbnail, imageView, cellSize);
            // A new SelectedFileInfo is checked against the picked set, so this relies on equals
            // matching the same picture.
            imageView.setAlpha(selectionController.isSelected(SelectedFileInfo.fromThumbnail(thumbnail)) ? SELECTED_ALPHA : 1f);
            imageView.setOnClickListener(v -> {
                // Read at click time, so a cell that moved still reports its own thumbnail.
                // NO_POSITION means the cell is being removed, and the click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onThumbnailClicked(thumbnails.get(adapterPosition));
                }
            });
        }

        @Override
        public int getItemCount() {
            return thumbnails.size();
        }
    }
}
