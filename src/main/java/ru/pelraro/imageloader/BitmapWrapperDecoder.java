/*
 * Glide decoder that turns an image stream into a BitmapWithDimensions. The bitmap is decoded at
 * the requested size by a StreamBitmapDecoder. The image's original pixel size is read first and
 * travels with the bitmap. To read that size, the decoder decodes only the bounds, rewinds the
 * stream and then runs the full decode, so the stream must support mark and reset. It accepts
 * every source. The result is wrapped in a Resource whose size is the bitmap's byte count and
 * whose recycling returns the bitmap to the pool.
 */
package ru.pelraro.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.imageloader.StickersImageLoader.BitmapWithDimensions;
import ru.pelraro.util.log.Log;

public class BitmapWrapperDecoder implements ResourceDecoder {

    private static final Log LOG = Log.getLog(BitmapWrapperDecoder.class);

    private final Resources resources;
    private final StreamBitmapDecoder streamDecoder;
    private final BitmapPool bitmapPool;

    public BitmapWrapperDecoder(StreamBitmapDecoder streamDecoder, Resources resources, BitmapPool bitmapPool) {
        this.streamDecoder = streamDecoder;
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    public boolean canHandle(InputStream inputStream, Options options) throws IOException {
        // Accepts any stream unconditionally, so this decoder is used for every source it is
        // registered for.
        return true;
    }

    public Resource<BitmapWithDimensions> decodeWithDimensions(InputStream inputStream, int width, int height, Options options) throws IOException {
        // Must run before the full decode: it reads the header and then rewinds to the mark.
        Point imageSize = readDimensions(inputStream);

        // The width and height passed here are the requested target size; imageSize keeps the
        // original size.
        Resource<Bitmap> bitmapResource = streamDecoder.decode(inputStream, width, height, options);

        // A null resource from the stream decoder makes this method return null as well.
        if (bitmapResource != null) {
            return new ResourceBitmapWithDimensions(new BitmapWithDimensions(resources, bitmapResource.get(), imageSize), bitmapPool);
        } else {
            return null;
        }
    }

    private Point readDimensions(InputStream inputStream) {
        // mark inputStream, read image dimensions, reset
        inputStream.mark(10 * 1024 * 1024);

        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels;
        // decodeStream then returns null, which is ignored.
        BitmapFactory.Options bitmapDimensionsOpts = new BitmapFactory.Options();
        bitmapDimensionsOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, bitmapDimensionsOpts);

        // Reset the stream so that it can be decoded again
        try {
            // The mark allows 10 * 1024 * 1024 = 10,485,760 bytes of read-ahead. If reset fails,
            // it is only logged, and the full decode reads on from where bounds decoding stopped.
            inputStream.reset();
        } catch (IOException e) {
            LOG.d("InputStream.reset() exception", e);
        }

        Point imageSize = new Point();
        // If bounds decoding fails, BitmapFactory reports -1 for both sides, giving the point (-1,
        // -1).
        imageSize.set(bitmapDimensionsOpts.outWidth, bitmapDimensionsOpts.outHeight);

        return imageSize;
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
        // The cast needs the decoder to be registered for InputStream sources; any other type
        // throws ClassCastException.
        return canHandle((InputStream) source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
        return decodeWithDimensions((InputStream) source, width, height, options);
    }

    /**
     * Resource wrapper through which Glide sizes and recycles the decoded BitmapWithDimensions.
     */
    private static class ResourceBitmapWithDimensions implements Resource<BitmapWithDimensions> {

        private final BitmapWithDimensions dimensions;
        private final BitmapPool bitmapPool;

        private ResourceBitmapWithDimensions(BitmapWithDimensions bitmapWithDimensions, BitmapPool bitmapPool) {
            dimensions = bitmapWithDimensions;
            this.bitmapPool = bitmapPool;
        }

        public BitmapWithDimensions getDimensions() {
            return dimensions;
        }

        @Override
        public Class<BitmapWithDimensions> getResourceClass() {
            return BitmapWithDimensions.class;
        }

        @Override
        public BitmapWithDimensions get() {
            return getDimensions();
        }

        @Override
        public int getSize() {
            // Counts the bitmap's bytes; for example a 100x100 ARGB_8888 bitmap counts 40,000.
            return Util.getBitmapByteSize(dimensions.getBitmap());
        }

        @Override
        public void recycle() {
            // Hands the bitmap back to the pool for reuse, so the wrapped drawable must not be
            // drawn afterwards.
            bitmapPool.put(dimensions.getBitmap());
        }
    }

}
