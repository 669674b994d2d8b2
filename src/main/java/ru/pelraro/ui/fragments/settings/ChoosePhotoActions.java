/*
 * Lists the avatar sources as enum constants, each with a title string and a takePhoto that starts
 * the matching screen from the given fragment. getActions picks which constants a device offers,
 * in the order camera, gallery, another app. Only CAMERA passes the callback on (to
 * GetPhotoFromCamera); the other two leave the result to the fragment's onActivityResult.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.filemanager.GalleryActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;

/**
 * The sources a new avatar can come from. Each starts its screen from the fragment; the result
 * comes back to the fragment under TAKE_PHOTO, FILE_FROM_GALLERY_BROWSER or FILE_FROM_ANOTHER_APP.
 */
public enum ChoosePhotoActions {

    CAMERA(R.string.camera) {
        @Override
        public void takePhoto(AbstractAccessFragment fragment, PhotoActionInterface photoActionInterface) {
            // The front-camera check only configures GetPhotoFromCamera; whether CAMERA is offered
            // at all is decided in getActions.
            boolean hasCameraFront = AccountAvatarAndNameFragment.hasFrontCamera(fragment.getContext());
            new GetPhotoFromCamera(hasCameraFront).getPhoto(fragment, photoActionInterface);
        }
    },
    GALLERY(R.string.choose_photo_gallery) {
        @Override
        public void takePhoto(AbstractAccessFragment fragment, PhotoActionInterface photoActionInterface) {
            // One picture is picked for an avatar.
            Intent intent = new Intent(fragment.getContext(), MediaBrowserActivity.class)
                    .putExtra(GalleryActivity.EXTRA_MULTI_SELECT, false);
            fragment.startActivityForResult(intent, RequestCode.FILE_FROM_GALLERY_BROWSER);
        }
    },
    ANOTHER_APP(R.string.choose_photo_another_app) {
        @Override
        public void takePhoto(AbstractAccessFragment fragment, PhotoActionInterface photoActionInterface) {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for images that can be opened as a
            // stream; the chooser lets the user pick the app each time.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*");
            fragment.startActivityForResult(
                    Intent.createChooser(intent, fragment.getString(R.string.mapp_choose_photo)),
                    RequestCode.FILE_FROM_ANOTHER_APP);
        }
    };

    private final int titleRes;

    ChoosePhotoActions(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public abstract void takePhoto(AbstractAccessFragment fragment, PhotoActionInterface photoActionInterface);

    /**
     * The camera is offered only on a device that has one (front or back).
     */
    public static ArrayList<ChoosePhotoActions> getActions(boolean hasCamera, boolean hasFrontCamera) {
        ArrayList<ChoosePhotoActions> actions = new ArrayList<>();
        // Example: hasCamera false and hasFrontCamera true still gives [CAMERA, GALLERY,
        // ANOTHER_APP]; both false gives [GALLERY, ANOTHER_APP].
        if (hasCamera || hasFrontCamera) {
            actions.add(CAMERA);
        }
        actions.add(GALLERY);
        actions.add(ANOTHER_APP);
        return actions;
    }
}
