package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AdsCard;

/**
 * Holds the cards of one banner and reports clicks on them. Subclasses make the holders and bind
 * each card after the base binding in onBindViewHolder.
 */
public abstract class AbstractBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AdsCard> cards = new ArrayList<>();
    private OnItemClickListener<AdsCard> onItemClickListener;

    public AbstractBannerAdapter() {
        // Item ids are the card ids, so tracking by id sees the same card across rebinds.
        setHasStableIds(true);
    }

    public void setCards(List<AdsCard> cards) {
        this.cards.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<AdsCard> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * A click on the item view reports the card bound at the holder's current position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(cards.get(current), v);
                }
            }
        });
    }
}
