/*
 * Maps Glide's DataSource constants one to one onto ImageLoader.ImageDataSource, with UNKNOWN for
 * null and for any constant not listed.
 */
package ru.pelraro.imageloader;

import com.bumptech.glide.load.DataSource;

/**
 * Turns the source Glide reports for a loaded image into the image loader's own one.
 */
final class DataSourceMapper {

    private DataSourceMapper() {
    }

    static ImageLoader.ImageDataSource map(DataSource dataSource) {
        // A switch on a null enum throws NullPointerException, so a missing source is handled here
        // first.
        if (dataSource == null) {
            return ImageLoader.ImageDataSource.UNKNOWN;
        }
        switch (dataSource) {
            case LOCAL:
                return ImageLoader.ImageDataSource.LOCAL;
            case REMOTE:
                return ImageLoader.ImageDataSource.REMOTE;
            case DATA_DISK_CACHE:
                return ImageLoader.ImageDataSource.DATA_DISK_CACHE;
            case RESOURCE_DISK_CACHE:
                return ImageLoader.ImageDataSource.RESOURCE_DISK_CACHE;
            case MEMORY_CACHE:
                return ImageLoader.ImageDataSource.MEMORY_CACHE;
            // Any other Glide source becomes UNKNOWN rather than failing.
            default:
                return ImageLoader.ImageDataSource.UNKNOWN;
        }
    }
}
