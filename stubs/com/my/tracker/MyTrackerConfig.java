// Stand-in for the MyTracker SDK's settings: accepts them; nothing is tracked.
package com.my.tracker;

public class MyTrackerConfig {
    public void setTrackingLaunchEnabled(boolean enabled) {
    }

    public void setDefaultVendorAppPackage() {
    }
}
