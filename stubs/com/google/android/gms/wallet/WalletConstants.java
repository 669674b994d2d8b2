// Stand-in for Google Pay's constants (Play services wallet), as far as the app names them.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;

    private WalletConstants() {
    }
}
