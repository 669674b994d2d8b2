package ru.pelraro.logic.content;

import ru.pelraro.imageloader.ImageDownloader;

/**
 * The content of a loaded myTarget ad that a big banner shows: texts, rating, icon and image, and
 * the downloader that fetches the images.
 */
public interface MyTargetAd {

    String getTitle();

    String getDescription();

    /**
     * A negative rating means the ad has none.
     */
    double getRating();

    String getIconUrl();

    String getImageUrl();

    ImageDownloader getAvatarDownloader();
}
