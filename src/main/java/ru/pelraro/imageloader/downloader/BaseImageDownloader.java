/*
 * Shared skeleton for downloaders that save an image to a file. Subclasses choose the directory
 * and build the cookie-less command. The base class creates the directory and a file named by
 * data.getFileName(), streams the command's output into that file, then reopens it for reading and
 * returns both. I/O failures delete the file and return a failure result; execution failures
 * delete it and rethrow unchecked.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

public abstract class BaseImageDownloader implements ImageDownloader{

    final static Log log = Log.getLog(BaseImageDownloader.class);

    @Override
    public Result downloadToStream(ImageParameters data, Context context, int width, int height) {
        File cacheDir = getCacheDir(context);
        boolean result = true;
        CommandStatus<?> status = null;

        File outFile = new File(cacheDir, data.getFileName());
        try {
            // Checking exists() first means an existing directory is not treated as a mkdirs
            // failure.
            if(!cacheDir.exists() && !cacheDir.mkdirs()){
                result = false;
            }

            // An existing file is reused, and FileOutputStream below truncates it before new bytes
            // are written.
            if(result && !outFile.exists() && !outFile.createNewFile()){
                result = false;
            }

            if (!result) {
                log.e("Cant create file");
                return Result.failure(new Exception("Cant create file"));
            }

            MailApplication application = (MailApplication) context.getApplicationContext();
            MailboxContext mailboxContext = application.getMailboxContext();
            FileOutputStream outputStream = new FileOutputStream(outFile);

            LoadPreviewCommandWithoutCookie cmd = createCommand(data, context, MailboxContextUtil.getLogin(mailboxContext),
                    MailboxContextUtil.getFolderState(mailboxContext), outputStream, SettingsActivity.getImageSettingsHash(context));
            RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
            try {
                status = (CommandStatus<?>) cmd.execute(arbiter).getOrThrow();
            } catch (InterruptedException e) {
                result = false;
            } catch (ExecutionException e) {
                FileUtils.delete(outFile);
                throw new RuntimeException(e);
            } finally {
                // The output stream is closed before the file is reopened, so every written byte
                // is on disk when reading starts.
                outputStream.close();
            }

            FileInputStream inputStream = new FileInputStream(outFile);
            // Success needs both no interrupt and an OK status; NOT_MODIFIED does not count here.
            // The caller owns the returned input stream.
            return new Result(result && ServerCommandBase.statusOK(status), inputStream, outFile);
        } catch (IOException e) {
            FileUtils.delete(outFile);
            return Result.failure(e);
        }
    }

    @Override
    public Date getExpiredDate() {
        // Returns no expiry date, unlike AvatarDownloader, which throws when it has none.
        return null;
    }

    @Override
    public DataSource getSourceType() {
        return DataSource.REMOTE;
    }

    /**
     * Directory that receives the downloaded file; it is created here if it is missing.
     */
    protected abstract File getCacheDir(Context context);

    /**
     * Builds the command that writes the image into outputStream. hashCode receives
     * SettingsActivity.getImageSettingsHash.
     */
    protected abstract LoadPreviewCommandWithoutCookie createCommand(ImageParameters data, Context context, String account,
                                                                     FolderState folderState, FileOutputStream outputStream, int hashCode);
}
