/*
 * Backs a folder settings list in which each row shows a folder's icon, indented by its nesting
 * level, its display name, and edit and delete buttons. The folder list is replaced as a whole
 * through setFolders. The same list is also searched for child folders, which decides which rows
 * get the buttons, so that decision depends only on the folders currently in the list. Row views
 * are recycled through a ViewHolder kept in the view's default tag, and each row also stores its
 * position under the R.id.folder_list tag key. All rows share the edit and delete listeners, and
 * each button's tag holds its folder, so a listener can read the folder from the clicked view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

public class FoldersSettingsAdapter extends BaseAdapter {

    private final Context context;

    private final LayoutInflater inflater;
    private final View.OnClickListener onEditClickListener;
    private final View.OnClickListener onDeleteClickListener;

    private List<MailBoxFolder> folders;
    /**
     * Upper limit on indentation steps; deeper folders are drawn at this depth. It defaults to one
     * step.
     */
    private int maxNestingDepth = 1;

    public FoldersSettingsAdapter(Context context, View.OnClickListener onEditClickListener,
                                  View.OnClickListener onDeleteClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Starts empty so that getCount works before setFolders is called.
        folders = new ArrayList<MailBoxFolder>();
        this.onEditClickListener = onEditClickListener;
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Stores the given list reference as it is; nothing here redraws the list.
     */
    public void setFolders(List<MailBoxFolder> f) {
        this.folders = f;
    }

    public List<MailBoxFolder> getFolders() {
        return folders;
    }

    public void setMaxNestingDepth(int maxNestingDepth) {
        this.maxNestingDepth = maxNestingDepth;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public MailBoxFolder getFolder(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The folder's id serves as the item id.
        return folders.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final MailBoxFolder folder = getFolder(position);
        if (folder != null) {
            if (v == null) {
                // With a null root, the layout_ attributes on the layout's root are not turned
                // into layout params.
                v = inflater.inflate(R.layout.folder_settings_list_item, null);
                final ViewHolder holder = new ViewHolder((ImageView) v.findViewById(R.id.left_icon),
                        (TextView) v.findViewById(R.id.text),
                        v.findViewById(R.id.edit),
                        v.findViewById(R.id.delete));
                // The holder goes in the default tag and the position below goes under a keyed
                // tag, so the two never overwrite each other.
                v.setTag(holder);
            }
            bindFolderView(folder, (ViewHolder) v.getTag(), position);
        }
        // The position is written on every call, recycled views included, so it matches the row
        // currently shown.
        v.setTag(R.id.folder_list, position);
        // Removes any row click listener that a recycled view may carry.
        v.setOnClickListener(null);
        return v;
    }

    protected void bindFolderView(MailBoxFolder folder, ViewHolder holder, int position) {
        // Example: nesting level 3 with maxNestingDepth 1 gives depth 1, so the icon is indented
        // by one subfolder_padding; level 0 gives no indent.
        final int depth = Math.min(folder.getNestingLevel(), maxNestingDepth);
        // getDimension returns pixels as a float, and the cast truncates it.
        final int dp = (int) context.getResources().getDimension(R.dimen.subfolder_padding);
        holder.iconView.setPadding(dp * depth, 0, 0, 0);
        holder.iconView.setImageResource(getFolderIcon(folder));
        holder.titleView.setText(folder.getName(context));

        final View edit = holder.editButton;
        // Edit and delete use the same condition, so the two buttons always appear or disappear
        // together.
        edit.setVisibility(canDeleteFolder(folder) ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(onEditClickListener);
        edit.setTag(folder);

        final View delete = holder.deleteButton;
        delete.setVisibility(canDeleteFolder(folder) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(onDeleteClickListener);
        delete.setTag(folder);
    }

    /**
     * A restricted folder gets the lock icon before any other test, so a restricted inbox shows
     * the lock. The special-folder tests then run in this order, the first match wins, and the
     * plain folder icon is the fallback.
     */
    protected int getFolderIcon(MailBoxFolder folder) {
        if (folder.isAccessRestricted()) {
            return R.drawable.leeloo_ic_folder_lock;
        }
        if (MailBoxFolder.isIncoming(folder)) {
            return R.drawable.leeloo_ic_folder_inbox;
        } else if (MailBoxFolder.isSpam(folder)) {
            return R.drawable.leeloo_ic_folder_spam;
        } else if (MailBoxFolder.isSent(folder)) {
            return R.drawable.leeloo_ic_folder_sent;
        } else if (MailBoxFolder.isDraft(folder)) {
            return R.drawable.leeloo_ic_folder_drafts;
        } else if (MailBoxFolder.isTrash(folder)) {
            return R.drawable.leeloo_ic_folder_trash;
        } else if (MailBoxFolder.isAllMail(folder)) {
            return R.drawable.leeloo_ic_folder_archive;
        } else if (MailBoxFolder.isDiscounts(folder)) {
            return R.drawable.ic_folder_discounts;
        } else if (MailBoxFolder.isMailings(folder)) {
            return R.drawable.leeloo_ic_folder_mailings;
        } else if (MailBoxFolder.isSocials(folder)) {
            return R.drawable.leeloo_ic_folder_users;
        } else if (MailBoxFolder.isOutbox(folder)) {
            return R.drawable.leeloo_ic_folder_outbox;
        } else if (MailBoxFolder.isToMyself(folder)) {
            return R.drawable.leeloo_ic_folder_to_myself;
        }
        return R.drawable.leeloo_ic_folder;
    }

    /**
     * A folder qualifies only if it is not a system folder, is not access-restricted and has no
     * child in the current list. For example, a user folder with one listed subfolder gets no
     * buttons.
     */
    private boolean canDeleteFolder(MailBoxFolder folder) {
        return !folder.isSystem() && !folder.isAccessRestricted() && !hasChildFolders(folder.getId());
    }

    /**
     * Scans the whole list on each call; one folder whose parent id matches is enough.
     */
    private boolean hasChildFolders(long parentId) {
        for (MailBoxFolder folder : folders) {
            if (folder.getParentId() == parentId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the four views looked up once at inflation, so later binds skip findViewById.
     */
    static class ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private View editButton;
        private View deleteButton;

        public ViewHolder(ImageView iconView, TextView titleView, View editButton,
                          View deleteButton) {
            this.iconView = iconView;
            this.titleView = titleView;
            this.editButton = editButton;
            this.deleteButton = deleteButton;
        }
    }
}
