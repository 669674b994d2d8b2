package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

/**
 * Spaces the avatars of the accounts row of the drawer evenly on both sides, so the centred
 * avatar sits in the middle of the row.
 */
public class LeelooAccountsDecorator extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public LeelooAccountsDecorator(Context context) {
        halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.account_item_spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, 0, halfSpacing, 0);
    }
}
