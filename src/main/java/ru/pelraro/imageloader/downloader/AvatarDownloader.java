/*
 * Downloads an avatar into memory rather than into a file. It first runs a preview command into a
 * byte buffer: an authorized command against the account's mailbox when the parameters name an
 * account, otherwise a cookie-less one. If that reply is OK or NOT_MODIFIED but holds no avatar,
 * and contacts permission is granted, the local address book is tried and its image replaces the
 * server bytes. The expiry date, etag and max age of the source that wins are stored in instance
 * fields. getExpiredDate therefore only works after a successful downloadToStream on the same
 * instance.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadAvatarFromLocalAdressbookCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

@LogConfig(logTag = "AvatarDownloader", logLevel = Level.D)
public class AvatarDownloader implements ImageDownloader {
    private final static Log log = Log.getLog(AvatarDownloader.class);

    public AvatarDownloader(){
    }

    @Override
    public Result downloadToStream(ImageParameters data, Context context, int width, int height) {

        // Assumes the application object is a MailApplication, which supplies the current mailbox
        // context.
        MailApplication app = (MailApplication) context.getApplicationContext();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        CommandStatus<?> status = loadFromPreviewCommand(data, context, os, app.getMailboxContext());
        // NOT_MODIFIED counts as success here, just like an OK status.
        boolean result = ServerCommandBase.statusOK(status) || status instanceof CommandStatus.NOT_MODIFIED;
        AbstractByteArrayOutputStreamWrapper.Default resultStream = createStreamWrapper();
        if (result) {
            // The cast assumes both OK and NOT_MODIFIED carry a LoadPreviewCommand.Result.
            LoadPreviewCommand.Result previewResult = (LoadPreviewCommand.Result) status.getData();
            // fall back to the local address book when the server has no avatar
            if (!previewResult.isAvatar() && Permission.READ_CONTACTS.isGranted(context)) {
                ByteArrayOutputStream avatarsOs = new ByteArrayOutputStream();
                // status is reused from here on, because the server status is no longer needed
                // once the address-book load starts.
                status = loadFromAddressBook(context, avatarsOs, data);
                if (ServerCommandBase.statusOK(status)) {
                    LoadAvatarFromLocalAdressbookCommand.Result localResult = (LoadAvatarFromLocalAdressbookCommand.Result) ((CommandStatus.OK) status).getData();
                    // Only the address-book bytes are copied into the result; the server buffer os
                    // is just closed.
                    result = writeMergedStreamsTo(resultStream, os, avatarsOs);
                    if(result){
                        // This early return updates only expiredDate; maxAge and etag are left as
                        // they were.
                        expiredDate = localResult.getDate();
                        return new Result(true, resultStream.getContent());
                    }
                }
            }
            maxAge = previewResult.getMaxAge();
            etag = previewResult.getEtag();
            expiredDate = previewResult.getExpiredDate();
            // writeStreamTo copies the server bytes and closes both the server buffer and
            // resultStream.
            result = writeStreamTo(resultStream, os);
        }
        // On failure, result is false and the content comes from a wrapper that received no bytes.
        return new Result(result, resultStream.getContent());
    }

    private CommandStatus<?> loadFromPreviewCommand(ImageParameters data, Context context, ByteArrayOutputStream outputStream, MailboxContext mailboxContext) {
        log.d("Params : " + data);
        log.d("Params Current Acc: " + data.getAccount());
        log.d("Params Avatar Email: " + data.getAvatarEmail());
        RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
        try {
            CommandStatus<?> status;
            // When an account is named, the authorized path runs against that account's mailbox.
            // Otherwise the cookie-less command is given the current login, folder state and image
            // settings hash.
            if (data.getAccount() != null) {
                // May replace the application's mailbox context with one for a different account;
                // see resolveMailboxContext.
                mailboxContext = resolveMailboxContext(context, mailboxContext, data);
                LoadPreviewCommand command = mailboxContext.getCommandsFactory().createLoadPreviewCommand(context, mailboxContext, data, outputStream);
                status = (CommandStatus<?>) AuthorizedCommandImpl.create(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext), command).execute(arbiter).getOrThrow();
                log.d("LoadPreviewCommand executed: " + status);
            } else {
                status = (CommandStatus<?>) new LoadPreviewCommandWithoutCookie(outputStream, context,  new LoadPreviewCommand.Params(data.getUrl(), data.getName(), data.getSize(),
                        MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.getFolderState(mailboxContext)), SettingsActivity.getImageSettingsHash(context)).execute(arbiter).getOrThrow();
                log.d("LoadPreviewCommand without cookie executed: " + status);
            }
            return status;
        } catch (InterruptedException e) {
            log.w("Interrupted , data = " + data);
            // Restores the interrupt flag and falls through to return null rather than a status.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            log.e("Failed while loading avatar, data = " + data, e);
            // Execution failures are rethrown unchecked, so downloadToStream gets no status in
            // that case.
            throw new RuntimeException(e);
        }
        return null;
    }

    private CommandStatus<?> loadFromAddressBook(Context context, ByteArrayOutputStream avatarsOs, ImageParameters data) {
        // Runs through the same RequestArbiter as the server load. It returns null when
        // interrupted and throws unchecked when execution fails.
        LoadAvatarFromLocalAdressbookCommand command = new LoadAvatarFromLocalAdressbookCommand(avatarsOs, context, data);
        RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
        try {
            return command.execute(arbiter).getOrThrow();
        } catch (InterruptedException e) {
            log.w("Interrupted , data = " + data);
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
                throw new RuntimeException(e);
        }
        return null;
    }

    private AbstractByteArrayOutputStreamWrapper.Default createStreamWrapper(){
        return new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream());
    }

    /**
     * Returns false only if writeTo throws. The finally block closes both streams in every case,
     * including after a successful copy.
     */
    private boolean writeStreamTo(OutputStream outResultStream, ByteArrayOutputStream outAvatarStream){
        try {
            outAvatarStream.writeTo(outResultStream);
        } catch (IOException e1) {
            return false;
        } finally {
            if(outAvatarStream != null){
                try {
                    outAvatarStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(outResultStream != null){
                try {
                    outResultStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return true;
    }

    /**
     * Copies only outLocalAdressStream into the result. outAvatarStream is closed here but its
     * bytes are not used.
     */
    private boolean writeMergedStreamsTo(AbstractByteArrayOutputStreamWrapper outResultStream, ByteArrayOutputStream outAvatarStream, ByteArrayOutputStream outLocalAdressStream){
        try {
            outLocalAdressStream.writeTo(outResultStream);
        } catch (IOException e1) {
            return false;
        } finally {
            if(outAvatarStream != null){
                try {
                    outAvatarStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(outLocalAdressStream != null){
                try {
                    outLocalAdressStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(outResultStream != null){
                try {
                    outResultStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * Set by downloadToStream from whichever source supplied the image.
     */
    private Date expiredDate = null;

    @Override
    public Date getExpiredDate() {
        // Stays null until a download succeeds, and this method throws instead of returning null.
        if(expiredDate == null){
            throw new IllegalStateException("run getExpiredDate() if load status == ok");
        } else {
            // Returns a clone so callers cannot change the stored Date.
            return (Date) expiredDate.clone();
        }
    }

    /**
     * Both come from the server preview result and are not updated when the address-book image
     * wins.
     */
    private String etag = null;
    private long maxAge = 0;


    @Override
    public DataSource getSourceType() {
        return DataSource.REMOTE;
    }

    /**
     * Reuses the application's context when the account equals the current profile's login, or
     * when MailboxProfile.isUnauthorized reports it for this account manager. Otherwise it looks
     * up that login's profile and wraps it in a new BaseMailboxContext. For example, with current
     * login a and requested account b, a new context is built for b's profile.
     */
    private MailboxContext resolveMailboxContext(Context context, MailboxContext contextFromApp, ImageParameters params){
        MailboxProfile currentProfile = contextFromApp.getProfile();
        if (currentProfile.getLogin().equals(params.getAccount())
                || MailboxProfile.isUnauthorized(params.getAccount(),Authenticator.getAccountManager(context))) {
            return contextFromApp;
        }
        CommonDataManager commonDataManager = CommonDataManager.from(context);
        final MailboxProfile accountProfile = commonDataManager
                .findProfileByLogin(params.getAccount());
        return new BaseMailboxContext(accountProfile);
    }
}
