/*
 * Describes one drawable resource for the cache as a key, a drawable URL and a screen-size type,
 * and can travel in a Parcel or through Java serialization. writeToParcel and the private Parcel
 * constructor handle the three strings in the same order. getWeight ranks entries by whether a
 * screen-size type is set.
 */
package ru.pelraro.logic.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import ru.pelraro.data.cache.ResEntry;

public class DrawableResEntry implements Parcelable, Serializable, ResEntry {
	private static final long serialVersionUID = 2564681300543856846L;

	private String mKey;
	private String mDrawableUrl;
	private String mScreenSizeType;

	/**
	 * Leaves all three fields null; equals, hashCode and getWeight accept that.
	 */
	public DrawableResEntry() {}

	public DrawableResEntry(String key, String drawableUrl, String screenSizeType) {
		mKey = key;
		mDrawableUrl = drawableUrl;
		mScreenSizeType = screenSizeType;
	}

	public String getDrawableUrl() {
		return mDrawableUrl;
	}

	public String getKey() {
		return mKey;
	}

	public String getScreenSizeType() {
		return mScreenSizeType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order of key, URL and screen-size type must match the read order in the Parcel
		// constructor; changing only one side mixes the fields up.
		dest.writeString(mKey);
		dest.writeString(mDrawableUrl);
		dest.writeString(mScreenSizeType);
	}

	public static final Parcelable.Creator<DrawableResEntry> CREATOR = new Parcelable.Creator<DrawableResEntry>() {
		@Override
		public DrawableResEntry createFromParcel(Parcel source) {
  			return new DrawableResEntry(source);
  		}
  		
		@Override
  		public DrawableResEntry[] newArray(int size) {
  			return new DrawableResEntry[size];
  		}
  	};
  	
  	private DrawableResEntry(Parcel source) {
  		mKey = source.readString();
  		mDrawableUrl = source.readString();
  		mScreenSizeType = source.readString();
  	}

	@Override
	public int getWeight() {
		// Returns 1 when the screen-size type is null or empty and 0 otherwise; for example, ""
		// gives 1 and any non-empty type gives 0.
		return TextUtils.isEmpty(getScreenSizeType()) ? 1 : 0;
	}

	@Override
	public String toString() {
		return "DrawableResEntry{" +
				"mKey='" + mKey + '\'' +
				", mDrawableUrl='" + mDrawableUrl + '\'' +
				", mScreenSizeType='" + mScreenSizeType + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DrawableResEntry)) return false;

		DrawableResEntry that = (DrawableResEntry) o;

		// All three fields are compared null-safely and match the fields hashed below.
		if ((mKey != null ? (!mKey.equals(that.mKey)) : (that.mKey != null))) return false;
		if ((mDrawableUrl != null ? (!mDrawableUrl.equals(that.mDrawableUrl)) : (that.mDrawableUrl != null)))
			return false;
		if (mScreenSizeType != null ? !mScreenSizeType.equals(that.mScreenSizeType) : that.mScreenSizeType != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = mKey != null ? mKey.hashCode() : 0;
		result = 31 * result + (mDrawableUrl != null ? mDrawableUrl.hashCode() : 0);
		result = 31 * result + (mScreenSizeType != null ? mScreenSizeType.hashCode() : 0);
		return result;
	}
}
