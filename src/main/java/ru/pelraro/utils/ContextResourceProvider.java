/*
 * Implements ResourceProvider by forwarding each call to the one Context given at construction, so
 * code that holds only the interface can still read strings, plurals, colours and dimensions.
 * Nothing is cached, and every call resolves against that Context's resources.
 */
package ru.pelraro.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * A ResourceProvider over a Context's resources.
 */
public class ContextResourceProvider implements ResourceProvider {

    /**
     * The configuration of this Context, such as its locale, decides every value returned.
     */
    private final Context mContext;

    public ContextResourceProvider(Context context) {
        mContext = context;
    }

    /**
     * Both from and create build a new provider on each call, and neither reuses one.
     */
    public static ContextResourceProvider from(Context context) {
        return new ContextResourceProvider(context);
    }

    public static ContextResourceProvider create(Context context) {
        return new ContextResourceProvider(context);
    }

    @Override
    public String getString(int resId) {
        return mContext.getString(resId);
    }

    @Override
    public String getString(int resId, Object... formatArgs) {
        return mContext.getString(resId, formatArgs);
    }

    @Override
    public String getQuantityString(int resId, int quantity, Object... formatArgs) {
        return mContext.getResources().getQuantityString(resId, quantity, formatArgs);
    }

    @Override
    public int getColor(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    @Override
    public int getDimensionPixelSize(int resId) {
        return mContext.getResources().getDimensionPixelSize(resId);
    }
}
