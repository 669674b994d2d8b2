/*
 * Builds the thumbnail list from the media store. It queries images and then videos, newest first,
 * optionally restricted to chosen buckets and to a row count. Valid rows whose files still exist
 * become Thumbnail objects, and the two sorted lists are merged into one by modification time. One
 * IndexCachingCursorWrapper serves both queries and is closed at the end. Queries use Bundle
 * arguments where SdkUtils reports support and a SQL sort string otherwise; any exception yields
 * an empty list.
 */
package ru.pelraro.filemanager.thumbsource;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.filemanager.models.IndexCachingCursorWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.SdkUtils;

@LogConfig(logTag = "ContentProviderSource", logLevel = Level.D)
public class ContentProviderSource implements ThumbnailSource {

	private static final String[] imageColumns = new String[] { MediaStore.Images.Media._ID,
			MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED,
			MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.SIZE, };

	private static final String[] videoColumns = new String[] { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.SIZE, };
	private final Log log = Log.getLog(ContentProviderSource.class);

	private final BitmapLoader bitmapLoader;
	private final Context context;

	public ContentProviderSource(Context context) {
		this.context = context;
		bitmapLoader = new BitmapLoader(context);
	}

	@Override
	public List<Thumbnail> getThumbnails() {
		// A limit of 0 means no row limit.
		return getThumbnails(0);
	}

	@Override
	public List<Thumbnail> getThumbnails(Selection selection) {
		return queryThumbnails(0, selection);
	}

	@Override
	public List<Thumbnail> getThumbnails(int limit) {
		return queryThumbnails(limit, null);
	}

