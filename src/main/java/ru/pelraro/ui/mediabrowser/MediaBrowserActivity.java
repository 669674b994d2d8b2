/*
 * Gallery screen that fills GalleryActivity's hooks with this app's toolbar, status bar style,
 * image memory cache and media browser fragments. initToolbar sets the toolbarManager field.
 * getMenuRes reads that field, and the hosted fragments get it through getToolbarManager, so both
 * depend on initToolbar having run first. The screen closes itself at once when external storage
 * write permission is missing.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.filemanager.GalleryActivity;
import ru.pelraro.filemanager.GalleryBaseFragment;
import ru.pelraro.filemanager.GalleryFoldersFragment;
import ru.pelraro.filemanager.GalleryMediaFragment;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.utils.Locator;

public class MediaBrowserActivity extends GalleryActivity implements ToolbarManagerResolver {

    private ToolbarManager toolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle();
        // Sets the animations for this activity's opening transition. onPause sets the ones used
        // when it leaves.
        overridePendingTransition(R.anim.activity_open_in, R.anim.activity_exit_in);
        if (!Permission.WRITE_EXTERNAL_STORAGE.isGranted(this)) {
            // finish() only schedules the close, so onCreate still returns normally and the usual
            // lifecycle continues to destruction.
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_out, R.anim.activity_exit_out);
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    @Override
    protected void initToolbar() {
        View toolbarShadow = findViewById(R.id.action_bar_shadow);
        CustomToolbar includedToolbar = (CustomToolbar) findViewById(R.id.toolbar);
        // Builds the manager around the included CustomToolbar and its shadow view. This is the
        // only place the field is set.
        toolbarManager = new ToolbarConfigurator().setupToolbarWithView(this, includedToolbar, toolbarShadow);
        // Replaces the navigation icon with the configuration's up icon before the toolbar becomes
        // the support action bar.
        includedToolbar.setNavigationIcon(toolbarManager.getConfiguration().getUpIcon());
        setSupportActionBar(includedToolbar);
    }

    private void applyStatusBarStyle() {
        StatusBarConfigurator.applyDefault(this);
    }

    @Override
    protected int getMenuRes() {
        // Depends on toolbarManager, and would throw a NullPointerException if called before
        // initToolbar.
        return toolbarManager.getConfiguration().getFileBrowserMenu();
    }

    @Override
    protected MemoryCacheInfo getMemoryCacheInfo() {
        // Looks up the image loader repository through the Locator on each call and reports the
        // default loader's memory cache info.
        final ImageLoaderRepository imageLoaderRepository = Locator.from(this).locate(ImageLoaderRepository.class);
        return imageLoaderRepository.getDefaultImageLoader().getMemoryCacheInfo();
    }

    @Override
    protected GalleryMediaFragment createMediaFragment() {
        return new MediaBrowserFragment();
    }

    @Override
    protected GalleryFoldersFragment createFoldersFragment(GalleryBaseFragment.GalleryParams params) {
        return MediaFoldersBrowserFragment.newInstance(params);
    }

    @Override
    protected int getGalleryContainerId() {
        return R.id.gallery_container;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.gallery;
    }
}
