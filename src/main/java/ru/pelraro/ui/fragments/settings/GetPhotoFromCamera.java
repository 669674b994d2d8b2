package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.RequestCode;

/**
 * Takes a photo with the device's camera app: the file the photo will be written to is named to the
 * callback first (so that the screen keeps it across its recreation), then the camera is started
 * for the TAKE_PHOTO result of the fragment.
 */
public class GetPhotoFromCamera {

	/**
	 * Whether the device has a front camera too; the camera app lets the user switch lenses.
	 */
	private final boolean canOpenFrontCamera;

	public GetPhotoFromCamera(boolean canOpenFrontCamera) {
		this.canOpenFrontCamera = canOpenFrontCamera;
	}

	public void getPhoto(Fragment fragment, PhotoActionInterface callback) {
		Context context = fragment.requireContext();
		File photoFile = createPhotoFile(context);
		callback.onPhotoSelected(photoFile.getAbsolutePath());
		Uri output = MailFileProvider.getUri(context, photoFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		fragment.startActivityForResult(intent, RequestCode.TAKE_PHOTO.id());
	}

	private static File createPhotoFile(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		dir.mkdirs();
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
