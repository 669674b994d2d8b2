/*
 * Abstract contract for one row type: create its view, create a holder over prebuilt views, attach
 * the view to the holder, bind an item or its tail variant, and unbind on recycle.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemViewType<H,T,V> {

    /**
     * Each row type instance gets its own DateCache, which subclasses reach through getDateCache.
     */
    private final DateCache dateCache = new DateCache();

    protected DateCache getDateCache() {
        return dateCache;
    }

    public abstract View createView(LayoutInflater  inflater);

    public abstract H createHolder(ViewGroup parent, T views);

    public abstract void bindItem(View convertView, H holder, V item, int position);

    public abstract void unbindHolder(H holder);

    public abstract void bindHolderView(H holder, View baseView);

    public abstract void bindItemTail(View convertView, H holder, V item, int position);


}
