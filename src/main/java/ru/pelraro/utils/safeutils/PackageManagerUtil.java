/*
 * Builds PackageManager queries as BaseRequestImpl requests. call(handler) is the single way in:
 * each query method passes a Handler that does one PackageManager call, and
 * BaseRequestImpl.execute() runs it and catches failures. Nothing runs until execute(), and a
 * request can be given a default or an error handler first.
 */
package ru.pelraro.utils.safeutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Calls to the PackageManager that do not throw: each gives a request whose execute() returns the
 * answer, or its default when the call fails.
 */
public final class PackageManagerUtil {

    private PackageManagerUtil() {
    }

    /**
     * Only keeps the context; the package manager is taken from it when a request is built.
     */
    public static RequestInitiator from(Context context) {
        return new RequestInitiator(context);
    }

    /**
     * Each method builds a new request, so settings made on one request do not reach another.
     */
    public static final class RequestInitiator {
        private final Context mContext;

        RequestInitiator(Context context) {
            mContext = context;
        }

        /**
         * A request made with the package manager by the handler.
         */
        public <R> BaseRequestImpl<R, PackageManager> call(final Handler<PackageManager, R> handler) {
            // The package manager is fetched here, when the request is built, and that same
            // instance is used by every execute() of this request.
            return new BaseRequestImpl<R, PackageManager>(mContext.getPackageManager()) {
                @Override
                protected R request(PackageManager source) {
                    return handler.call(source);
                }
            };
        }

        /**
         * Runs the handler with the package manager now; null when it fails.
         */
        public <R> R execute(Handler<PackageManager, R> handler) {
            // The request here never gets a default or an error handler, so any caught failure
            // comes back as null.
            return call(handler).execute();
        }

        /**
         * This form asks the Intent, which resolves to a ComponentName. The overload with flags
         * asks the package manager and gives the full ResolveInfo.
         */
        public BaseRequestImpl<ComponentName, PackageManager> resolveActivity(final Intent intent) {
            return call(new Handler<PackageManager, ComponentName>() {
                @Override
                public ComponentName call(PackageManager packageManager) {
                    return intent.resolveActivity(packageManager);
                }
            });
        }

        public BaseRequestImpl<ResolveInfo, PackageManager> resolveActivity(final Intent intent, final int flags) {
            return call(new Handler<PackageManager, ResolveInfo>() {
                @Override
                public ResolveInfo call(PackageManager packageManager) {
                    return packageManager.resolveActivity(intent, flags);
                }
            });
        }

        public BaseRequestImpl<List<ResolveInfo>, PackageManager> queryIntentActivities(final Intent intent, final int flags) {
            return call(new Handler<PackageManager, List<ResolveInfo>>() {
                @Override
                public List<ResolveInfo> call(PackageManager packageManager) {
                    return packageManager.queryIntentActivities(intent, flags);
                }
            });
        }

        public BaseRequestImpl<Boolean, PackageManager> hasSystemFeature(final String feature) {
            return call(new Handler<PackageManager, Boolean>() {
                @Override
                public Boolean call(PackageManager packageManager) {
                    return packageManager.hasSystemFeature(feature);
                }
            });
        }

        public BaseRequestImpl<Intent, PackageManager> getLaunchIntentForPackage(final String packageName) {
            return call(new Handler<PackageManager, Intent>() {
                @Override
                public Intent call(PackageManager packageManager) {
                    return packageManager.getLaunchIntentForPackage(packageName);
                }
            });
        }

        /**
         * NameNotFoundException is checked and Handler.call declares no exceptions, so it is
         * wrapped. execute() then catches it and gives the default, so an unknown package and any
         * other failure end the same way.
         */
        public BaseRequestImpl<PackageInfo, PackageManager> getPackageInfo(final String packageName, final int flags) {
            return call(new Handler<PackageManager, PackageInfo>() {
                @Override
                public PackageInfo call(PackageManager packageManager) {
                    try {
                        return packageManager.getPackageInfo(packageName, flags);
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }

        /**
         * Flags 0 asks for the package's basic info only.
         */
        public BaseRequestImpl<PackageInfo, PackageManager> getPackageInfo(String packageName) {
            return getPackageInfo(packageName, 0);
        }

        public BaseRequestImpl<Boolean, PackageManager> isPackageInstalled(String packageName) {
            return isPackageInstalled(packageName, 0);
        }

        /**
         * An unknown package gives false, not the default. Only other failures reach the default,
         * which is null unless withDefault was set, so unboxing the result needs a default first.
         */
        public BaseRequestImpl<Boolean, PackageManager> isPackageInstalled(final String packageName, final int flags) {
            return call(new Handler<PackageManager, Boolean>() {
                @Override
                public Boolean call(PackageManager packageManager) {
                    try {
                        packageManager.getPackageInfo(packageName, flags);
                        return true;
                    } catch (PackageManager.NameNotFoundException e) {
                        return false;
                    }
                }
            });
        }

        /**
         * The result is one of the PackageManager COMPONENT_ENABLED_STATE constants, or null when
         * the call fails with no default set.
         */
        public BaseRequestImpl<Integer, PackageManager> getComponentEnabledSetting(final ComponentName component) {
            return call(new Handler<PackageManager, Integer>() {
                @Override
                public Integer call(PackageManager packageManager) {
                    return packageManager.getComponentEnabledSetting(component);
                }
            });
        }

        /**
         * The change happens only when execute() runs. As with other Void requests, null is
         * returned whether the change succeeded or failed with no default set.
         */
        public BaseRequestImpl<Void, PackageManager> setComponentEnabledSetting(final ComponentName component,
                                                                                final int state, final int flags) {
            return call(new Handler<PackageManager, Void>() {
                @Override
                public Void call(PackageManager packageManager) {
                    packageManager.setComponentEnabledSetting(component, state, flags);
                    return null;
                }
            });
        }
    }
}
