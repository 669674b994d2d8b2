package ru.pelraro.imageloader;

/**
 * Hands out ImageLoader instances per account and manages the caches they share.
 */
public interface ImageLoaderRepository {

    ImageLoader getDefaultImageLoader();

    ImageLoader getImageLoader(String account);

    ImageLoader getAccountImageLoader(String account);

    void clearCache();

    void trimCache();

    void releaseResources();

    long getCacheSize();

    StickersImageLoader getStickersImageLoader();

    SafeAvatarLoader getSafeAvatarLoader(String email);

    /**
     * The name the mail list rows ask for the sender's avatar loader under.
     */
    default SafeAvatarLoader getAvatarLoader(String email) {
        return getSafeAvatarLoader(email);
    }
}
