/*
 * Wraps an existing Resources object so subclasses can override chosen lookups while base answers
 * everything else. The superclass is built from base's assets, display metrics and configuration,
 * so the inherited state starts out matching base. Every override forwards to base, so
 * NotFoundException and other failures come straight from it. Only updateConfiguration touches
 * both the inherited state and base, keeping them in step.
 */
package ru.pelraro.util;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class BaseResourcesWrapper extends Resources {
    /**
     * Target of every forwarded call; protected so subclasses can reach the unwrapped values.
     */
    protected final Resources base;

    /**
     * base must be non-null, because its assets, metrics and configuration are read before the
     * field is assigned.
     */
    public BaseResourcesWrapper(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(),
                base.getConfiguration());
        this.base = base;
    }

    /**
     * Text and string lookups; plural choice and formatting happen inside base, under base's
     * configuration.
     */
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        return base.getText(id);
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity)
            throws NotFoundException {
        return base.getQuantityText(id, quantity);
    }

    @Override
    public String getString(int id) throws NotFoundException {
        return base.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs)
            throws NotFoundException {
        return base.getString(id, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs)
            throws NotFoundException {
        return base.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity)
            throws NotFoundException {
        return base.getQuantityString(id, quantity);
    }

    /**
     * Unlike getText(int), this form returns def when the id is not found instead of throwing.
     */
    @Override
    public CharSequence getText(int id, CharSequence def) {
        return base.getText(id, def);
    }

    /**
     * Array lookups return whatever arrays base builds for the id.
     */
    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        return base.getTextArray(id);
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        return base.getStringArray(id);
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        return base.getIntArray(id);
    }

    /**
     * The caller must recycle the returned TypedArray, as with any Resources instance.
     */
    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        return base.obtainTypedArray(id);
    }

    /**
     * Dimension conversions use base's display metrics, not the copy the superclass was built
     * with.
     */
    @Override
    public float getDimension(int id) throws NotFoundException {
        return base.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        return base.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        return base.getDimensionPixelSize(id);
    }

    /**
     * The parameter named base shadows the field, so the field must be reached through this.base.
     */
    @Override
    public float getFraction(int id, int base, int pbase) {
        return this.base.getFraction(id, base, pbase);
    }

    /**
     * Drawable lookups without a theme parameter; the theme-aware overloads follow and forward the
     * theme unchanged.
     */
    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        return base.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        return base.getDrawable(id, theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density)
            throws NotFoundException {
        return base.getDrawableForDensity(id, density);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        return base.getDrawableForDensity(id, density, theme);
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        return base.getMovie(id);
    }

    /**
     * Colors and boolean or integer values resolve through base, so overrides of these in a
     * subclass change them for all callers of this wrapper.
     */
    @Override
    public int getColor(int id) throws NotFoundException {
        return base.getColor(id);
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        return base.getColorStateList(id);
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        return base.getBoolean(id);
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        return base.getInteger(id);
    }

    /**
     * The caller must close each returned XmlResourceParser once done.
     */
    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        return base.getLayout(id);
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        return base.getAnimation(id);
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        return base.getXml(id);
    }

    /**
     * The caller owns and must close the returned streams and descriptors.
     */
    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        return base.openRawResource(id);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value)
            throws NotFoundException {
        return base.openRawResource(id, value);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id)
            throws NotFoundException {
        return base.openRawResourceFd(id);
    }

    /**
     * Fills the caller's outValue in place; resolveRefs decides whether references are followed.
     */
    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        base.getValue(id, outValue, resolveRefs);
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue,
                                   boolean resolveRefs) throws NotFoundException {
        base.getValueForDensity(id, density, outValue, resolveRefs);
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        base.getValue(name, outValue, resolveRefs);
    }

    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        return base.obtainAttributes(set, attrs);
    }

    /**
     * super updates the inherited state first. base is null while the superclass constructor runs,
     * because the field is only set after super returns, so the check covers any call made during
     * construction.
     */
    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        super.updateConfiguration(config, metrics);
        if (base != null) {
            this.base.updateConfiguration(config, metrics);
        }
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        return base.getDisplayMetrics();
    }

    @Override
    public Configuration getConfiguration() {
        return base.getConfiguration();
    }

    /**
     * Name and identifier lookups use base's resource tables.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        return base.getIdentifier(name, defType, defPackage);
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        return base.getResourceName(resid);
    }

    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        return base.getResourcePackageName(resid);
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        return base.getResourceTypeName(resid);
    }

    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        return base.getResourceEntryName(resid);
    }

    /**
     * Bundle parsing writes into outBundle through base; parser errors from base propagate.
     */
    @Override
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle)
            throws XmlPullParserException, IOException {
        base.parseBundleExtras(parser, outBundle);
    }

    @Override
    public void parseBundleExtra(String tagName, AttributeSet attrs,
                                    Bundle outBundle) throws XmlPullParserException {
        base.parseBundleExtra(tagName, attrs, outBundle);
    }

    /**
     * Fonts are loaded by base.
     */
    @Override
    public Typeface getFont(int id) throws NotFoundException {
        return base.getFont(id);
    }

    /**
     * Theme-aware color lookups, resolved by base against the given theme.
     */
    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        return base.getColor(id, theme);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        return base.getColorStateList(id, theme);
    }

}
