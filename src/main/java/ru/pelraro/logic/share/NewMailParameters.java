/*
 * An immutable set of starting values for a new letter, made only through Builder or rebuilt from
 * a Parcel through CREATOR. build() hands the builder to the private constructor, which copies
 * each field and takes its own copy of the attachment list, so changing the list given to
 * setAttachments afterwards does not reach the built object. writeToParcel and the Parcel
 * constructor must handle the six fields in the same order, while Java serialization works on the
 * fields directly.
 */
package ru.pelraro.logic.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * What a new letter starts with: the letter it answers (its header), the one whose sender it is
 * addressed to, its text, its attachments, whether it was started from a smart reply, and the
 * error met while reading these from an intent, if any. Passed between screens as a Parcelable or
 * a Serializable extra.
 */
public class NewMailParameters implements Parcelable, Serializable {

    /**
     * Fixes the version of the serialized form; changing it makes objects serialized with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = -5323416085123857437L;

    private final HeaderInfo headerInfo;
    private final HeaderInfo to;
    private final String text;
    private final boolean leadToSmartReply;
    private final ArrayList<MailAttacheEntry> attachments;
    private final Exception parsingException;

    private NewMailParameters(Builder builder) {
        headerInfo = builder.headerInfo;
        to = builder.to;
        text = builder.text;
        leadToSmartReply = builder.leadToSmartReply;
        // A null list here throws NullPointerException, since ArrayList's copy constructor needs a
        // collection; the builder's default is an empty list.
        attachments = new ArrayList<>(builder.attachments);
        parsingException = builder.parsingException;
    }

    @SuppressWarnings("unchecked")
    private NewMailParameters(Parcel in) {
        // Reads in exactly the order writeToParcel writes (header, recipient, text, flag,
        // attachments, exception); any mismatch would misread every later field.
        headerInfo = in.readParcelable(HeaderInfo.class.getClassLoader());
        to = in.readParcelable(HeaderInfo.class.getClassLoader());
        text = in.readString();
        // The flag travels as an int, 1 or 0, and any nonzero value reads back as true.
        leadToSmartReply = in.readInt() != 0;
        attachments = (ArrayList<MailAttacheEntry>) in.readSerializable();
        parsingException = (Exception) in.readSerializable();
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public HeaderInfo getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public List<MailAttacheEntry> getAttachments() {
        // A read-only view of the held copy; adding or removing through it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(attachments);
    }

    public Exception getParsingException() {
        return parsingException;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(headerInfo, flags);
        dest.writeParcelable(to, flags);
        dest.writeString(text);
        dest.writeInt(leadToSmartReply ? 1 : 0);
        dest.writeSerializable(attachments);
        dest.writeSerializable(parsingException);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild the object from a Parcel.
     */
    public static final Creator<NewMailParameters> CREATOR = new Creator<NewMailParameters>() {
        @Override
        public NewMailParameters createFromParcel(Parcel in) {
            return new NewMailParameters(in);
        }

        @Override
        public NewMailParameters[] newArray(int size) {
            return new NewMailParameters[size];
        }
    };

    public static class Builder {

        private HeaderInfo headerInfo;
        private HeaderInfo to;
        private String text;
        private boolean leadToSmartReply;
        /**
         * The default, so a build without setAttachments gives an empty attachment list.
         */
        private List<MailAttacheEntry> attachments = Collections.emptyList();
        private Exception parsingException;

        public Builder withHeaderInfo(HeaderInfo headerInfo) {
            this.headerInfo = headerInfo;
            return this;
        }

        /**
         * Alias of withHeaderInfo; both set the same field.
         */
        public Builder setHeaderInfo(HeaderInfo headerInfo) {
            return withHeaderInfo(headerInfo);
        }

        public Builder setTo(HeaderInfo to) {
            this.to = to;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setIsLeadToSmartReply(boolean leadToSmartReply) {
            this.leadToSmartReply = leadToSmartReply;
            return this;
        }

        public Builder setAttachments(List<MailAttacheEntry> attachments) {
            this.attachments = attachments;
            return this;
        }

        public Builder setParsingException(Exception parsingException) {
            this.parsingException = parsingException;
            return this;
        }

        public NewMailParameters build() {
            return new NewMailParameters(this);
        }

        public NewMailParameters create() {
            return build();
        }
    }
}
