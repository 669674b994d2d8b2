/*
 * Unchecked exception whose message records diagnostics for a failed bitmap decode. The Builder
 * adds file, bitmap-option and cache-size sections in call order. build then appends the data and
 * image cache sizes and a heap snapshot, and creates the exception with the original cause.
 * HolderException is a checked exception that only carries a Builder.
 */
package ru.pelraro.imageloader;

import java.io.File;

import ru.pelraro.utils.MemoryUtils;

public class DecodeBitmapFileMemoryError extends RuntimeException {

    public DecodeBitmapFileMemoryError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class HolderException extends Exception {

        private Builder mBuilder;

        public HolderException(DecodeBitmapFileMemoryError.Builder builder) {
            this.mBuilder = builder;
        }

        public Builder getBuilder() {
            return mBuilder;
        }
    }

    public static class Builder {
        /**
         * Sections are appended in call order, separated only by their leading labels.
         */
        private StringBuilder message = new StringBuilder();
        private Throwable cause;

        public Builder(Throwable cause) {
            this.cause = cause;
        }

        public Builder appendFileInfo(File file) {
            // Writes the absolute path; the size is added only when the file exists, formatted in
            // the default locale, so the decimal separator can be a comma.
            message.append(" FILE INFO: filename = ").append(file.getAbsoluteFile()).append(" ,");
            if (file.exists()) {
                message.append(String.format(" size = %.2fMB", MemoryUtils.toMegabytes(file.length())));
            }
            return this;
        }

        /**
         * Takes height before width for both pairs, and the message lists inSampleSize last.
         */
        public Builder appendBitmapOptions(int outHeight, int outWidth, int inSampleSize, int requestedHeight, int requestedWidth) {
            message.append(" BITMAP OPTIONS: ").append("outHeight = ").append(outHeight).append(" outWidth = ")
                    .append(outWidth).append(" requestedSize().mHeight = ").append(requestedHeight)
                    .append(" getRequestedSize().mWidth = ").append(requestedWidth).append(" inSampleSize = ").append(inSampleSize);

            return this;
        }

        public Builder appendCacheSize(String cacheType, long cacheSize) {

            message.append(" CACHE SIZE: ").append("cache type: ").append(cacheType).append(" cache size = ").append(cacheSize);
            return this;
        }

        public DecodeBitmapFileMemoryError build(CacheSizeInfo cacheSize) {
            // Each call appends the cache and memory sections to the same message again, so a
            // second build repeats them.
            appendCacheInfo(cacheSize);
            message.append(buildMemoryInfo());
            return new DecodeBitmapFileMemoryError(message.toString(), cause);
        }

        private DecodeBitmapFileMemoryError.Builder appendCacheInfo(CacheSizeInfo cacheSize) {
            // The data cache size is labelled "mail cache" and the image cache size "image memory
            // cache".
            appendCacheSize("mail cache", cacheSize.getDataCacheSize());
            appendCacheSize("image memory cache", cacheSize.getImageCacheSize());
            return this;
        }

        private String buildMemoryInfo() {
            String format = " MEMORY INFO: "
                    + "debug.heap native: allocated %.2fMB of %.2fMB ( %.2fMB free) "
                    + " debug.memory: allocated: %.2fMB of %.2fMB (%.2fMB free)";
            // Native heap figures come from android.os.Debug; the Java figures come from Runtime,
            // with totalMemory shown as allocated out of maxMemory.
            return String.format(format,
                    MemoryUtils.toMegabytes(android.os.Debug.getNativeHeapAllocatedSize()),
                    MemoryUtils.toMegabytes(android.os.Debug.getNativeHeapSize()),
                    MemoryUtils.toMegabytes(android.os.Debug.getNativeHeapFreeSize()),
                    MemoryUtils.toMegabytes(Runtime.getRuntime().totalMemory()),
                    MemoryUtils.toMegabytes(Runtime.getRuntime().maxMemory()),
                    MemoryUtils.getFreeMemoryMegabytes());
        }

    }
}
