package ru.pelraro.mailapp;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.push.PushType;

public final class BuildConfig {

    /**
     * The product flavour of the build.
     */
    public static final String FLAVOR = "mail";
    public static final Boolean isLoggingEnabled = Boolean.parseBoolean("false");
    public static final Boolean isTestBuild = Boolean.parseBoolean("false");
    public static final PushType pushType = PushType.GCM;
    public static final boolean isStagingEnabled = Boolean.parseBoolean("false");
    public static final boolean isAnalyticsEnabled = Boolean.parseBoolean("true");
    public static final boolean isCrashReportingEnabled = Boolean.parseBoolean("true");
    public static final boolean isBetaFeatureEnabled = Boolean.parseBoolean("false");
    public static final int maxRetryCount = Integer.parseInt("10");
    public static final boolean isPushEnabled = Boolean.parseBoolean("true");
    public static final Authenticator.ValidAccountTypes defaultAccountType =
             Authenticator.ValidAccountTypes.getEnumByValue("com.my.mail");
}
