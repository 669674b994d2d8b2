package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.List;

/**
 * The attachments of a mail being written; each of them can be removed.
 */
public class AttachmentsEditAdapter extends BaseAttachmentsAdapter {

    public AttachmentsEditAdapter(Context context, List<AttachableEntity> items, String account,
                                  DeleteAttachmentCallback deleteCallback, AttachLocation location) {
        super(context, items, account, deleteCallback, location);
    }

    @Override
    protected boolean isDeletable(int position) {
        return true;
    }
}
