/*
 * Folder list for the media browser. It shows the toolbar configuration's cancel icon as its
 * navigation icon. newInstance packs GalleryParams into the fragment arguments through
 * GalleryBaseFragment.createArguments. The toolbar manager is taken from the host activity, which
 * must implement ToolbarManagerResolver.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.filemanager.GalleryBaseFragment;
import ru.pelraro.filemanager.GalleryFoldersFragment;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "MediaFoldersBrowserFragment")
public class MediaFoldersBrowserFragment extends GalleryFoldersFragment {

    private ToolbarManager toolbarManager;

    public static MediaFoldersBrowserFragment newInstance(GalleryBaseFragment.GalleryParams params) {
        MediaFoldersBrowserFragment fragment = new MediaFoldersBrowserFragment();
        Bundle bundle = GalleryBaseFragment.createArguments(params);
        // Arguments set here are kept by the framework when the fragment is recreated, unlike
        // constructor parameters.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set only after super.onCreateView, so getFoldersNavigationIconRes depends on this view
        // having been created.
        toolbarManager = CastUtils.cast(getActivity(), ToolbarManagerResolver.class).getToolbarManager();
        return view;
    }

    @Override
    protected int getFoldersNavigationIconRes() {
        return toolbarManager.getConfiguration().getCancelIcon();
    }
}