	public List<Thumbnail> queryThumbnails(int limit, Selection selection) {
		IndexCachingCursorWrapper cursor = null;
		try {
			// If a query returns null, the wrapper reports a count of 0 and yields no rows, so
			// that media type adds nothing.
			cursor = createCursorWrapper(context, queryImages(limit, selection));
			List<Thumbnail> imageThumbnails = new ArrayList<Thumbnail>(cursor.getCount());
			collectThumbnails(cursor, false, imageThumbnails);

			// setCursor closes the image cursor before the video rows are read, and the finally
			// block closes whichever cursor is current.
			cursor.setCursor(queryVideos(limit, selection));
			List<Thumbnail> videoThumbnails = new ArrayList<Thumbnail>(cursor.getCount());
			collectThumbnails(cursor, true, videoThumbnails);

			// Each query applies the limit on its own, so up to limit rows of each type arrive;
			// the merge trims the total back to limit.
			return mergeSorted(imageThumbnails, videoThumbnails, limit, new ModifiedTimeDescComparator());
		} catch (Exception e) {
			log.d("error loading pics", e);
			return Collections.emptyList();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	protected IndexCachingCursorWrapper createCursorWrapper(Context context, Cursor cursor) {
		return new IndexCachingCursorWrapper(context, cursor);
	}

	private <T> List<T> mergeSorted(List<T> list1, List<T> list2, int limit, Comparator<T> comparator) {
		int index1 = 0;
		int index2 = 0;
		int i = 0;
		// A limit that is not positive is replaced by the combined size, so every element is kept.
		if (limit <= 0) {
			limit = list1.size() + list2.size();
		}
		List<T> result = new ArrayList<T>(limit);
		while (index1 < list1.size() && index2 < list2.size() && i < limit) {
			// The comparator orders by ascending date, so a positive result means the list1 item
			// is newer and goes first, which makes the result newest first. Ties take the list2
			// item. Example: list1 dates [30,10] and list2 [20] give 30 and 20 here, then 10 from
			// the tail.
			if (comparator.compare(list1.get(index1), list2.get(index2)) > 0) {
				result.add(list1.get(index1++));
			} else {
				result.add(list2.get(index2++));
			}
			i++;
		}
		// Processing tails
		if (i < limit) {
			if (index1 < list1.size()) {
				result.addAll(list1.subList(index1, Math.min(list1.size(), index1 + limit - i)));
			} else if (index2 < list2.size()) {
				result.addAll(list2.subList(index2, Math.min(list2.size(), index2 + limit - i)));
			}
		}

		return result;
	}

	private static class ModifiedTimeDescComparator implements Serializable, Comparator<Thumbnail> {
		private static final long serialVersionUID = 6115987669512332594L;

		@Override
		public int compare(Thumbnail object1, Thumbnail object2) {
			if (object1 == object2) {
				return 0;
			}
			// Ascending by date; mergeSorted depends on this direction when it picks the element
			// that compares greater.
			return Long.valueOf(object1.getDateModified()).compareTo(object2.getDateModified());
		}
	}

	private void collectThumbnails(IndexCachingCursorWrapper cursor, boolean isVideo, List<Thumbnail> thumbnails) {
		ThumbnailImpl.ThumbnailBuilder builder = ThumbnailImpl.builder();
		// One builder serves every row, and each setter overwrites the previous row's value.
		// Because isVideo is fixed for the whole call, playback data never carries over from
		// videos to images.
		while (cursor.moveToNext()) {
			// Rows without a path, with a negative date, or whose file FileUtils.exists rejects
			// are skipped.
			if (cursor.isValid() && FileUtils.exists(cursor.getPath())) {
				builder.setId(cursor.getId()).setBucketId(cursor.getBucketId()).setBucketName(cursor.getBucketName())
						.setPath(cursor.getPath()).setOrientation(cursor.getOrientation())
						.setDateModified(cursor.getDateModified()).setContentUri(cursor.getContentUri(isVideo))
						.setSize(cursor.getSize());

				builder.setDimensions(cursor.getDimensions());

				if (isVideo) {
					builder.setPlaybackData(cursor.getPlaybackData());
				}

				thumbnails.add(builder.build());
			}
		}
	}

	private Cursor queryVideos(int limit, Selection selection) {
		if (SdkUtils.isVideoQueryBundleSupported()) {
			return queryWithBundle(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoColumns(), limit, selection);
		} else {
			return queryLegacy(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoColumns(), limit, selection);
		}
	}

	private Cursor queryImages(int limit, Selection selection) {
		if (SdkUtils.isImageQueryBundleSupported()) {
			return queryWithBundle(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageColumns(), limit, selection);
		}
		return queryLegacy(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageColumns(), limit, selection);
	}

	private Cursor queryLegacy(Uri uri, String[] projection, int limit, Selection selection) {
		// This form of query has no separate limit argument, so the limit is appended to the sort
		// order string, giving "date_modified DESC  LIMIT 50" for a limit of 50.
		return context.getContentResolver().query(uri, projection, buildSelectionClause(selection), null,
				getSortOrder() + buildLimitClause(limit));
	}

	private Cursor queryWithBundle(Uri uri, String[] projection, int limit, Selection selection) {
		Bundle queryArgs = new Bundle();

		String sqlSelection = buildSelectionClause(selection);
		if (sqlSelection != null) {
			queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, sqlSelection);
		}

		// The images column name also works for videos, because both collections name this column
		// date_modified.
		queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[] {MediaStore.Images.Media.DATE_MODIFIED});
		queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);

		if (limit > 0) {
			queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
		}

		return context.getContentResolver().query(uri, projection, queryArgs, null);
	}

	private String buildLimitClause(int limit) {
		return (limit > 0) ? " LIMIT " + limit : "";
	}

	private String buildSelectionClause(Selection selection) {
		String clause = null;
		if (selection != null) {
			// For bucket ids 3 and 7 this builds "bucket_id IN (3,7)"; setLength cuts off the
			// trailing comma.
			StringBuilder sbClause = new StringBuilder(MediaStore.Images.ImageColumns.BUCKET_ID);
			sbClause.append(" IN (");
			for (Long id : selection.getBucketIds()) {
				sbClause.append(id);
				sbClause.append(",");
			}
			sbClause.setLength(sbClause.length() - 1);

			sbClause.append(")");
			clause = sbClause.toString();
		}
		return clause;
	}

	private String[] getVideoColumns() {
		// Width and height are added after the base columns, so getDimensions can find them by
		// name.
		return appendColumns(videoColumns, MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT);
	}

	private String[] getImageColumns() {
		return appendColumns(imageColumns, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT);
	}

	private String[] appendColumns(String[] base, String col1, String col2) {
		List<String> columns = new ArrayList<String>();
		columns.addAll(Arrays.asList(base));
		columns.add(col1);
		columns.add(col2);
		return columns.toArray(new String[columns.size()]);
	}

	private String getSortOrder() {
		return MediaStore.Video.Media.DATE_MODIFIED + " DESC ";
	}
}
