package ru.pelraro.ui.addressbook;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder of a row whose view does not change with the position.
 */
public class StaticViewHolder extends RecyclerView.ViewHolder {

    public StaticViewHolder(View itemView) {
        super(itemView);
    }
}
