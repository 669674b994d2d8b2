// Stand-in for the OK sign-in SDK's entry point: the sign-in itself is not offered here.
package ru.ok.android.sdk;

import android.content.Context;

public class Odnoklassniki {
    private Odnoklassniki() {
    }

    public static Odnoklassniki createInstance(Context context, String appId, String appKey) {
        return new Odnoklassniki();
    }
}
