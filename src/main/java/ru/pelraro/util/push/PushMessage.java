package ru.pelraro.util.push;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * A message that came by push. Its event id tells the kind of event; the message hands itself to a
 * visitor, which runs what the message asks for.
 */
public abstract class PushMessage implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private final int mEventId;

    protected PushMessage(int eventId) {
        mEventId = eventId;
    }

    protected PushMessage(Parcel in) {
        mEventId = in.readInt();
    }

    public int getEventId() {
        return mEventId;
    }

    public abstract ObservableFuture<Void> accept(PushMessageVisitor visitor);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEventId);
    }
}
