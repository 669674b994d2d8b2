/*
 * Gallery media grid that adds multi-select to its RecyclerView and takes its navigation icon from
 * the host's toolbar configuration. onCreateView installs a MediaSelectable on the selector only
 * when the host BaseBrowser enables multi-select. The selectable maps item ids to adapter
 * positions and toggles the matching files in the fragment's selection controller. The host
 * activity must be both a BaseBrowser and a ToolbarManagerResolver.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.filemanager.BaseBrowser;
import ru.pelraro.filemanager.GalleryMediaFragment;
import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.ui.fragments.view.MultiSelectViewGroup;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "MediaBrowserFragment")
public class MediaBrowserFragment extends GalleryMediaFragment {

    private ToolbarManager toolbarManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        MultiSelectViewGroup selector = (MultiSelectViewGroup) view.findViewById(R.id.selector);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // With multi-select off, the selector gets null and no item-selection handling.
        selector.setSelectable(((BaseBrowser) getActivity()).isMultiSelectEnabled()
                ? new MediaSelectable(recyclerView)
                : null);
        // The manager is fetched after super.onCreateView. getNavigationIconRes relies on it being
        // set here.
        toolbarManager = CastUtils.cast(getActivity(), ToolbarManagerResolver.class).getToolbarManager();
        return view;
    }

    @Override
    protected int getNavigationIconRes() {
        return toolbarManager.getConfiguration().getUpIcon();
    }

    /**
     * Bridges selector callbacks to the fragment's selection controller, converting each item id
     * into an adapter position and a SelectedFileInfo.
     */
    private class MediaSelectable extends MultiSelectViewGroup.SimpleViewGroupSelectable<RecyclerView> {

        public MediaSelectable(RecyclerView viewGroup) {
            super(viewGroup);
        }

        @Override
        public void onItemSelected(long itemId) {
            setItemSelected(itemId, true);
        }

        @Override
        public void onItemDeselected(long itemId) {
            setItemSelected(itemId, false);
        }

        @Override
        public boolean isItemSelectable(long itemId) {
            // Returns whether the item is currently selected in the controller, found by looking
            // up its file info at the mapped position.
            return MediaBrowserFragment.this.getSelectionController()
                    .isSelected(getSelectedFileInfo(getAdapterPosition2(itemId)));
        }

        /**
         * Updates the controller first, then redraws only that row, then notifies selection
         * listeners so they observe the new state.
         */
        private void setItemSelected(long itemId, boolean value) {
            int position = getAdapterPosition2(itemId);
            SelectedFileInfo fileInfo = getSelectedFileInfo(position);
            MediaBrowserFragment.this.getSelectionController().setSelected(fileInfo, value);
            getViewGroup().getAdapter().notifyItemChanged(position);
            MediaBrowserFragment.this.getSelectionController().notifySelectionChanged();
        }

        private int getAdapterPosition2(long itemId) {
            // With stable ids, the id is an adapter id and its view holder must be on screen,
            // since a missing holder makes this throw. Without stable ids, the id is the position
            // itself, so id 7 maps to position 7.
            return getViewGroup().getAdapter().hasStableIds() ? getViewGroup().findViewHolderForItemId(itemId).getAdapterPosition() : (int) itemId;
        }

        private SelectedFileInfo getSelectedFileInfo(int position) {
            // The adapter must be a GridAdapter, otherwise the cast throws.
            return SelectedFileInfo.fromThumbnail(((GridAdapter) getViewGroup().getAdapter()).getItem(position));
        }

        @Override
        protected long getItemIdForView(View view) {
            // Inverse of getAdapterPosition2: returns the adapter id for a view when ids are
            // stable, and the plain position otherwise.
            final int position = getViewGroup().getChildViewHolder(view).getAdapterPosition();
            return getViewGroup().getAdapter().hasStableIds() ? getViewGroup().getAdapter().getItemId(position) : position;
        }
    }
}
