/*
 * Decodes an image file at a reduced sample size so the result comes near a requested size. It
 * works in two passes: the first reads only the bounds, the second reads the pixels. The sample
 * size starts from the smaller of the two side ratios and is then raised until the decoded pixel
 * count is no more than twice the requested area.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ImageResizer", logLevel = Level.D)
public abstract class ImageResizer {
    private static final Log LOG = Log.getLog(ImageResizer.class);

    public static Bitmap decodeSampledBitmap(String path, int desiredWidth, int desiredHeight)
            throws DecodeBitmapFileMemoryError.HolderException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, desiredWidth, desiredHeight);
        // Kept together with the raw dimensions below, so an out-of-memory report can state what
        // was attempted.
        final int initialSampleSize = options.inSampleSize;
        options.inMutable = true;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Read before the full decode, because that decode rewrites outHeight and outWidth with
        // the decoded size.
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            DecodeBitmapFileMemoryError.Builder builder = new DecodeBitmapFileMemoryError.Builder(e);
            builder.appendFileInfo(new File(path))
                    .appendBitmapOptions(rawHeight, rawWidth, initialSampleSize, desiredHeight, desiredWidth);
            throw new DecodeBitmapFileMemoryError.HolderException(builder);
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        LOG.d("calculateInSampleSize[rawWidht=" + width + ", rawHeight=" + height + "]");
        // An image no larger than the request on both sides keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Example with a raw image of 300x100 and a request of 100x100. The ratios are 1 and
            // 3, so the sample size starts at 1. 30000 pixels exceed the cap of 20000, so it rises
            // to 2, and 30000/4 = 7500 stops the loop.
            while (totalPixels / (inSampleSize *inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Pairs a decode flag with a bitmap. Equality and hash code depend only on the bitmap, and two
     * null bitmaps count as equal.
     */
    public static class BitmapDecodeResult {

        private boolean decoded = false;
        private Bitmap bitmap = null;

        @Override
        public int hashCode() {
            return bitmap != null ? bitmap.hashCode() : 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BitmapDecodeResult that = (BitmapDecodeResult) o;

            return bitmap != null ? bitmap.equals(that.bitmap) : that.bitmap == null;

        }
    }
}
