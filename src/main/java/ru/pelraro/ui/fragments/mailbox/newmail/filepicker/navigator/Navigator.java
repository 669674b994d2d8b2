/*
 * Declares the navigation actions the file picker can request: gallery, camera, file browsers,
 * cloud picker, money window, or any intent.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator;

import android.content.Intent;

import java.io.Serializable;

public interface Navigator {


    void openGallery(Serializable extras);

    void openCamera();

    void openFileBrowser();

    void openSystemFilePicker();

    void openMoneySendWindow(String accountLogin, String moneyResult);

    void openCloudPicker();

    void openWithIntent(Intent intent);
}
