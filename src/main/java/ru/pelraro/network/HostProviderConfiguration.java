/*
 * Holds the three switches of HostProvider.Configuration, fixed at construction. NetworkCommand
 * builds one with all three true for a host given by resource names.
 */
package ru.pelraro.network;

public class HostProviderConfiguration implements HostProvider.Configuration {
    private final boolean mUserAgentEnabled;
    private final boolean mPlatformParamsEnabled;
    private final boolean mSignEnabled;

    /**
     * Arguments go in the order user agent, platform params, sign, matching the three getters.
     */
    public HostProviderConfiguration(boolean userAgentEnabled, boolean platformParamsEnabled, boolean signEnabled) {
        mUserAgentEnabled = userAgentEnabled;
        mPlatformParamsEnabled = platformParamsEnabled;
        mSignEnabled = signEnabled;
    }

    @Override
    public boolean isUserAgentEnabled() {
        return mUserAgentEnabled;
    }

    @Override
    public boolean isPlatformParamsEnabled() {
        return mPlatformParamsEnabled;
    }

    @Override
    public boolean isSignEnabled() {
        return mSignEnabled;
    }
}
