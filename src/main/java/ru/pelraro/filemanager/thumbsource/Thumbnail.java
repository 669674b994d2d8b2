package ru.pelraro.filemanager.thumbsource;

import android.graphics.Point;
import android.net.Uri;

/**
 * Media store item shown in the picker; an image or a video.
 */
public interface Thumbnail {
	// Media store id
	public long getId();

	/**
	 * Null when the media store has no usable width or height.
	 */
	public Point getDimensions();

	// File uri built from the media path
	public Uri getUri();

	public interface PlaybackData {
		long getDuration();
	}

	/**
	 * Always 0 for videos.
	 */
	public int getOrientation();

	public String getBucketName();

	public long getBucketId();

	long getDateModified();

	/**
	 * @return content uri of this media item as a string
	 */
	String getContentUriString();

	long getSize();

	/**
	 * Null for images. Only videos carry a duration.
	 */
	PlaybackData getPlaybackData();
}
