/*
 * Immutable set of five smart-reply flags that can travel either as an Android Parcel or through
 * Java serialization. Values are assembled in the nested Builder, which can start empty or from an
 * existing instance so one flag can change while the others are kept. build() hands the builder to
 * the protected constructor. The Parcel constructor and writeToParcel must keep the same field
 * order, one byte per flag, because the parcel carries no field names.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SmartReplyFragmentParams implements Parcelable, Serializable {

    /**
     * Reads the five flags in exactly the order writeToParcel writes them, and any nonzero byte
     * becomes true, so reordering either side would silently swap flag values.
     */
    protected SmartReplyFragmentParams(Parcel in) {
        mHasSmartReply = in.readByte() != 0;
        mBeenViewedSmartReply = in.readByte() != 0;
        mIsLaunchFromSmartReply = in.readByte() != 0;
        mHasStageSmartReply = in.readByte() != 0;
        mIsDefault = in.readByte() != 0;
    }

    /**
     * The platform finds this factory by the field name CREATOR when unparceling; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<SmartReplyFragmentParams> CREATOR = new Creator<SmartReplyFragmentParams>() {
        @Override
        public SmartReplyFragmentParams createFromParcel(Parcel in) {
            return new SmartReplyFragmentParams(in);
        }

        @Override
        public SmartReplyFragmentParams[] newArray(int size) {
            return new SmartReplyFragmentParams[size];
        }
    };

    /**
     * Kept fixed so Java deserialization accepts previously serialized instances; a changed value
     * makes reading older data fail with an InvalidClassException.
     */
    private static final long serialVersionUID = 268894037761997631L;

    private final boolean mHasSmartReply;
    private final boolean mBeenViewedSmartReply;
    private final boolean mIsLaunchFromSmartReply;
    private final boolean mHasStageSmartReply;
    private final boolean mIsDefault;


    /**
     * Copies the builder's values at this moment, so setter calls made on the same builder later
     * do not affect the built instance.
     */
    protected SmartReplyFragmentParams(Builder builder) {
        mHasSmartReply = builder.mHasSmartReply;
        mBeenViewedSmartReply = builder.mBeenViewedSmartReply;
        mIsLaunchFromSmartReply = builder.mIsLaunchFromSmartReply;
        mHasStageSmartReply = builder.mHasStageSmartReply;
        mIsDefault = builder.mIsDefault;
    }

    /**
     * Zero because the parcel holds only plain bytes and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is packed into one byte, 1 for true and 0 for false; for example, with only
        // mHasSmartReply and mIsDefault set, the bytes written are 1, 0, 0, 0, 1.
        dest.writeByte((byte) (mHasSmartReply ? 1 : 0));
        dest.writeByte((byte) (mBeenViewedSmartReply ? 1 : 0));
        dest.writeByte((byte) (mIsLaunchFromSmartReply ? 1 : 0));
        dest.writeByte((byte) (mHasStageSmartReply ? 1 : 0));
        dest.writeByte((byte) (mIsDefault ? 1 : 0));
    }

    public boolean hasSmartReply() {
        return mHasSmartReply;
    }

    public boolean beenViewedSmartReply() {
        return mBeenViewedSmartReply;
    }

    public boolean isLaunchFromSmartReply() {
        return mIsLaunchFromSmartReply;
    }

    public boolean hasStageSmartReply() {
        return mHasStageSmartReply;
    }
    public boolean isDefaultSmartReply() {
        return mIsDefault;
    }

    @Override
    public String toString() {
        return "SmartReplyFragmentParams [mHasSmartReply=" + mHasSmartReply
                + ", mBeenViewedSmartReply=" + mBeenViewedSmartReply
                + ", mIsLaunchFromSmartReply=" + mIsLaunchFromSmartReply
                + ", mIsDefault=" + mIsDefault
                + "]";
    }

    /**
     * Mutable staging object in which every flag is false unless set. Each setter returns the
     * builder, so calls can be chained before build().
     */
    public static class Builder implements Serializable {
        private boolean mHasSmartReply;
        private boolean mBeenViewedSmartReply;
        private boolean mIsLaunchFromSmartReply;
        private boolean mIsDefault;
        private boolean mHasStageSmartReply;

        public Builder() {
        }

        /**
         * Seeds the builder from an existing instance; for example, new
         * Builder(params).setIsDefault(false).build() gives a copy that differs only in that flag.
         * A null argument throws a NullPointerException.
         */
        public Builder(SmartReplyFragmentParams other) {
            mHasSmartReply = other.mHasSmartReply;
            mBeenViewedSmartReply = other.mBeenViewedSmartReply;
            mIsLaunchFromSmartReply = other.mIsLaunchFromSmartReply;
            mIsDefault = other.mIsDefault;
            mHasStageSmartReply = other.mHasStageSmartReply;
        }

        public Builder setHasSmartReply(boolean mHasSmartReply) {
            this.mHasSmartReply = mHasSmartReply;
            return this;
        }

        public Builder setBeenViewedSmartReply(boolean mBeenViewedSmartReply) {
            this.mBeenViewedSmartReply = mBeenViewedSmartReply;
            return this;
        }

        public Builder setIsLaunchFromSmartReply(boolean mIsLaunchFromSmartReply) {
            this.mIsLaunchFromSmartReply = mIsLaunchFromSmartReply;
            return this;
        }

        public Builder setHasStageSmartReply(boolean hasStageSmartReply) {
            this.mHasStageSmartReply = hasStageSmartReply;
            return this;
        }

        public Builder setIsDefault(boolean isDefault) {
            this.mIsDefault = isDefault;
            return this;
        }

        /**
         * Can be called more than once, and each call creates an independent instance from the
         * builder's values at that moment.
         */
        public SmartReplyFragmentParams build() {
            return new SmartReplyFragmentParams(this);
        }

    }
}
