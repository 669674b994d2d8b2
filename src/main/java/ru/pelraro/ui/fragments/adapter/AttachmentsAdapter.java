/*
 * Extends the shared attachments adapter with tap and long-press handling: each holder from the
 * base class gets listeners on its root view that read the adapter position at the moment of the
 * event and pass it to OnAttachClickListener. Deletion is decided per item by its type.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.logic.content.AttachInformation;

/**
 * The attachments of a mail being read. A tap opens the preview and a long press the attach
 * menu; only items that are not files, such as money transfers, can be removed.
 */
public class AttachmentsAdapter extends BaseAttachmentsAdapter {

    private final OnAttachClickListener clickListener;

    public AttachmentsAdapter(Context context, List<AttachableEntity> items, String account,
                              OnAttachClickListener clickListener, DeleteAttachmentCallback deleteCallback,
                              AttachLocation location) {
        super(context, items, account, deleteCallback, location);
        this.clickListener = clickListener;
    }

    @Override
    protected boolean isDeletable(int position) {
        // AttachInformation items give false; any other AttachableEntity gives true.
        return !(getItem(position) instanceof AttachInformation);
    }

    @NonNull
    @Override
    public AttachViewBinder.AttachViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base class creates and fills the holder; only the listeners are added here.
        final AttachViewBinder.AttachViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.attachView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION while the holder is being removed; the tap is then ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    clickListener.onAttachPreviewClick(position);
                }
            }
        });
        holder.attachView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // Returning false leaves the long press unconsumed when there is no position.
                    return false;
                }
                clickListener.onAttachLongClick(position);
                return true;
            }
        });
        return holder;
    }

    /**
     * Both calls get adapter positions, which index the adapter's item list.
     */
    public interface OnAttachClickListener {
        void onAttachPreviewClick(int position);

        void onAttachLongClick(int position);
    }
}
