package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

/**
 * One tile of the picker's thumbnail strip: the media item's id, whether it is picked, the shape
 * of its preview (aspect ratio and orientation) and, for a video, its length in seconds (zero or
 * less for a still image).
 */
public class ThumbnailViewModel {

	private final long id;
	private final boolean checked;
	private final float aspectRatio;
	private final int orientation;
	private final long durationSeconds;

	public ThumbnailViewModel(long id, boolean checked, float aspectRatio, int orientation, long durationSeconds) {
		this.id = id;
		this.checked = checked;
		this.aspectRatio = aspectRatio;
		this.orientation = orientation;
		this.durationSeconds = durationSeconds;
	}

	public long getId() {
		return id;
	}

	public boolean isChecked() {
		return checked;
	}

	public float getAspectRatio() {
		return aspectRatio;
	}

	public int getOrientation() {
		return orientation;
	}

	public long getDurationSeconds() {
		return durationSeconds;
	}
}
