/*
 * A RecyclerView adapter for carousel cards: each row inflates the card layout, and binding loads
 * the card's image, chosen by the adapter's AdsCardImageSize, through the default image loader
 * found via Locator. Item ids come from the cards themselves.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AdsCardImageSize;
import ru.pelraro.utils.Locator;

public class RbCarouselCardsBannerAdapter extends AbstractBannerAdapter {

    private final AdsCardImageSize imageSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardHolder((RbCarouselCardHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createCardHolder(parent, i);
    }

    public RbCarouselCardsBannerAdapter(AdsCardImageSize imageSize) {
        this.imageSize = imageSize;
    }

    public RbCarouselCardHolder createCardHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rb_carousel_card_item, parent, false);
        return new RbCarouselCardHolder(view, imageSize);
    }

    @Override
    public long getItemId(int i) {
        // Uses the card's own id, so every item must be an AdsCard.
        return ((AdsCard) getItem(i)).getId();
    }

    protected void bindCardHolder(RbCarouselCardHolder holder, int position) {
        // The base class binding runs first; the card image is requested after it.
        super.onBindViewHolder(holder, position);
        holder.bindCard((AdsCard) getItem(position));
    }

    static class RbCarouselCardHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;
        final AdsCardImageSize imageSize;

        RbCarouselCardHolder(View itemView, AdsCardImageSize imageSize) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.card_image);
            this.imageSize = imageSize;
        }

        void bindCard(AdsCard card) {
            // The URL is picked from the card's images by the size rule given to the adapter, and
            // the request is sized to the image view's current width and height, which are 0
            // before the view has been laid out.
            Locator.from(itemView.getContext())
                    .locate(ImageLoaderRepository.class)
                    .getDefaultImageLoader()
                    .loadBitmap(imageSize.getImageUrl(card.getCardImages()), new BaseBitmapDownloadedCallback(imageView), imageView.getWidth(), imageView.getHeight(), imageView.getContext(), null);
        }
    }
}
