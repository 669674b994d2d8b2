/*
 * Builds its screen in code: a full-size image showing the loaded picture, and a button that
 * finishes with the crop. The picture is decoded once while the view is made and kept in a field,
 * so the crop works on the same bitmap the user saw. The square is cut in memory and written as
 * JPEG, and only its path leaves the fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.resize.InputStreamWrapper;

/**
 * Crops the picture for an account's avatar: the picture given in the activity's intent under
 * "extra_input_stream_wrapper" is shown, and Done cuts the largest centred square out of it,
 * scales it to AVATAR_SIZE and writes it to a file in the cache. The file's path goes back under
 * "extra_file_path" with RESULT_OK; back cancels.
 */
@LogConfig(logLevel = Level.D, logTag = "CropAvatarFragment")
public class CropAvatarFragment extends Fragment {

    private static final Log LOG = Log.getLog(CropAvatarFragment.class);
    private static final int AVATAR_SIZE = 512;

    /**
     * Null when the extra is missing or the picture could not be read or decoded.
     */
    private Bitmap picture;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture = loadPicture(context);
        image.setImageBitmap(picture);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCrop();
            }
        });
        root.addView(done, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return root;
    }

    /**
     * Back leaves without an avatar.
     */
    public void handleBackPressed() {
        Activity activity = getActivity();
        if (activity != null) {
            // Only the result is set here; the activity is not finished.
            activity.setResult(Activity.RESULT_CANCELED);
        }
    }

    private Bitmap loadPicture(Context context) {
        Object wrapper = requireActivity().getIntent().getSerializableExtra("extra_input_stream_wrapper");
        // Anything that is not an InputStreamWrapper, a missing extra included, gives no picture.
        if (!(wrapper instanceof InputStreamWrapper)) {
            return null;
        }
        // The stream is closed after decoding, and decodeStream returns null for data it cannot
        // decode.
        try (InputStream stream = ((InputStreamWrapper) wrapper).openStream(context)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            LOG.e("Unable to read the picture", e);
            return null;
        }
    }

    /**
     * With no picture an empty path goes back, which the caller reports as a failure.
     */
    private void finishWithCrop() {
        Activity activity = requireActivity();
        // A failed write also gives null, and so the same empty path.
        String path = picture != null ? writeAvatar(activity, cropSquare(picture)) : null;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_file_path", path != null ? path : ""));
        activity.finish();
    }

    private static Bitmap cropSquare(Bitmap source) {
        // Takes the shorter side and centres the square on the longer one. For 1200 x 800 the side
        // is 800 and the cut starts at x 200, y 0, and the square is then scaled down to 512 x
        // 512. A 300 x 400 picture gives a 300 square starting at y 50, and it is not scaled up.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return side > AVATAR_SIZE ? Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true) : square;
    }

    private static String writeAvatar(Context context, Bitmap avatar) {
        // The file name is fixed, so each crop overwrites the previous one in the app's cache.
        File file = new File(context.getCacheDir(), "cropped_avatar.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Compresses as JPEG at quality 90 into the open stream, which the try-with-resources
            // closes afterwards.
            avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LOG.e("Unable to write the avatar", e);
            return null;
        }
    }
}
