/*
 * Keeps an Intent's parts as strings, a list, an int and a SerializableBundle, so the object can
 * go through Java serialization. The constructor takes them apart, and value() builds a new Intent
 * from them in the same order of parts.
 */
package ru.pelraro.utils.serialization;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/**
 * An Intent that can be serialized (for example into a worker's input): its action, component,
 * data, type, categories, flags and serializable extras. value() rebuilds the Intent.
 */
public class SerializableIntent implements Serializable {
    /**
     * Changing this makes instances serialized before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    private final String mAction;
    private final String mPackageName;
    private final String mClassName;
    private final String mData;
    private final String mType;
    private final ArrayList<String> mCategories;
    private final int mFlags;
    private final SerializableBundle mExtras;

    public SerializableIntent(Intent intent) {
        mAction = intent.getAction();
        ComponentName component = intent.getComponent();
        // The component is kept as two strings and rebuilt only when both are present.
        mPackageName = component != null ? component.getPackageName() : null;
        mClassName = component != null ? component.getClassName() : null;
        // The data Uri is kept as its string form and parsed back in value().
        mData = intent.getData() != null ? intent.getData().toString() : null;
        mType = intent.getType();
        Set<String> categories = intent.getCategories();
        // getCategories() can be null, so an empty list is kept and value() adds no categories.
        mCategories = categories != null ? new ArrayList<>(categories) : new ArrayList<String>();
        mFlags = intent.getFlags();
        // Extras go through SerializableBundle, so extras that are not serializable are lost.
        mExtras = new SerializableBundle(intent.getExtras());
    }

    public Intent value() {
        Intent intent = new Intent(mAction);
        if (mPackageName != null && mClassName != null) {
            intent.setComponent(new ComponentName(mPackageName, mClassName));
        }
        // Data and type are set together because setData clears the type and setType clears the
        // data.
        if (mData != null || mType != null) {
            intent.setDataAndType(mData != null ? Uri.parse(mData) : null, mType);
        }
        for (String category : mCategories) {
            intent.addCategory(category);
        }
        // setFlags replaces the flags rather than adding to them, so the stored value is restored
        // exactly.
        intent.setFlags(mFlags);
        // An empty extras bundle is skipped, so getExtras() on the result stays null as it would
        // on an Intent with no extras.
        if (!mExtras.isEmpty()) {
            intent.putExtras(mExtras.value());
        }
        return intent;
    }
}
