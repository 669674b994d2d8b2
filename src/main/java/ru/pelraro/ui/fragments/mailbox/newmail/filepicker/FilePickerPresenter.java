package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.widget.ImageView;

import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;

/**
 * Drives the attachment picker's thumbnail strip: loads each tile's preview, handles a tap on a
 * tile, the "open all media" tile and the permission tile.
 */
public interface FilePickerPresenter {

	void loadThumbnail(ThumbnailViewModel viewModel, ImageView imageView, int maxWidth, int maxHeight,
			ThumbnailLoadCallback callback);

	void onThumbnailClick(int position);

	void openAllMedia();

	void requestPermission();

	/**
	 * The picker screen the presenter reports to.
	 */
	interface View {
	}

	/**
	 * Tells whether the picker may read the device's media.
	 */
	interface PermissionValidator {
	}

	/**
	 * Tells the presenter about the state of the mail being written.
	 */
	interface EditStateInfoProvider {
	}
}
