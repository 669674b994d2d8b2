/*
 * Supplies one downloader per image source; GlideImageLoader picks among them per load method.
 */
package ru.pelraro.imageloader;

public interface ImageDownloaderFactory {
    ImageDownloader getAvatarDownloader();

    ImageDownloader getSharedDownloader();

    ImageDownloader getLocalDownloader();

    ImageDownloader getAccountDownloader();

    ImageDownloader getStickersDownloader();

    ImageDownloader getAlbumDownloader();

    ImageDownloader getLegacyDownloader();
}
