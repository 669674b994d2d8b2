/*
 * Shared base for mail list row types that show an avatar in the checkbox slot. bindHolderView
 * looks up the avatar, and item binding then picks a lock icon, a conversation icon or a loaded
 * sender avatar. unbindHolder clears the image. The checkbox overlay follows the list's selection
 * and edit-mode state.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.imageloader.SafeAvatarLoader;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.HighlightedRoundedImageView;

abstract class AbstractAvatarViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>, H extends AvatarHolder<T,V>> extends MailViewType<T, V, H> {

    public AbstractAvatarViewType(Context context, MailListStateProvider stateProvider, View.OnClickListener onHeaderContentClickListener,
                                  View.OnLongClickListener longClickListener) {
        super(context, stateProvider, onHeaderContentClickListener, longClickListener);
    }

    @Override
    public void bindHolderView(H holder, View itemView) {
        super.bindHolderView(holder, itemView);
        // The avatar occupies the R.id.checkbox view, the same view that bindCheckbox later casts
        // to a highlighted image view.
        holder.avatarView = (FramedImageView) itemView.findViewById(R.id.checkbox);
        holder.avatarView.applyFrame();
    }

    @Override
    public void unbindHolder(H holder) {
        super.unbindHolder(holder);
        // Clears the drawable so a recycled row does not keep the previous sender's image.
        holder.avatarView.setImageDrawable(null);
    }

    // Access-denied variant: the avatar is replaced by a lock icon
    @Override
    public void bindItemTail(View itemView, H holder, V item, int position) {
        super.bindItemTail(itemView, holder, item, position);
        holder.avatarView.setImageResource(R.drawable.ic_list_access_denied_small);
    }

    // Regular variant: conversation icon for several addresses, otherwise the sender's avatar
    @Override
    public void bindItem(View itemView, H holder, V item, int position) {
        super.bindItem(itemView, holder, item, position);
        // With two or more addresses the row gets the conversation icon and skips avatar loading;
        // with one or none it loads the sender's avatar.
        if (getEmailAddresses(item).size() > 1) {
            holder.avatarView.setImageResource(R.drawable.avatar_conversation);
        } else {
            bindAddress(holder, item);
        }
    }

    public void bindAddress(H holder, V item) {
        String address = getSenderEmail(item);
        String fullName = getSenderName(item);
        // The loader is chosen per address, and its placeholder size feeds the fallback URL built
        // from the sender's name and address; the callback writes the downloaded bitmap into the
        // avatar view.
        final SafeAvatarLoader loader = getImageLoader().getAvatarLoader(address);
        final String fallbackUrl = getDateCache().buildAvatarUrl(getContext(), fullName,
                address, loader.getPlaceholderSize());
        loader.loadAndNotify(new BaseBitmapDownloadedCallback(holder.avatarView),
                fullName, fallbackUrl, false, null);
    }

    @Override
    void bindCheckbox(View convertView, H holder, V item, boolean animate) {
        HighlightedRoundedImageView checkbox = (HighlightedRoundedImageView) holder.views.checkbox;
        // A selected row hides the checkbox and shows the selected state, while an unselected row
        // shows the checkbox only in edit mode.
        boolean isSelected = getStateProvider().isItemSelected(item.getId().toString());
        checkbox.setCheckboxVisible(!isSelected && getStateProvider().isEditMode());
        checkbox.setSelectedState(isSelected, animate);
    }

}
