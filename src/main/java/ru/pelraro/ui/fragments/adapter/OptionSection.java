/*
 * Base list adapter for one section of options, backed by a list of items. It holds per-section
 * flags for selection, enabling, visibility and folding, which subclasses read when building rows.
 * Subclasses still have to supply getView.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class OptionSection<T> extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, so changes the caller makes to this list show up in getCount and getItem.
     */
    private final List<T> items;
    private final LayoutInflater inflater;
    private boolean selectable;
    /**
     * Set to GONE directly; getDefaultVisibility is a separate hook and is not consulted here.
     */
    private int visibility = View.GONE;
    protected boolean enabled = true;
    private boolean expanded;

    public OptionSection(Context context, List<T> items, boolean selectable) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.selectable = selectable;
    }

    public OptionSection(Context context, List<T> list) {
        this(context, list, false);
    }

    protected int getDefaultVisibility() {
        return View.GONE;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    protected int getVisibility() {
        return visibility;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    protected boolean isSelectable() {
        return selectable;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Same as setEnabled. The enabled field is protected, so subclasses may also read it directly.
     */
    public void setActive(boolean active) {
        setEnabled(active);
    }

    /**
     * Whether the section shows its items unfolded; sections start folded.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
