/*
 * Shows a mail's attachments, one inflated attach_item row per entry of the adapter's own copy of
 * the given list. One AttachViewBinder, built with the account's image loader and the attach
 * location, fills every row. The delete button's click listener is wired once when a row is
 * created, and its visibility is set again at each bind from the subclass's isDeletable answer.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.utils.Locator;

/**
 * The attachments of one mail, one attach item each. Items that can be removed show a delete
 * button, whose click goes to the DeleteAttachmentCallback.
 */
public abstract class BaseAttachmentsAdapter extends RecyclerView.Adapter<AttachViewBinder.AttachViewHolder> {

    private final Context context;
    private final AttachViewBinder viewBinder;
    private final DeleteAttachmentCallback deleteCallback;
    private List<AttachableEntity> items;

    protected BaseAttachmentsAdapter(Context context, List<AttachableEntity> items, String account,
                                     DeleteAttachmentCallback deleteCallback, AttachLocation location) {
        this.context = context;
        // Copied, so later changes to the caller's list show here only after setItems.
        this.items = new ArrayList<>(items);
        this.deleteCallback = deleteCallback;
        // The image loader is found for the account through the Locator.
        viewBinder = new AttachViewBinder(context,
                Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader(account), location);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Whether the item at this position offers the delete button.
     */
    protected abstract boolean isDeletable(int position);

    @NonNull
    @Override
    public AttachViewBinder.AttachViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attach_item, parent, false);
        final AttachViewBinder.AttachViewHolder holder = new AttachViewBinder.AttachViewHolder(view);
        // A layout without the delete button is allowed; then no click is wired.
        View delete = view.findViewById(R.id.attachment_delete);
        if (delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, since the holder is reused for other
                    // rows; NO_POSITION comes while the row is being removed or not yet laid out,
                    // and such clicks are dropped.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        deleteCallback.onDeleteAttachment(position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AttachViewBinder.AttachViewHolder holder, int position) {
        AttachableEntity item = getItem(position);
        // Entries that are not AttachInformation are bound with null.
        viewBinder.bind(holder, item instanceof AttachInformation ? (AttachInformation) item : null);
        View delete = holder.attachView.findViewById(R.id.attachment_delete);
        if (delete != null) {
            // Set on every bind, since a recycled row may have shown the button for a deletable
            // item before.
            delete.setVisibility(isDeletable(position) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AttachableEntity getItem(int position) {
        return items.get(position);
    }

    public AttachableEntity getAttachment(int position) {
        return getItem(position);
    }

    public List<AttachableEntity> getItems() {
        // Returns the adapter's own list, not a copy; changes made through it are not announced to
        // the view.
        return items;
    }

    public void setItems(List<AttachableEntity> items) {
        // Copied as in the constructor, then every row is redrawn.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setAttachments(List<AttachableEntity> attachments) {
        setItems(attachments);
    }

    /**
     * The mail view names its method onDeleteAttachment and the editor deleteAttachment; each
     * overrides one of them.
     */
    public interface DeleteAttachmentCallback {
        default void onDeleteAttachment(int position) {
            deleteAttachment(position);
        }

        default void deleteAttachment(int index) {
            onDeleteAttachment(index);
        }
    }
}
