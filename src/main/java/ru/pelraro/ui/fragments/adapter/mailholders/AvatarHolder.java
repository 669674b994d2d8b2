/*
 * Mail list view holder that adds an avatar image view to the header holder and passes both
 * content click listeners unchanged to its parent.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;

import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

public class AvatarHolder<T extends MailItemViewHolderViews, V extends MailItem<?>> extends MailHeaderViewHolder<T,V> {

    /**
     * Set by the view type's bindHolderView, not by the constructor.
     */
    public FramedImageView avatarView;

    public AvatarHolder(ViewGroup parent, T views, ItemClickListener primaryContentListener, ItemClickListener secondaryContentListener) {
        super(parent, views, primaryContentListener, secondaryContentListener);
    }


}
