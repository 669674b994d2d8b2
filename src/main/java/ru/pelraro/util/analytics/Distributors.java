package ru.pelraro.util.analytics;

import android.content.Context;

import ru.pelraro.logic.content.DistributorStore;

/**
 * The distributor that the app was installed from (the stored one, "google" when none was
 * stored), and the install campaign of the build, if it names one.
 */
public class Distributors {

    public static Distributor getDistributor(Context context) {
        return DistributorStore.getStoredDistributor(context);
    }

    /**
     * Null: this build names no install campaign.
     */
    public static String getInstallCampaignId() {
        return null;
    }

    /**
     * Null: this build presets no ad placement for its distributor.
     */
    public static String getPresetPlacementId() {
        return null;
    }

    /**
     * A distributor by its name; its string form is the name.
     */
    public static final class Distributor {
        private final String name;

        private Distributor(String name) {
            this.name = name;
        }

        public static Distributor fromName(String name) {
            return new Distributor(name);
        }

        /**
         * Null: no distributor of this build brings its own ad placement.
         */
        public String getPlacementId(Context context) {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Distributor && name.equals(((Distributor) o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
