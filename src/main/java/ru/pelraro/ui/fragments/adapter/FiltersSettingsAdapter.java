/*
 * A ListView adapter for mail filters. setFilters sorts the list and refreshes the rows. Each row
 * shows a sender summary and an action line: "move to" and a folder, optionally followed by "mark
 * as read". The row's Filter is stored as the tag of the info area and of the edit and delete
 * buttons, so the shared click listeners can tell which filter was clicked. The listeners are
 * attached only when a row view is first inflated, so they must be set before the first getView
 * call.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;

public class FiltersSettingsAdapter extends BaseAdapter {

    private List<Filter> filters = new ArrayList<Filter>();
    private View.OnClickListener editListener;
    private View.OnClickListener deleteListener;
    private View.OnClickListener itemClickListener;
    private final Context context;
    private final LayoutInflater inflater;
    private boolean showMetaFolderName;

    public FiltersSettingsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Sorts the caller's list in place with UserComparator and keeps a reference to it, so the
     * caller sees the new order too.
     */
    public void setFilters(List<Filter> filters) {
        this.filters = filters;
        Collections.sort(filters, new Filter.UserComparator());
        notifyDataSetChanged();
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setShowMetaFolderName(boolean showMetaFolderName) {
        this.showMetaFolderName = showMetaFolderName;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so it does not stay stable after setFilters.
        return position;
    }

    public void setEditListener(View.OnClickListener editListener) {
        this.editListener = editListener;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The item, edit and delete listeners are attached only here, when the view is
            // created. Recycled views keep the listeners they got then, so later setter calls do
            // not reach existing rows.
            convertView = inflater.inflate(R.layout.filters_settings_list_item, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
            convertView.setOnClickListener(itemClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.fromText.setText(getFromText(position));
        // Example: a filter that marks mail as read gives "<move_to> <folder>, <mark_as_read>".
        // Without that flag, the line ends after the folder name.
        holder.actionText.setText(context.getString(R.string.move_to) + " "
                + getFolderName(filters.get(position), parent.getContext()) + (filters.get(position).isRead() ?
                ", " + context.getString(R.string.mark_as_read) : ""));

        final Filter filter = filters.get(position);

        // The tags are reset on every bind, so a recycled row points at its current filter and not
        // the one it showed before.
        convertView.findViewById(R.id.filter_info).setTag(filter);
        holder.editButton.setTag(filter);
        holder.deleteButton.setTag(filter);

        return convertView;
    }

    private String getFolderName(Filter filter, Context context) {
        // A meta-folder destination is shown under the name of folder 0 unless showMetaFolderName
        // is set. The setter does not call notifyDataSetChanged, so the change appears on the next
        // redraw.
        if (MailBoxFolder.isMetaFolder(filter.getDestFolder()) && !showMetaFolderName) {
            return MailBoxFolder.getName(context, 0L);
        } else {
            return filter.getDestFolderName(context);
        }
    }

    /**
     * Uses only the first condition's value. Example: three conditions with the first being "a@x"
     * give "a@x, +2 <filters_mass_from>". A single condition gives its value alone, and none gives
     * "".
     */
    private String getFromText(int position) {
        final Iterator<FilterCondition> iterator = filters.get(position).getFrom().iterator();
        if (iterator.hasNext()) {
            final FilterCondition condition = iterator.next();
            if (filters.get(position).getFrom().size() == 1) {
                return condition.getValue();
            } else {
                return condition.getValue() + ", "
                        + "+" + (filters.get(position).getFrom().size() - 1)
                        + " " + context.getString(R.string.filters_mass_from);
            }
        } else {
            return "";
        }

    }

    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.fromText = (TextView) convertView.findViewById(R.id.filter);
        holder.actionText = (TextView) convertView.findViewById(R.id.action);
        holder.editButton = convertView.findViewById(R.id.edit);
        holder.editButton.setOnClickListener(editListener);
        holder.deleteButton = convertView.findViewById(R.id.delete);
        holder.deleteButton.setOnClickListener(deleteListener);
        return holder;
    }

    /**
     * Cached in each row view's tag so getView does not have to look up the child views again.
     */
    private static class ViewHolder {
        TextView fromText;
        TextView actionText;
        View editButton;
        View deleteButton;
    }
}
