/*
 * Builds every downloader once, as fields, and hands back the same instance on each call, so all
 * callers of one factory share them. The remote downloaders differ only in the directory
 * DirectoryRepository gives for their Directory value: the shared, account and album downloaders
 * all use the shared images directory, the stickers one the stickers cache directory, and the
 * legacy one the stickers directory. The local downloader wraps the shared downloader and hands
 * web addresses to it.
 */
package ru.pelraro.imageloader.downloader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageDownloaderFactory;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.util.DirectoryRepository;

/**
 * One downloader per image source, made once per factory. Avatars go through AvatarDownloader;
 * the other remote images are fetched into a file of their own directory; local images are read
 * from the device.
 */
public class ImageDownloaderFactoryImpl implements ImageDownloaderFactory {

    private final ImageDownloader avatarDownloader = new AvatarDownloader();
    private final ImageDownloader sharedDownloader = new DirectoryImageDownloader(Directory.SHARED);
    /**
     * Must stay after sharedDownloader: field initializers run in textual order, and an earlier
     * position would pass null.
     */
    private final ImageDownloader localDownloader = new LocalImageDownloader(sharedDownloader);
    private final ImageDownloader accountDownloader = new DirectoryImageDownloader(Directory.SHARED);
    private final ImageDownloader stickersDownloader = new DirectoryImageDownloader(Directory.STICKERS_CACHE);
    private final ImageDownloader albumDownloader = new DirectoryImageDownloader(Directory.SHARED);
    private final ImageDownloader legacyDownloader = new DirectoryImageDownloader(Directory.STICKERS);

    @Override
    public ImageDownloader getAvatarDownloader() {
        return avatarDownloader;
    }

    @Override
    public ImageDownloader getSharedDownloader() {
        return sharedDownloader;
    }

    @Override
    public ImageDownloader getLocalDownloader() {
        return localDownloader;
    }

    @Override
    public ImageDownloader getAccountDownloader() {
        return accountDownloader;
    }

    @Override
    public ImageDownloader getStickersDownloader() {
        return stickersDownloader;
    }

    @Override
    public ImageDownloader getAlbumDownloader() {
        return albumDownloader;
    }

    @Override
    public ImageDownloader getLegacyDownloader() {
        return legacyDownloader;
    }

    /**
     * Chooses the cache directory of a DirectoryImageDownloader; getCacheDir maps each value to a
     * DirectoryRepository directory.
     */
    private enum Directory {
        SHARED, STICKERS, STICKERS_CACHE
    }

    /**
     * Loads the image at its url, without the account's cookie, into a file of the directory given.
     */
    private static class DirectoryImageDownloader extends BaseImageDownloader {

        private final Directory directory;

        DirectoryImageDownloader(Directory directory) {
            this.directory = directory;
        }

        @Override
        protected File getCacheDir(Context context) {
            DirectoryRepository repository = DirectoryRepository.from(context);
            // SHARED falls to the default branch and gets the shared images directory.
            switch (directory) {
                case STICKERS:
                    return repository.getStickersDir();
                case STICKERS_CACHE:
                    return repository.getStickersCacheDir();
                default:
                    return repository.getSharedImagesDir();
            }
        }

        @Override
        protected LoadPreviewCommandWithoutCookie createCommand(ImageParameters data, Context context, String account,
                                                                FolderState folderState, FileOutputStream outputStream, int hashCode) {
            // The command writes into the output stream it is handed and is built from the image
            // url, the account, the folder state and the hashCode argument.
            return new LoadPreviewCommandWithoutCookie(outputStream, context,
                    new LoadPreviewCommand.Params(data.getUrl(), account, folderState), hashCode);
        }
    }

    /**
     * Reads an image without the account's authorization: one of this device (a content or file
     * uri, or a plain path), or one on the web (an http or https address, which the remote
     * downloader given fetches without the account's cookie).
     */
    private static class LocalImageDownloader implements ImageDownloader {

        private final ImageDownloader remote;

        LocalImageDownloader(ImageDownloader remote) {
            this.remote = remote;
        }

        @Override
        public Result downloadToStream(ImageParameters imageParameters, Context context, int width, int height) {
            String url = imageParameters.getUrl();
            // A null url can be neither parsed nor opened, so it fails at once instead of
            // throwing.
            if (url == null) {
                return Result.failure(new IOException("No image path"));
            }
            try {
                Uri uri = Uri.parse(url);
                // The scheme is null for a plain path such as /sdcard/a.jpg, which skips both
                // checks below and is opened as a file.
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return remote.downloadToStream(imageParameters, context, width, height);
                }
                // Content and android.resource uris are opened through the content resolver, which
                // may return null or throw SecurityException. The result then carries only the
                // stream, as there is no file to hand back.
                if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                    InputStream stream = context.getContentResolver().openInputStream(uri);
                    if (stream == null) {
                        return Result.failure(new IOException("Can't open " + url));
                    }
                    return new Result(true, stream);
                }
                File file = new File(ContentResolver.SCHEME_FILE.equals(scheme) ? uri.getPath() : url);
                // A missing or unreadable file makes FileInputStream throw FileNotFoundException,
                // an IOException, which the catch turns into a failure result.
                return new Result(true, new FileInputStream(file), file);
            } catch (IOException | SecurityException e) {
                return Result.failure(e);
            }
        }

        @Override
        public Date getExpiredDate() {
            // A local image carries no expiry date here.
            return null;
        }

        @Override
        public DataSource getSourceType() {
            // Always LOCAL, including for http and https urls that are passed on to the remote
            // downloader.
            return DataSource.LOCAL;
        }
    }
}
