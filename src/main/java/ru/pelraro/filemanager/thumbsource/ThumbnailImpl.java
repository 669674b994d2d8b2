/*
 * A value object for one media store item, filled from a ThumbnailBuilder whose values are copied
 * once in the constructor. It has no setters, so a built instance does not change. equals and
 * hashCode depend only on the media store id.
 */
package ru.pelraro.filemanager.thumbsource;

import android.graphics.Point;
import android.net.Uri;

import java.io.File;

public class ThumbnailImpl implements Thumbnail {

	private Point dimensions;
	private final long id;
	private final long bucketId;
	private final long dateModified;
	private final String path;

	private final String bucketName;
	private final int orientation;
	private PlaybackData playbackData;
	private final String contentUri;
	private final long size;

	/**
	 * Copies the builder's current values, so later setter calls on the builder do not affect this
	 * instance.
	 */
	public ThumbnailImpl(ThumbnailBuilder builder) {
		id = builder.id;
		dimensions = builder.dimensions;
		orientation = builder.orientation;
		bucketId = builder.bucketId;
		bucketName = builder.bucketName;
		playbackData = builder.playbackData;
		path = builder.path;
		dateModified = builder.dateModified;
		contentUri = builder.contentUri;
		size = builder.size;
	}

	public static ThumbnailBuilder builder() {
		return new ThumbnailBuilder();
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public Point getDimensions() {
		return dimensions;
	}

	@Override
	public Uri getUri() {
		// The file URI is built from the stored path on every call rather than stored.
		return Uri.fromFile(new File(path));
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	@Override
	public String getBucketName() {
		return bucketName;
	}

	@Override
	public long getBucketId() {
		return bucketId;
	}

	@Override
	public long getDateModified() {
		return dateModified;
	}

	@Override
	public String getContentUriString() {
		return contentUri;
	}

	@Override
	public long getSize() {
		return size;
	}

	@Override
	public PlaybackData getPlaybackData() {
		return playbackData;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ThumbnailImpl thumbnail = (ThumbnailImpl) o;

		// Only the id is compared, so two items with the same id are equal even if their other
		// fields differ.
		if (id != thumbnail.id)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR of its two halves, matching equals; for example,
		// id 0x100000002 gives 1 ^ 2 = 3.
		return (int) (id ^ (id >>> 32));
	}

	/**
	 * Mutable and reusable: each build() takes a snapshot, and a value that is not set again
	 * carries over to the next build. Fields never set stay at 0 or null.
	 */
	public static class ThumbnailBuilder {
		private long id;
		private Point dimensions;
		private int orientation;
		private long bucketId;
		private String bucketName;
		private PlaybackData playbackData;

		private long dateModified;
		private String path;
		private String contentUri;
		private long size;

		public ThumbnailBuilder setId(long id) {
			this.id = id;
			return this;
		}

		public ThumbnailBuilder setPath(String path) {
			this.path = path;
			return this;
		}

		public ThumbnailBuilder setDimensions(Point dimensions) {
			this.dimensions = dimensions;
			return this;
		}

		public ThumbnailBuilder setDateModified(long dateModified) {
			this.dateModified = dateModified;
			return this;
		}

		public ThumbnailBuilder setOrientation(int orientation) {
			this.orientation = orientation;
			return this;
		}

		public ThumbnailBuilder setBucketId(long bucketId) {
			this.bucketId = bucketId;
			return this;
		}

		public ThumbnailBuilder setBucketName(String bucketName) {
			this.bucketName = bucketName;
			return this;
		}

		public ThumbnailBuilder setPlaybackData(PlaybackData playbackData) {
			this.playbackData = playbackData;
			return this;
		}

		public ThumbnailBuilder setContentUri(String uri) {
			this.contentUri = uri;
			return this;
		}

		public ThumbnailBuilder setSize(long size) {
			this.size = size;
			return this;
		}

		public ThumbnailImpl build() {
			return new ThumbnailImpl(this);
		}
	}
}
