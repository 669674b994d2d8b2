/*
 * Maps the bonus-offline section of the configuration DTO to a settings value object. The mapper
 * only wraps the DTO in BonusOfflineSettingsImpl, whose constructor copies all seven values once;
 * they are primitives and strings, so later changes to the DTO do not show through. equals,
 * hashCode and toString all cover the same seven fields, so two snapshots holding identical values
 * compare equal and hash alike.
 */
package ru.pelraro.config.dto;

import java.util.Objects;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOBonusOfflineMapper implements DTOMapper<DTOConfiguration.Config.BonusOffline, Configuration.BonusOfflineSettings> {

    @Override
    public Configuration.BonusOfflineSettings map(DTOConfiguration.Config.BonusOffline input) {
        return new BonusOfflineSettingsImpl(input);
    }

    /**
     * All fields are private, set only in the constructor and never reassigned afterwards.
     */
    public static class BonusOfflineSettingsImpl implements Configuration.BonusOfflineSettings {

        private boolean mIsEnabled;
        /**
         * Has no accessor in this class, but is compared in equals, hashed and printed, so a
         * change in sync period alone makes two snapshots unequal.
         */
        private int mSyncPeriodInDays;
        private String mTermsOfAgreementUrl;
        private String mFeedbackUrl;
        private boolean mIsPromoInToolbarEnabled;
        private boolean mIsPromoButtonNewEnabled;
        private boolean mIsPromoStarInSidebarEnabled;

        /**
         * Package-private, so only code in this package, such as the mapper, can create instances.
         */
        BonusOfflineSettingsImpl(DTOConfiguration.Config.BonusOffline source) {
            mIsEnabled = source.isEnabled();
            mSyncPeriodInDays = source.getSyncPeriodInDays();
            mTermsOfAgreementUrl = source.getTermsOfAgreementUrl();
            mFeedbackUrl = source.getFeedbackUrl();
            mIsPromoInToolbarEnabled = source.isPromoInToolbarEnabled();
            mIsPromoButtonNewEnabled = source.isPromoButtonNewEnabled();
            mIsPromoStarInSidebarEnabled = source.isPromoStarInSidebarEnabled();
        }

        @Override
        public boolean isEnabled() {
            return mIsEnabled;
        }

        @Override
        public String getTermsOfAgreementUrl() {
            return mTermsOfAgreementUrl;
        }

        @Override
        public String getFeedbackUrl() {
            return mFeedbackUrl;
        }

        @Override
        public boolean isPromoInToolbarEnabled() {
            return mIsPromoInToolbarEnabled;
        }

        @Override
        public boolean isPromoButtonNewEnabled() {
            return mIsPromoButtonNewEnabled;
        }

        @Override
        public boolean isPromoStarInSidebarEnabled() {
            return mIsPromoStarInSidebarEnabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass rather than using instanceof means an instance of a subclass
            // never equals an instance of this class.
            if (o == null || getClass() != o.getClass()) return false;
            BonusOfflineSettingsImpl that = (BonusOfflineSettingsImpl) o;
            // Booleans and the day count are compared with ==, while the URLs use Objects.equals,
            // which treats two null URLs as equal.
            return mIsEnabled == that.mIsEnabled &&
                    mSyncPeriodInDays == that.mSyncPeriodInDays &&
                    mIsPromoInToolbarEnabled == that.mIsPromoInToolbarEnabled &&
                    mIsPromoButtonNewEnabled == that.mIsPromoButtonNewEnabled &&
                    mIsPromoStarInSidebarEnabled == that.mIsPromoStarInSidebarEnabled &&
                    Objects.equals(mTermsOfAgreementUrl, that.mTermsOfAgreementUrl) &&
                    Objects.equals(mFeedbackUrl, that.mFeedbackUrl);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields that equals compares, so equal objects always get equal
            // hash codes.
            return Objects
                    .hash(mIsEnabled, mSyncPeriodInDays, mTermsOfAgreementUrl, mFeedbackUrl, mIsPromoInToolbarEnabled, mIsPromoButtonNewEnabled,
                            mIsPromoStarInSidebarEnabled);
        }

        @Override
        public String toString() {
            // URL values are wrapped in single quotes; a null URL prints as 'null'.
            return "BonusOfflineSettingsImpl{" +
                    "mIsEnabled=" + mIsEnabled +
                    ", mSyncPeriodInDays=" + mSyncPeriodInDays +
                    ", mTermsOfAgreementUrl='" + mTermsOfAgreementUrl + '\'' +
                    ", mFeedbackUrl='" + mFeedbackUrl + '\'' +
                    ", mIsPromoInToolbarEnabled=" + mIsPromoInToolbarEnabled +
                    ", mIsPromoButtonNewEnabled=" + mIsPromoButtonNewEnabled +
                    ", mIsPromoStarInSidebarEnabled=" + mIsPromoStarInSidebarEnabled +
                    '}';
        }
    }
}
