// Stand-in for Firebase Performance's URLConnection hook: hands the connection back as it is, measuring nothing.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
