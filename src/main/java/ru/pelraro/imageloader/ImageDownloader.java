/*
 * Contract for a source that turns ImageParameters into a byte stream at a requested size,
 * reporting an expiry date and the Glide data source it counts as; Result carries each outcome.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Date;

public interface ImageDownloader {

    /**
     * Outcome of one download: a success flag, the stream to decode, an optional file and an
     * optional error.
     */
    final class Result {
        private final boolean success;
        private final InputStream stream;
        private final File file;
        private Exception error;

        public Result(boolean success, InputStream stream) {
            this(success, stream, null);
        }

        public Result(boolean success, InputStream stream, File file) {
            this(success, stream, file, null);
        }

        public Result(boolean success, InputStream stream, File file, Exception e) {
            this.success = success;
            this.stream = stream;
            this.file = file;
            this.error = e;
        }

        public boolean isSuccess() {
            return success;
        }

        public Exception getError() {
            return error;
        }

        public InputStream getStream() {
            return stream;
        }

        /**
         * A failure still carries an empty, non-null stream, so code that reads the stream without
         * checking isSuccess sees zero bytes rather than a null.
         */
        public static Result failure(Exception e) {
            return new Result(false, new ByteArrayInputStream(new byte[0]), null, e);
        }
    }

    Result downloadToStream(ImageParameters imageParameters, Context context,
            int width, int height);

    Date getExpiredDate();

    DataSource getSourceType();
}
