/*
 * Holds a distributor's name, a BuildInfo snapshot of device build fields and a list of key/value
 * Variables that carry priorities. BuildInfo instances are made only through its Builder.
 * getCurrent returns one instance, built once when the class loads, from android.os.Build.
 * Variables sort by priority alone through compareTo, while their equality uses key and value.
 * Distributor equality and hashing combine all three parts, so two distributors match only when
 * their names, BuildInfo values and variable lists are equal, with the lists compared in order.
 */
package ru.pelraro.logic.content;

import java.util.List;

public class Distributor {
	private final String mName;
	private final BuildInfo mBuildInfo;
	private final List<Variable> mVariable;

	public Distributor(String name, BuildInfo buildInfo, List<Variable> variables) {
		mName = name;
		mBuildInfo = buildInfo;
		// The list is kept exactly as the caller passed it, so later changes made through that
		// list show up in getVariables, equals and hashCode.
		mVariable = variables;
	}

	public String getName() {
		return mName;
	}

	public BuildInfo getBuildInfo() {
		return mBuildInfo;
	}

	public List<Variable> getVariables() {
		return mVariable;
	}

	@Override
	public String toString() {
		return "Distributor{" +
				"mName='" + mName + '\'' +
				", mBuildInfo=" + mBuildInfo +
				", mVariable=" + mVariable +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Distributor)) return false;

		Distributor that = (Distributor) o;

		// Each field is compared null-safely: two nulls match, while a null and a non-null do not.
		if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
		if (mBuildInfo != null ? !mBuildInfo.equals(that.mBuildInfo) : that.mBuildInfo != null) return false;
		return mVariable != null ? mVariable.equals(that.mVariable) : that.mVariable == null;

	}

	@Override
	public int hashCode() {
		// Uses the 31-multiplier hash over the same three fields that equals checks, with 0 for a
		// null field; for example, all three null gives 0.
		int result = mName != null ? mName.hashCode() : 0;
		result = 31 * result + (mBuildInfo != null ? mBuildInfo.hashCode() : 0);
		result = 31 * result + (mVariable != null ? mVariable.hashCode() : 0);
		return result;
	}

	/**
	 * Snapshot of eleven build strings; the time is kept as text, so a numeric build time goes in
	 * through setTimeMillis.
	 */
	public static final class BuildInfo {
		private final String mBoard;
		private final String mBootloader;
		private final String mBrand;
		private final String mDevice;
		private final String mFingerprint;
		private final String mHardware;
		private final String mModel;
		private final String mManufacturer;
		private final String mProduct;
		private final String mTags;
		private final String mTime;

		/**
		 * Takes each field from the builder, so later setter calls on that builder do not change
		 * an instance already built.
		 */
		private BuildInfo(Builder builder) {
			mBoard = builder.mBoard;
			mBootloader = builder.mBootloader;
			mBrand = builder.mBrand;
			mDevice = builder.mDevice;
			mFingerprint = builder.mFingerprint;
			mHardware = builder.mHardware;
			mManufacturer = builder.mManufacturer;
			mModel = builder.mModel;
			mProduct = builder.mProduct;
			mTags = builder.mTags;
			mTime = builder.mTime;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof BuildInfo)) return false;

			BuildInfo buildInfo = (BuildInfo) o;

			// Here only non-null fields of this instance are checked, and a null field accepts any
			// value on the other side. For example, a BuildInfo with only the brand set equals
			// every BuildInfo that has the same brand, whatever its other fields hold; the final
			// time check follows the same rule.
			if ((mBoard != null) && (!mBoard.equals(buildInfo.mBoard)))
				return false;
			if ((mBootloader != null) && (!mBootloader.equals(buildInfo.mBootloader)))
				return false;
			if ((mBrand != null) && (!mBrand.equals(buildInfo.mBrand)))
				return false;
			if ((mDevice != null) && (!mDevice.equals(buildInfo.mDevice)))
				return false;
			if ((mFingerprint != null) && (!mFingerprint.equals(buildInfo.mFingerprint)))
				return false;
			if ((mHardware != null) && (!mHardware.equals(buildInfo.mHardware)))
				return false;
			if ((mManufacturer != null) && (!mManufacturer.equals(buildInfo.mManufacturer)))
				return false;
			if ((mModel != null) && (!mModel.equals(buildInfo.mModel)))
				return false;
			if ((mProduct != null) && (!mProduct.equals(buildInfo.mProduct)))
				return false;
			if ((mTags != null) && (!mTags.equals(buildInfo.mTags)))
				return false;
			return (mTime == null) || (mTime.equals(buildInfo.mTime));

		}

		@Override
		public int hashCode() {
			int result = mBoard != null ? mBoard.hashCode() : 0;
			result = 31 * result + (mBootloader != null ? mBootloader.hashCode() : 0);
			result = 31 * result + (mBrand != null ? mBrand.hashCode() : 0);
			result = 31 * result + (mDevice != null ? mDevice.hashCode() : 0);
			result = 31 * result + (mFingerprint != null ? mFingerprint.hashCode() : 0);
			result = 31 * result + (mHardware != null ? mHardware.hashCode() : 0);
			result = 31 * result + (mManufacturer != null ? mManufacturer.hashCode() : 0);
			result = 31 * result + (mModel != null ? mModel.hashCode() : 0);
			result = 31 * result + (mProduct != null ? mProduct.hashCode() : 0);
			result = 31 * result + (mTags != null ? mTags.hashCode() : 0);
			result = 31 * result + (mTime != null ? mTime.hashCode() : 0);
			return result;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static BuildInfo getCurrent() {
			return CURRENT;
		}

		/**
		 * Built once during class initialization from the platform's android.os.Build constants;
		 * the long build time passes through setTimeMillis and is stored as its decimal string.
		 */
		private static final BuildInfo CURRENT = newBuilder()
				.setBoard(android.os.Build.BOARD)
				.setBootloader(android.os.Build.BOOTLOADER)
				.setBrand(android.os.Build.BRAND)
				.setDevice(android.os.Build.DEVICE)
				.setFingerprint(android.os.Build.FINGERPRINT)
				.setHardware(android.os.Build.HARDWARE)
				.setManufacturer(android.os.Build.MANUFACTURER)
				.setModel(android.os.Build.MODEL)
				.setProduct(android.os.Build.PRODUCT)
				.setTimeMillis(android.os.Build.TIME)
				.setTags(android.os.Build.TAGS)
				.build();

		/**
		 * Mutable holder for the BuildInfo fields; each setter returns this so calls chain, and
		 * any field left unset stays null.
		 */
		public static final class Builder {
			private String mBoard;
			private String mBootloader;
			private String mBrand;
			private String mDevice;
			private String mFingerprint;
			private String mHardware;
			private String mModel;
			private String mManufacturer;
			private String mProduct;
			private String mTags;
			private String mTime;

			private Builder() {
			}

			public Builder setBoard(String board) {
				mBoard = board;
				return this;
			}

			public Builder setBootloader(String bootloader) {
				mBootloader = bootloader;
				return this;
			}

			public Builder setBrand(String brand) {
				mBrand = brand;
				return this;
			}

			public Builder setDevice(String device) {
				mDevice = device;
				return this;
			}

			public Builder setFingerprint(String fingerprint) {
				mFingerprint = fingerprint;
				return this;
			}

			public Builder setHardware(String hardware) {
				mHardware = hardware;
				return this;
			}

			public Builder setManufacturer(String manufacturer) {
				mManufacturer = manufacturer;
				return this;
			}

			public Builder setModel(String model) {
				mModel = model;
				return this;
			}

			public Builder setProduct(String product) {
				mProduct = product;
				return this;
			}

			public Builder setTags(String tags) {
				mTags = tags;
				return this;
			}

			public Builder setTime(String time) {
				mTime = time;
				return this;
			}

			/**
			 * Example: 1500000000000L becomes the string "1500000000000", the same text setTime
			 * would need for equals to match.
			 */
			public Builder setTimeMillis(long time) {
				this.mTime = String.valueOf(time);
				return this;
			}

			/**
			 * Can be called more than once; each call gives a new BuildInfo with the builder's
			 * current values.
			 */
			public BuildInfo build() {
				return new BuildInfo(this);
			}
		}
	}

	/**
	 * Raw Comparable, so compareTo takes an Object and casts it; passing anything other than a
	 * Variable throws ClassCastException.
	 */
	public static final class Variable implements Comparable {
		private final String mKey;
		private final String mValue;
		private final int mPriority;

		public Variable(String key, String value, int priority) {
			mKey = key;
			mValue = value;
			mPriority = priority;
		}

		public String getKey() {
			return mKey;
		}

		public String getValue() {
			return mValue;
		}

		/**
		 * Orders by priority only, lower first: priorities 1 and 5 give -1, and 5 and 5 give 0.
		 * Comparing instead of subtracting avoids int overflow when the priorities are far apart.
		 */
		public int comparePriority(Variable another) {
			return (mPriority < another.mPriority) ? -1
					: (mPriority == another.mPriority) ? 0
					: 1;
		}

		@Override
		public int compareTo(Object another) {
			return comparePriority((Variable) another);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Variable)) return false;

			Variable variable = (Variable) o;

			// Equality and hashCode use key and value only; priority affects ordering alone.
			if (mKey != null ? !mKey.equals(variable.mKey) : variable.mKey != null) return false;
			return mValue != null ? mValue.equals(variable.mValue) : variable.mValue == null;

		}

		@Override
		public int hashCode() {
			int result = mKey != null ? mKey.hashCode() : 0;
			result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
			return result;
		}
	}
}
