/*
 * Wraps a ContentResolver bound to one base Uri. List operations use the base Uri, and item
 * operations address one row by appending the key as an extra path segment. Counts, Uris and
 * cursors come straight from the resolver.
 */
package ru.pelraro.imageloader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class ImageParametersProvider {
    private final ContentResolver resolver;
    private final Uri baseUri;

    public ImageParametersProvider(ContentResolver resolver, Uri baseUri) {
        this.resolver = resolver;
        this.baseUri = baseUri;
    }

    /**
     * Returns the resolver's count of updated rows. The selection is left null, so the item Uri
     * alone picks the row.
     */
    public int updateItem(String key, ContentValues contentValues) {
        return resolver.update(buildItemUri(key), contentValues, null, null);
    }

    public Uri insert(ContentValues contentValues) {
        return resolver.insert(baseUri, contentValues);
    }

    public final int deleteWhere(String selection, String[] selectionArgs) {
        return resolver.delete(baseUri, selection, selectionArgs);
    }

    public final int deleteItemWhere(String key, String selection, String[] selectionArgs) {
        return resolver.delete(buildItemUri(key), selection, selectionArgs);
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(baseUri, projection, selection, selectionArgs, sortOrder);
    }

    public Cursor queryItem(String key, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(buildItemUri(key), projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Keeps the base Uri's path and adds the key as the last segment, so a key of 48 addresses the
     * base path followed by /48.
     */
    private Uri buildItemUri(String key) {
        return baseUri.buildUpon().appendPath(key).build();
    }
}
