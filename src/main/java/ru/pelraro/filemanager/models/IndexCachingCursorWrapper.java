/*
 * Reads thumbnail fields from the current row of a media store cursor and remembers each column
 * index by name, so later rows skip the lookup. setCursor swaps the cursor, closes the previous
 * one and clears the index cache. Callers advance with moveToNext, read the getters on each row,
 * and then call close. Optional columns that are missing yield default values instead of reads.
 */
package ru.pelraro.filemanager.models;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ru.filemanager.R;
import ru.pelraro.filemanager.thumbsource.Thumbnail;

public class IndexCachingCursorWrapper {
    private Cursor cursor;
    /**
     * Also holds -1 for columns absent from the cursor, so a missing column is looked up only
     * once.
     */
    private Map<String, Integer> columnIndexCache;
    private final String defaultBucketName;

    public IndexCachingCursorWrapper(Context context, Cursor cursor) {
        defaultBucketName = context.getString(R.string.default_bucket_name);
        this.cursor = cursor;
        columnIndexCache = new HashMap<String, Integer>();
    }

    public void setCursor(Cursor cursor) {
        // Setting the same cursor again does nothing, so the cursor in use is never closed under
        // the caller.
        if (this.cursor == cursor) {
            return;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        // Indices belong to the old cursor's projection and must not carry over to the new one.
        clearColumnCache();
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    private void clearColumnCache() {
        columnIndexCache.clear();
    }

    public String getBucketName() {
        int bucketColumnIndex = getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
        String bucketName = cursor.getString(bucketColumnIndex);
        // Null or empty bucket names fall back to the localized default bucket name.
        if (TextUtils.isEmpty(bucketName)) {
            bucketName = defaultBucketName;
        }
        return bucketName;
    }

    public long getDateModified() {
        return cursor.getLong(getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
    }

    public String getPath() {
        return cursor.getString(getColumnIndex(MediaStore.MediaColumns.DATA));
    }

    public long getId() {
        return cursor.getLong(getColumnIndex(MediaStore.MediaColumns._ID));
    }

    public long getBucketId() {
        return cursor.getLong(getColumnIndex("bucket_id"));
    }

    public Thumbnail.PlaybackData getPlaybackData() {
        int columnIndex = getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
        // Image projections have no duration column, so image rows get a duration of 0.
        long duration = (columnIndex != -1) ? cursor.getLong(columnIndex) : 0;
        return new PlaybackDataImpl(duration);
    }

    public Point getDimensions() {
        Point dimensions;
        int colWidth = getColumnIndex(MediaStore.MediaColumns.WIDTH);
        int colHeight = getColumnIndex(MediaStore.MediaColumns.HEIGHT);
        if (colWidth == -1 || colHeight == -1) {
            dimensions = null;
        } else {
            int width = cursor.getInt(colWidth);
            int height = cursor.getInt(colHeight);
            // Either value being 0 gives null instead of a zero-sized point; for example, 1920 by
            // 0 returns null.
            dimensions = (width == 0 || height == 0) ? null : new Point(width, height);
        }
        return dimensions;
    }

    public int getOrientation() {
        int columnIndex = getColumnIndex(MediaStore.MediaColumns.ORIENTATION);
        return (columnIndex != -1) ? cursor.getInt(columnIndex) : 0;
    }

    /**
     * The row id is appended to the external video or image collection URI; for example, id 42
     * adds /42 to the end.
     */
    public String getContentUri(boolean isVideo) {
        Uri uri = isVideo ?
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getId()) :
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getId());

        return uri.toString();
    }

    public long getSize() {
        int colIndex = getColumnIndex(MediaStore.MediaColumns.SIZE);
        return (colIndex != -1) ? cursor.getLong(colIndex) : 0;
    }

    private static class PlaybackDataImpl implements Thumbnail.PlaybackData {
        private long duration;

        public PlaybackDataImpl(long duration) {
            this.duration = duration;
        }

        @Override
        public long getDuration() {
            return duration;
        }
    }

    /**
     * A row counts as valid only when it has a file path and a modification time that is not
     * negative.
     */
    public boolean isValid() {
        return (getPath() != null && getDateModified() >= 0);
    }

    public boolean moveToNext() {
        // A null cursor behaves as an empty one, like getCount below.
        return cursor != null && cursor.moveToNext();
    }

    public void close() {
        clearColumnCache();
        if (cursor != null) {
            cursor.close();
        }
    }

    protected int getColumnIndex(String colName) {
        Integer columnIndex = columnIndexCache.get(colName);
        if (columnIndex == null) {
            // The first lookup for a name hits the cursor, and every later call reads the cached
            // value.
            columnIndex = cursor.getColumnIndex(colName);
            columnIndexCache.put(colName, columnIndex);
        }
        return columnIndex;
    }

    public int getCount() {
        return cursor != null ? cursor.getCount() : 0;
    }
}
