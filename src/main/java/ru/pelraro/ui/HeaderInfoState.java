/*
 * Keeps one mail's id and a flag of whether its showing was already reported, as a Parcelable so
 * it can go into saved state. isReported and setReported read and write the same flag as
 * isShownReported and setShownReported.
 */
package ru.pelraro.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reading state of one mail across screen recreation: its id and whether it was already
 * reported as shown.
 */
public class HeaderInfoState implements Parcelable {

	private final String mailId;
	private boolean shownReported;

	public HeaderInfoState(String mailId) {
		this.mailId = mailId;
	}

	protected HeaderInfoState(Parcel in) {
		mailId = in.readString();
		// Fields are read in the order writeToParcel writes them: the id, then the flag as one
		// byte, where any nonzero value means true.
		shownReported = in.readByte() != 0;
	}

	public String getMailId() {
		return mailId;
	}

	public boolean isShownReported() {
		return shownReported;
	}

	public void setShownReported(boolean shownReported) {
		this.shownReported = shownReported;
	}

	public boolean isReported() {
		return isShownReported();
	}

	public void setReported(boolean reported) {
		setShownReported(reported);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mailId);
		dest.writeByte((byte) (shownReported ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// Zero: the parcel holds only a string and a byte, no file descriptors.
		return 0;
	}

	public static final Creator<HeaderInfoState> CREATOR = new Creator<HeaderInfoState>() {
		@Override
		public HeaderInfoState createFromParcel(Parcel in) {
			return new HeaderInfoState(in);
		}

		@Override
		public HeaderInfoState[] newArray(int size) {
			return new HeaderInfoState[size];
		}
	};
}
