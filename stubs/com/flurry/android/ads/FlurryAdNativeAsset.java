// Stand-in for the Flurry ads SDK's native ad asset (no ad ever carries one here).
package com.flurry.android.ads;

public interface FlurryAdNativeAsset {
    String getValue();
}
