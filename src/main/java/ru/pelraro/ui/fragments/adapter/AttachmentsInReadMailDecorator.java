package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

/**
 * The spacing of the attachments list of a mail being read or written.
 */
public class AttachmentsInReadMailDecorator extends BaseAttachmentsDecorator {

    public AttachmentsInReadMailDecorator(Context context) {
        super(context);
    }
}
