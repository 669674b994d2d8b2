/*
 * Row type for an avatar row without a snippet line. It stores the two content click listeners and
 * hands them to each AvatarHolder it creates, while inherited binding fills the avatar and the
 * checkbox.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class AvatarNotSnippetViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>> extends AbstractAvatarViewType<T, V, AvatarHolder<T, V>> {

    /**
     * These are kept only to pass to new holders; the header click and long-click listeners go to
     * the superclass instead.
     */
    private final ItemClickListener<? extends MailHeaderViewHolder> primaryListener;
    private final ItemClickListener<? extends MailHeaderViewHolder> secondaryListener;

    public AvatarNotSnippetViewType(Context context, MailListStateProvider<V> stateProvider, View.OnClickListener onHeaderContentClickListener,
                                    View.OnLongClickListener longClickListener, ItemClickListener<? extends MailHeaderViewHolder> primaryContentListener, ItemClickListener<? extends MailHeaderViewHolder> secondaryContentListener) {
        super(context, stateProvider, onHeaderContentClickListener, longClickListener);
        this.primaryListener = primaryContentListener;
        this.secondaryListener = secondaryContentListener;
    }

    @Override
    public AvatarHolder<T, V> createHolder(ViewGroup parent, T views) {
        return new AvatarHolder<T, V>(parent, views, primaryListener, secondaryListener);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Builds the row in code from the main layout, an extra container and the avatar, with no
        // snippet; the inflater argument is not used.
        return new MailItemBuilder(getContext())
                .withMainLayout()
                .withExtraContainer()
                .withAvatar()
                .build();
    }


}
