package ru.pelraro.util;

/**
 * What this build of the app offers. This is the full (store) variant: every feature is in, and
 * it is neither the reduced nor the restricted corporate build.
 */
public final class BuildVariantHelper {

    private BuildVariantHelper() {
    }

    public static boolean isReducedVariant() {
        return false;
    }

    public static boolean isRestrictedBuild() {
        return false;
    }

    public static boolean isMyComFlavor() {
        return false;
    }

    public static boolean isCloudSupported() {
        return !isReducedVariant();
    }

    public static boolean isSocialLoginSupported() {
        return !isRestrictedBuild();
    }

    public static boolean isSmsLoginEnabled() {
        return !isRestrictedBuild();
    }

    public static boolean isSessionRestoreSupported() {
        return true;
    }

    public static boolean isPaymentsSectionEnabled() {
        return !isReducedVariant() && !isMyComFlavor();
    }

    public static boolean isMarusiaAllowed() {
        return !isReducedVariant() && !isMyComFlavor();
    }

    /**
     * Crash reports go to Crashlytics only in a build whose Firebase libraries fit together: this
     * one's Crashlytics (18.4) needs a newer Firebase core than the push library brings (19.3), so
     * its component is not there, and the build reports no crashes through it.
     */
    public static boolean isCrashlyticsAvailable() {
        return false;
    }

    public static boolean isAdsEnabled() {
        return !isRestrictedBuild();
    }
}
