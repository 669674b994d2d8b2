/*
 * Converts the tutorial section of the parsed configuration into an immutable QuickActionsTutorial
 * value. map copies the enabled flag and the start counter unchanged. It resolves the design name
 * string to a DesignName constant, falling back to a default when no constant matches. The private
 * implementation holds the three values and supplies equality by content.
 */
package ru.pelraro.config.dto;

import java.util.Locale;

import ru.pelraro.config.Configuration.QuickActionsTutorial;
import ru.pelraro.config.Configuration.QuickActionsTutorial.DesignName;
import ru.pelraro.mailapp.DTOConfiguration.Config;

public class DTOQuickActionsTutorialMapper implements DTOMapper<Config.QuickActionsTutorial, QuickActionsTutorial> {

    @Override
    public QuickActionsTutorial map(Config.QuickActionsTutorial quickActionsTutorial) {
        DesignName name;
        try {
            // Upper-casing with Locale.ENGLISH makes the result independent of the device locale,
            // so "small_swipe_with_background" becomes SMALL_SWIPE_WITH_BACKGROUND; valueOf needs
            // an exact match of the constant name.
            name = DesignName.valueOf(quickActionsTutorial.getName().toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            // A name that matches no constant lands here, so the mapping still succeeds instead of
            // failing.
            name = DesignName.SMALL_SWIPE_WITH_BACKGROUND;
        }
        return new QuickActionsTutorialImpl(quickActionsTutorial.isEnabled(), quickActionsTutorial.getStartCounter(), name);
    }

    private static class QuickActionsTutorialImpl implements QuickActionsTutorial {

        private final boolean mIsEnabled;
        private final int mStartCounter;
        private final DesignName mName;

        QuickActionsTutorialImpl(boolean isEnabled, int startCounter, DesignName name) {
            mIsEnabled = isEnabled;
            mStartCounter = startCounter;
            mName = name;
        }

        @Override
        public boolean isEnabled() {
            return mIsEnabled;
        }

        @Override
        public int getStartCounter() {
            return mStartCounter;
        }

        @Override
        public DesignName getName() {
            return mName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            QuickActionsTutorialImpl that = (QuickActionsTutorialImpl) o;

            if (mIsEnabled != that.mIsEnabled) return false;
            if (mStartCounter != that.mStartCounter) return false;
            // Enum constants are singletons, so an identity comparison is enough for the design
            // name; two instances are equal only when the flag, the counter and the design all
            // match.
            return mName == that.mName;
        }

        @Override
        public int hashCode() {
            int result = (mIsEnabled ? 1 : 0);
            result = 31 * result + mStartCounter;
            result = 31 * result + mName.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "QuickActionsTutorialImpl{" +
                    "mIsEnabled=" + mIsEnabled +
                    ", mStartCounter=" + mStartCounter +
                    ", mName=" + mName +
                    '}';
        }
    }
}
