package ru.pelraro.ui.fragments.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

/**
 * Spaces the avatars of the accounts row: a gap after every account but the last.
 */
public class AccountsDecorator extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int spacing = view.getResources().getDimensionPixelSize(R.dimen.account_item_spacing);
        outRect.set(0, 0, position != RecyclerView.NO_POSITION && position < count - 1 ? spacing : 0, 0);
    }
}
