package ru.pelraro.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.imageloader.cache.MemoryCacheInfo;

/**
 * A gallery to pick pictures from: first its folders, then the pictures of the folder tapped. The
 * picked pictures go back as RESULT_OK with their content uris in "EXT_FILE_SET" (a
 * LinkedHashSet of strings, in the order picked) and their sizes in "EXT_FILE_SET_SIZE" (a
 * HashMap from uri to bytes). Multiple selection is on unless the intent's EXTRA_MULTI_SELECT is
 * false.
 */
public abstract class GalleryActivity extends AppCompatActivity implements BaseBrowser {

    public static final String EXTRA_MULTI_SELECT = "extra_multi_select";

    private static final String TAG_FOLDERS = "gallery_folders";
    private static final String TAG_MEDIA = "gallery_media";

    private List<SelectedFileInfo> selection = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initToolbar();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(getGalleryContainerId(), createFoldersFragment(new GalleryBaseFragment.GalleryParams(null, null)), TAG_FOLDERS)
                    .commit();
        }
    }

    protected abstract void initToolbar();

    protected abstract int getMenuRes();

    protected abstract MemoryCacheInfo getMemoryCacheInfo();

    protected abstract GalleryMediaFragment createMediaFragment();

    protected abstract GalleryFoldersFragment createFoldersFragment(GalleryBaseFragment.GalleryParams params);

    protected abstract int getGalleryContainerId();

    protected abstract int getLayoutRes();

    @Override
    public boolean isMultiSelectEnabled() {
        return getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, true);
    }

    /**
     * Shows the pictures of a folder over the folders; back returns to the folders.
     */
    public void openFolder(GalleryBaseFragment.GalleryParams params) {
        GalleryMediaFragment fragment = createMediaFragment();
        fragment.setArguments(GalleryBaseFragment.createArguments(params));
        selection = new ArrayList<>();
        getSupportFragmentManager().beginTransaction()
                .replace(getGalleryContainerId(), fragment, TAG_MEDIA)
                .addToBackStack(TAG_MEDIA)
                .commit();
        invalidateOptionsMenu();
    }

    /**
     * The pictures picked in the folder shown; with any picked, the done action closes the gallery
     * with them.
     */
    public void onSelectionChanged(List<SelectedFileInfo> selected) {
        selection = selected;
        invalidateOptionsMenu();
    }

    public void finishWithSelection(List<SelectedFileInfo> picked) {
        LinkedHashSet<String> files = new LinkedHashSet<>();
        HashMap<String, Long> sizes = new HashMap<>();
        for (SelectedFileInfo info : picked) {
            files.add(info.getUri());
            sizes.put(info.getUri(), info.getSize());
        }
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("EXT_FILE_SET", files)
                .putExtra("EXT_FILE_SET_SIZE", sizes));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuRes(), menu);
        MenuItem done = menu.findItem(com.my.mail.R.id.gallery_action_done);
        if (done != null) {
            done.setVisible(!selection.isEmpty());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == com.my.mail.R.id.gallery_action_done) {
            finishWithSelection(selection);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            selection = new ArrayList<>();
            invalidateOptionsMenu();
        }
        super.onBackPressed();
    }
}
