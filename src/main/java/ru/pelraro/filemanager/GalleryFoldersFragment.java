/*
 * Loads every thumbnail from the content provider source with no bucket filter, groups them by
 * bucket id in the order they arrive, and shows one row per bucket. Each row is built in code,
 * with the bucket's first thumbnail as cover and its name with a count. A tap on a row passes that
 * bucket's id and name to the gallery activity, which opens the media page. The grouping is
 * rebuilt each time the loader delivers.
 */
package ru.pelraro.filemanager;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.filemanager.loaders.ThumbnailsLoader;
import ru.pelraro.filemanager.thumbsource.ContentProviderSource;
import ru.pelraro.filemanager.thumbsource.Thumbnail;

/**
 * The gallery's first page: the folders (media store buckets) that hold pictures, newest first,
 * each with its newest picture and its count. Tapping a folder opens its pictures.
 */
public class GalleryFoldersFragment extends GalleryBaseFragment implements LoaderManager.LoaderCallbacks<List<Thumbnail>> {

    /**
     * Key of the single loader in this fragment's LoaderManager.
     */
    private static final int LOADER_ID = 1;

    /**
     * Created with the fragment and kept across view recreation, so it keeps the last folders
     * until the loader delivers again.
     */
    private final FoldersAdapter adapter = new FoldersAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code with no layout file: a vertical list of rows.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a loader that survived a configuration change and redelivers its last
        // result instead of querying again.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, so coming back from the media page restores this page's bar. The
        // activity gives this page a null title, so the activity's own title is shown.
        applyActionBar(getParams().getTitle(), getFoldersNavigationIconRes());
    }

    /**
     * The icon that leaves the gallery from its first page; 0 keeps the action bar's own.
     */
    protected int getFoldersNavigationIconRes() {
        return 0;
    }

    @NonNull
    @Override
    public Loader<List<Thumbnail>> onCreateLoader(int id, Bundle args) {
        // A null selection asks the source for all buckets.
        return new ThumbnailsLoader(requireContext(), new ContentProviderSource(requireContext()), null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Thumbnail>> loader, List<Thumbnail> thumbnails) {
        // LinkedHashMap keeps each bucket at the place of its first thumbnail, so the folder order
        // follows the loaded order. For example, thumbnails of buckets A, B, A give folder A with
        // 2 pictures, then B with 1.
        Map<Long, List<Thumbnail>> buckets = new LinkedHashMap<>();
        // A null result gives an empty folder list.
        if (thumbnails != null) {
            for (Thumbnail thumbnail : thumbnails) {
                List<Thumbnail> bucket = buckets.get(thumbnail.getBucketId());
                if (bucket == null) {
                    bucket = new ArrayList<>();
                    buckets.put(thumbnail.getBucketId(), bucket);
                }
                bucket.add(thumbnail);
            }
        }
        // Each bucket list holds at least one thumbnail, which get(0) in binding and clicking
        // depends on.
        adapter.setFolders(new ArrayList<>(buckets.values()));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<Thumbnail>> loader) {
        // The empty list drops the references to the old data when the loader is reset.
        adapter.setFolders(new ArrayList<List<Thumbnail>>());
    }

    private void onFolderClicked(List<Thumbnail> folder) {
        // All thumbnails in the list share one bucket id, so the first one supplies the id and
        // name for the whole folder.
        Thumbnail first = folder.get(0);
        getGalleryActivity().openFolder(new GalleryParams(first.getBucketId(), first.getBucketName()));
    }

    private class FoldersAdapter extends RecyclerView.Adapter<FolderHolder> {

        private List<List<Thumbnail>> folders = new ArrayList<>();

        void setFolders(List<List<Thumbnail>> folders) {
            // The list is replaced, not copied, and every row is redrawn.
            this.folders = folders;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FolderHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
            List<Thumbnail> folder = folders.get(position);
            // For example, a bucket named Camera with 12 thumbnails shows "Camera (12)".
            holder.title.setText(folder.get(0).getBucketName() + " (" + folder.size() + ")");
            // loadThumbnail tags the cover with the thumbnail's id, so a late load meant for a row
            // that was since recycled is dropped.
            loadThumbnail(folder.get(0), holder.cover, holder.coverSize);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind, so a row that moved
                // still opens its own folder. NO_POSITION means the row is being removed, and the
                // click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onFolderClicked(folders.get(adapterPosition));
                }
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    private static class FolderHolder extends RecyclerView.ViewHolder {

        final ImageView cover;
        final TextView title;
        final int coverSize;

        FolderHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 64 dp converted to pixels, for example 192 px at density 3. The same value is passed
            // as the thumbnail load size.
            coverSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, parent.getResources().getDisplayMetrics());
            // A quarter of the cover, 48 px at density 3, used at the sides and halved above and
            // below the row.
            int padding = coverSize / 4;
            row.setPadding(padding, padding / 2, padding, padding / 2);
            cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(coverSize, coverSize));
            title = new TextView(parent.getContext());
            title.setPadding(padding, 0, 0, 0);
            // Width 0 with weight 1 lets the title take all the space to the right of the cover.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
