package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

/**
 * Spaces the items of a horizontal attachments list: a gap after every item but the last.
 */
public class AttachmentsInReadMailDecorator extends RecyclerView.ItemDecoration {

    private final int spacing;

    public AttachmentsInReadMailDecorator(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.attach_item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.set(0, 0, position != RecyclerView.NO_POSITION && position < count - 1 ? spacing : 0, 0);
    }
}
