package ru.pelraro.imageloader.models;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;

/**
 * What Glide loads: the image's parameters and the downloader that fetches it. It is its own cache
 * key, and two models of equal parameters share a cache entry. On disk the image is kept under its
 * address, as Glide keeps an image loaded by its address, so a load of that address from the cache
 * finds what a model preloaded (the image loader's disk caches keep accounts apart).
 */
public class GlideModel implements Key {

    private final ImageParameters imageParameters;
    private final ImageDownloader downloader;

    public GlideModel(ImageParameters imageParameters, ImageDownloader downloader) {
        this.imageParameters = imageParameters;
        this.downloader = downloader;
    }

    public ImageParameters getImageParameters() {
        return imageParameters;
    }

    public ImageDownloader getDownloader() {
        return downloader;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        String url = imageParameters.getUrl();
        messageDigest.update((url != null ? url : imageParameters.getKey()).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideModel && imageParameters.equals(((GlideModel) o).imageParameters);
    }

    @Override
    public int hashCode() {
        return imageParameters.hashCode();
    }
}
