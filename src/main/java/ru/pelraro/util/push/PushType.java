/*
 * Each constant builds a new factory of its own service on every call, so callers share no factory
 * instance; STUB gives the factory for builds without push.
 */
package ru.pelraro.util.push;

import ru.pelraro.util.push.gcm.GcmPushFactory;
import ru.pelraro.util.push.huawei.HmsPushFactory;

/**
 * The push services the app can get its push messages from.
 */
public enum PushType {
    GCM {
        @Override
        public PushFactory getPushFactory() {
            return new GcmPushFactory();
        }
    },
    HMS {
        @Override
        public PushFactory getPushFactory() {
            return new HmsPushFactory();
        }
    },
    STUB {
        @Override
        public PushFactory getPushFactory() {
            return new StubPushFactory();
        }
    };

    /**
     * Each constant must supply its own factory.
     */
    public abstract PushFactory getPushFactory();
}
