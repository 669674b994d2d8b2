/*
 * Carries out each navigation in two stages. It first asks the FinishableView to finish, passing
 * either an intent or a listener whose onFinishComplete does the actual navigation. Gallery, file
 * browser and camera go through the fragment's access processor as access events. The cloud,
 * system picker and money paths start activities for result directly from the fragment. Each
 * source returns its result to the fragment under its own RequestCode.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.MailFileBrowserActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.WriteExternalStoragePermissionCheckEvent;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.GetPhotoFromCamera;
import ru.pelraro.ui.fragments.settings.PhotoActionInterface;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;
import ru.pelraro.ui.webview.AttachMoneyActivity;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class NavigatorImpl implements Navigator{
    protected final AbstractAccessFragment fragment;
    protected final FinishableView finishableView;
    /**
     * The constructor is protected, so instances come from subclasses or from the same package.
     */
    protected NavigatorImpl(AbstractAccessFragment fragment,FinishableView finishableView) {
        this.fragment = fragment;
        this.finishableView = finishableView;
    }

    @Override
    public void openGallery(Serializable selectedItems){
        // Passing a null intent with a listener defers the gallery launch until the view reports
        // that finishing is complete.
        finishableView.finish(null, new OpenGallery(selectedItems));
    }
    @Override
    public void openCamera() {
        finishableView.finish(null,new OpenCamera());
    }

    @Override
    public void openFileBrowser() {
        finishableView.finish(null,new OpenFileBrowser());
    }

    @Override
    public void openSystemFilePicker() {
        finishableView.finish(null,new OpenSystemFilePicker());
    }

    @Override
    public void openMoneySendWindow(String accountLogin,String moneyResult) {
        finishableView.finish(null,new OpenMoneySendWindow(accountLogin,moneyResult));
    }

    @Override
    public void openCloudPicker() {
        finishableView.finish(null, new OpenCloudPicker());
    }

    @Override
    public void openWithIntent(Intent intent) {
        // The reverse case: the intent is handed to the view and no follow-up listener runs.
        finishableView.finish(intent,null);
    }

    private class OpenGallery implements FinishableView.OnFinishCompleteListener{

        private Serializable selectedItems;

        public OpenGallery(Serializable selectedItems) {
            this.selectedItems = selectedItems;
        }

        @Override
        public void onFinishComplete() {
            // The access processor runs the event's access step, which starts MediaBrowserActivity
            // for result.
            fragment.getAccessProcessor().process(new OpenGalleryBrowserEvent(fragment, selectedItems));
        }
    }

    private class OpenFileBrowser implements FinishableView.OnFinishCompleteListener{

        @Override
        public void onFinishComplete() {
            fragment.getAccessProcessor().process(new OpenFileBrowserEvent(fragment));
        }
    }

    private class OpenCamera implements FinishableView.OnFinishCompleteListener{


        @Override
        public void onFinishComplete() {
            fragment.getAccessProcessor().process(new GetPhotoAccessEvent(fragment));
        }
    }

    private class OpenCloudPicker implements FinishableView.OnFinishCompleteListener{
        @Override
        public void onFinishComplete() {
            launchCloudPicker();
        }

        private void launchCloudPicker() {
            Intent intent = createGetContentIntent();
            // Pins the get-content intent to the cloud app's package so only that app can answer
            // it.
            intent.setPackage(fragment.getResources().getString(R.string.cloud_package_name));
            // resolveActivity falls back to null through withDefault(null) when no activity in
            // that package handles the intent.
            ComponentName componentName = PackageManagerUtil.from(getContext4()).resolveActivity(intent).withDefault(null).execute();
            if (componentName == null) {
                // When the cloud app can't take the intent, the configured cloud link is opened
                // through the external app launcher instead, with the package name passed along.
                openCloudLink();
            } else {
                fragment.startActivityForResult(intent, RequestCode.GET_ATTACH_FROM_CLOUD);
            }
        }

        private void openCloudLink() {
            String link = fragment.getResources().getString(R.string.cloud_link);
            String packageName = fragment.getResources().getString(R.string.cloud_package_name);
            CommonDataManager.from(getContext4()).getExternalAppLauncher().withUrl(link).launch(packageName);
        }
    }

    /**
     * Protected so subclasses can reuse the system picker step.
     */
    protected class OpenSystemFilePicker implements FinishableView.OnFinishCompleteListener{
        @Override
        public void onFinishComplete() {
            // The same any-type, multi-select get-content intent as the cloud path, but not pinned
            // to a package, so any app that handles it may answer.
            Intent intent = createGetContentIntent();
            fragment.startActivityForResult(intent, RequestCode.GET_ATTACH_FROM_ANOTHER_APP);
        }
    }
    Context getContext4(){
        return fragment.getContext();
    }
    private class OpenMoneySendWindow implements FinishableView.OnFinishCompleteListener{
        private final String accountLogin;
        private String moneyResult;

        private OpenMoneySendWindow(String accountLogin, String moneyResult) {
            this.accountLogin = accountLogin;
            this.moneyResult = moneyResult;
        }

        @Override
        public void onFinishComplete() {
            Intent intent = new Intent(getContext4(), AttachMoneyActivity.class);
            // Login and result are forwarded unchanged as extras; the result comes back under
            // ATTACH_MONEY.
            intent.putExtra("account_login", accountLogin);
            intent.putExtra("money_result", moneyResult);
            fragment.startActivityForResult(intent, RequestCode.ATTACH_MONEY);
        }
    }

    private static class GetPhotoAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {

        GetPhotoAccessEvent(AbstractAccessFragment abstractMailActivity) {
            super(abstractMailActivity);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // On runtime-permission SDKs, when the camera isn't granted and can no longer be
            // requested, only the permission description is shown as a toast and the camera is not
            // opened.
            if (SdkUtils.isRuntimePermissionsSupported() && !Permission.CAMERA.isGranted(getOwnerOrThrow().getContext()) &&
                    Permission.CAMERA.cannotBeRequested(getOwnerOrThrow().getActivity())) {
                Toast.makeText(getOwnerOrThrow().getContext(), Permission.CAMERA.getDescription(), Toast.LENGTH_SHORT).show();
            } else {
                if (SdkUtils.isRuntimePermissionsSupported()) {
                    // Permissions are checked through the data manager before the camera is
                    // launched.
                    getDataManagerOrThrow().checkPermissions(new Permission[]{Permission.CAMERA});
                }
                boolean hasCameraFront = AccountAvatarAndNameFragment.hasFrontCamera(getOwnerOrThrow().getContext());
                // The owner fragment is cast to PhotoActionInterface, so any fragment using this
                // navigator for the camera must implement it, or a ClassCastException follows.
                new GetPhotoFromCamera(hasCameraFront).getPhoto(getOwnerOrThrow(), (PhotoActionInterface) getOwnerOrThrow());
            }
            // Completion is signalled in both branches, whether or not the camera was opened.
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AbstractAccessFragment abstractMailActivity) {
            return new EmptyCallHandler();
        }

        @Override
        public boolean onCancelled() {
            return true;
        }
    }

    private static class OpenFileBrowserEvent extends WriteExternalStoragePermissionCheckEvent<AbstractAccessFragment,
            EmptyCallHandler>{

        protected OpenFileBrowserEvent(AbstractAccessFragment abstractMailActivity) {
            super(abstractMailActivity);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The base permission-check event's access step runs before the browser is started.
            super.access(accessCallBackHolder);
            Intent intent = new Intent(getAppContextOrThrow(), MailFileBrowserActivity.class).putExtra("extra_only_folder", false);
            getOwnerOrThrow().startActivityForResult(intent, RequestCode.GET_ATTACH_FROM_FILE_BROWSER);
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AbstractAccessFragment abstractMailActivity) {
            return new EmptyCallHandler();
        }
    }

    private Intent createGetContentIntent(){
        // Any MIME type, openable content only, and multiple selection allowed; this is shared by
        // the cloud and system picker paths.
        return new Intent(
                Intent.ACTION_GET_CONTENT,
                null).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }
    private static class OpenGalleryBrowserEvent extends WriteExternalStoragePermissionCheckEvent<AbstractAccessFragment,
            EmptyCallHandler>{

        /**
         * The selected items from openGallery, forwarded as the EXT_SELECTED_ITEMS extra.
         */
        private Serializable mExtras;
        private OpenGalleryBrowserEvent(AbstractAccessFragment abstractMailActivity, Serializable extras) {
            super(abstractMailActivity);
            mExtras = extras;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // As with the file browser, the base access step runs before the media browser is
            // started.
            super.access(accessCallBackHolder);
            Intent mediaBrowserIntent = new Intent(getAppContextOrThrow(), MediaBrowserActivity.class);
            mediaBrowserIntent.putExtra("EXT_SELECTED_ITEMS", mExtras);
            getOwnerOrThrow().startActivityForResult(mediaBrowserIntent, RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER);
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AbstractAccessFragment abstractMailActivity) {
            return new EmptyCallHandler();
        }
    }
}
