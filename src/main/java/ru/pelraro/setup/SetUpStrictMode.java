/*
 * Holds a StrictMode thread violation listener; setUp itself installs nothing. For each violation
 * the listener logs the stack trace at debug level, then checks the type. A disk read or write
 * violation whose trace contains any listed substring, or a custom violation whose trace mentions
 * Google Play services, is logged at error level and ignored; every other violation ends in a
 * RuntimeException.
 */
package ru.pelraro.setup;

import android.os.StrictMode;
import android.os.strictmode.CustomViolation;
import android.os.strictmode.DiskReadViolation;
import android.os.strictmode.DiskWriteViolation;
import android.os.strictmode.Violation;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SetUpStrictMode")
class SetUpStrictMode implements SetUp {
    private static final Log log = Log.getLog(SetUpStrictMode.class);

    @Override
    public void setUp(MailApplication mailApplication) {
        // No thread policy is installed here.
    }

    /**
     * Matching works on the full stack trace text, so a listed name anywhere in the call chain,
     * including framework or third-party frames, is enough to tolerate the violation.
     */
    private static class PenaltyDeathListener implements StrictMode.OnThreadViolationListener {
        @Override
        public void onThreadViolation(Violation v) {
            // getStackTraceString renders the violation with its frames; this text is the only
            // input the checks below look at.
            String additionalInfo = android.util.Log.getStackTraceString(v);
            // Every violation is logged at debug level before any check, tolerated ones included.
            log.d("trace=======", additionalInfo);
            // Only disk reads and writes are checked against the long list; other violation types
            // go to the custom check or straight to the throw.
            if (v instanceof DiskReadViolation || v instanceof DiskWriteViolation) {
                // These are plain substring checks. For example, "SharedPreference" matches any
                // frame whose name contains it, and "ru.pelraro.filemanager" matches every class in
                // that package.
                if (additionalInfo.contains("SharedPreference")
                        || additionalInfo.contains("accounts.AccountsDb")
                        || additionalInfo.contains("getExternalCacheDir")
                        || additionalInfo.contains("android.accounts.AccountManager.getPassword")
                        || additionalInfo.contains("com.google.android.gms")
                        || additionalInfo.contains("loaders.AsyncExecutor.<init>")
                        || additionalInfo.contains("ru.pelraro.widget.PhoneEditor.<init>")
                        || additionalInfo.contains("com.android.webview.chromium.WebViewDatabaseAdapter.clearHttpAuthUsernamePassword")
                        || additionalInfo.contains("ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory.getNewBodyHtml")
                        || additionalInfo.contains("ru.pelraro.ui.writemail.SharingActivity")
                        || additionalInfo.contains("ru.pelraro.ui.fragments.settings.GetPhotoFromCamera.getPhoto")
                        || additionalInfo.contains("ru.pelraro.filemanager.GalleryActivity.onOptionsItemSelected")
                        || additionalInfo.contains("ru.pelraro.filemanager.GalleryActivity.onCreate")
                        || additionalInfo.contains("ru.pelraro.filemanager.GalleryMediaFragment.onItemClick")
                        || additionalInfo.contains("ru.pelraro.ui.MailFileBrowserActivity")
                        || additionalInfo.contains("ru.pelraro.filemanager")
                        || additionalInfo.contains("ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment")
                        || additionalInfo.contains("com.android.server.clipboard.ClipboardService")
                        || additionalInfo.contains("io.fabric.sdk.android")
                        || additionalInfo.contains("com.facebook.appevents")
                        || additionalInfo.contains("com.android.server.pm.PackageManagerService.setComponentEnabledSetting")
                        || additionalInfo.contains("android.app.ApplicationPackageManager.setComponentEnabledSetting")
                        // skip when using TestingConfigurationRepository
                        || additionalInfo.contains("ru.pelraro.TestingConfigurationRepository")
                        || additionalInfo.contains("ru.pelraro.logic.cmd.prefetch")
                        || additionalInfo.contains("ru.pelraro.ui.attachmentsgallery.AttachFragment")
                        || additionalInfo.contains("com.facebook.internal")
                        || additionalInfo.contains("ru.pelraro.ui.fragments.mailbox.MailViewFragment")
                        || additionalInfo.contains("com.android.providers.downloads.DownloadProvider.insert")
                        || additionalInfo.contains("android.content.ContentProviderNative.onTransact")
                        || additionalInfo.contains("ru.pelraro.dynamicfeature.marusia.DynamicFeatureMarusiaProvider")
                        || additionalInfo.contains("ru.pelraro.search.marusia.AssistantCoreCreator")
                        || additionalInfo.contains("ru.pelraro.ui.fragments.mailbox.ShareAllAttachesEvent")
                        || additionalInfo.contains("ru.pelraro.logic.share.CloudFilePickerStub")
                        || additionalInfo.contains("ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerPresenterImpl")
                        || additionalInfo.contains("com.mailru.automation.BaseTestCase.throwAssert")
                        || additionalInfo.contains("ru.pelraro.search.electroscope.kws.")
                ) {
                    // Example: a DiskWriteViolation whose trace passes through
                    // ApplicationPackageManager.setComponentEnabledSetting matches its entry and
                    // returns here after the error log, without throwing.
                    log.e(additionalInfo);
                    return;
                }
            } else if (v instanceof CustomViolation && additionalInfo.contains("com.google.android.gms")) {
                log.e(additionalInfo);
                return;
            }
            // The violation is passed as the cause, so the thrown exception carries the original
            // violation and its stack; for example, a DiskReadViolation from an unlisted class
            // ends up here.
            throw new RuntimeException("StrictMode ThreadPolicy violation. You must perform task in the background thread.", v);
        }
    }
}
