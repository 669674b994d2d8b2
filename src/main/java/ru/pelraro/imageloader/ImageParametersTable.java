/*
 * Names the columns of the image parameters store and converts between ImageParameters and its
 * rows, working through the ImageParametersProvider found by the Locator. updateOrInsert is an
 * upsert keyed by getKey: it looks the key up as an item Uri, updates that row when the cursor has
 * rows, and inserts otherwise. fromCursor rebuilds an object from a row and restores the cache
 * metadata through setters after construction.
 */
package ru.pelraro.imageloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "ImageParametersTable", logLevel = Level.D)
public class ImageParametersTable {

    public static final String ID = "_id";
    public static final String URL = "url";
    public static final String ACCOUNT = "account";
    public static final String DATA = "_data";
    public static final String EXPIRED_DATE = "expired_date";
    public static final String ETAG = "etag";
    public static final String MAX_AGE = "max_age";
    public static final String CACHE_TYPE = "cache_type";
    public static final String AVATAR_NAME = "avatar_name";
    public static final String AVATAR_EMAIL = "avatar_email";
    public static final String SIZE = "size";

    private static final Log LOG = Log.getLog(ImageParametersTable.class);

    public static ImageParametersProvider getProvider(Context context) {
        return Locator.from(context).locate(ImageParametersProvider.class);
    }

    /**
     * Makes two separate resolver calls: an existence query, then either an update or an insert.
     * The logged value is either the updated row count or the new row's Uri.
     */
    public static void updateOrInsert(Context context, ImageParameters imageParameters) {
        ContentValues values = toContentValues(imageParameters);
        ImageParametersProvider provider = getProvider(context);
        if (exists(imageParameters, context)) {
            int update = provider.updateItem(imageParameters.getKey(), values);
            LOG.d("updateOrInsert, update = " + update);
        } else {
            Uri uri = provider.insert(values);
            LOG.d("updateOrInsert, insert uri = " + uri);
        }
    }

    private static boolean exists(ImageParameters imageParameters, Context context) {
        // With no context the item is treated as absent.
        if (context == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            ImageParametersProvider provider = getProvider(context);
            cursor = provider.queryItem(imageParameters.getKey(), new String[]{ID}, null, null, null);

            // A null cursor counts as absent. The finally block closes the cursor on every path.
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static ImageParameters fromCursor(Cursor cursor) {
        String avatarEmail = cursor.getString(cursor.getColumnIndex(AVATAR_EMAIL));
        String avatarName = cursor.getString(cursor.getColumnIndex(AVATAR_NAME));
        int size = cursor.getInt(cursor.getColumnIndex(SIZE));
        String account = cursor.getString(cursor.getColumnIndex(ACCOUNT));
        String etag = cursor.getString(cursor.getColumnIndex(ETAG));
        long maxAge = cursor.getLong(cursor.getColumnIndex(MAX_AGE));
        String cacheType = cursor.getString(cursor.getColumnIndex(CACHE_TYPE));
        String url = cursor.getString(cursor.getColumnIndex(URL));

        // Uses the avatar constructor, so every rebuilt object is marked sampled. Its key comes
        // from the stored account, URL and size, so it matches the stored ID when those three are
        // unchanged.
        ImageParameters imageParameters = new ImageParameters(url, avatarEmail, avatarName, size, account);
        // The stored long is read as epoch milliseconds and wrapped as the expiry date.
        imageParameters.setExpiredDate(new Date(cursor.getLong(cursor.getColumnIndex(EXPIRED_DATE))));
        imageParameters.setMaxAge(maxAge);
        imageParameters.setEtag(etag);
        try {
            // The stored text is the enum constant's name, written by toString in toContentValues.
            // A name that matches no constant is logged, and the SHARED default is kept.
            imageParameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.valueOf(cacheType));
        } catch (IllegalArgumentException e) {
            LOG.e("Incorrect disk cache type in image parameters cacheType = " + cacheType, e);
        }
        return imageParameters;
    }

    private static ContentValues toContentValues(ImageParameters imageParameters) {
        ContentValues contentValues = new ContentValues();
        // The key is written as the ID, which is the value that exists and updateItem look up.
        contentValues.put(ID, imageParameters.getKey());
        contentValues.put(ACCOUNT, imageParameters.getAccount());
        contentValues.put(AVATAR_NAME, imageParameters.getName());
        contentValues.put(AVATAR_EMAIL, imageParameters.getAvatarEmail());
        contentValues.put(SIZE, imageParameters.getSize());
        contentValues.put(DATA, imageParameters.getDataPath());
        // Expiry is stored as epoch milliseconds, and only when a date is present.
        if (imageParameters.getExpiredDate() != null) {
            contentValues.put(EXPIRED_DATE, imageParameters.getExpiredDate().getTime());
        }
        contentValues.put(ETAG, imageParameters.getEtag());
        contentValues.put(MAX_AGE, imageParameters.getMaxAge());
        contentValues.put(CACHE_TYPE, imageParameters.getDiskCacheType().toString());
        contentValues.put(URL, imageParameters.getUrl());
        return contentValues;
    }
}
