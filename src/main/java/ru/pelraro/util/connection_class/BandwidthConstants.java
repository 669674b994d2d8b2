package ru.pelraro.util.connection_class;

/**
 * Where the connection's measured bandwidth (kbit/s) turns from one quality to the next: below the
 * first it is poor, below the second moderate, below the third good, and excellent above.
 */
public class BandwidthConstants {

    private final double mPoorThreshold;
    private final double mModerateThreshold;
    private final double mGoodThreshold;

    private BandwidthConstants(Builder builder) {
        mPoorThreshold = builder.mFirst;
        mModerateThreshold = builder.mSecond;
        mGoodThreshold = builder.mThird;
    }

    public double getPoorThreshold() {
        return mPoorThreshold;
    }

    public double getModerateThreshold() {
        return mModerateThreshold;
    }

    public double getGoodThreshold() {
        return mGoodThreshold;
    }

    public static class Builder {
        private double mFirst = 150;
        private double mSecond = 550;
        private double mThird = 2000;

        public Builder setFirstConstant(double value) {
            mFirst = value;
            return this;
        }

        public Builder setSecondConstant(double value) {
            mSecond = value;
            return this;
        }

        public Builder setThirdConstant(double value) {
            mThird = value;
            return this;
        }

        public BandwidthConstants build() {
            return new BandwidthConstants(this);
        }
    }
}
