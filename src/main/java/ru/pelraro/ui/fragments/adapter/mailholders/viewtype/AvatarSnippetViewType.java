/*
 * Avatar row type that adds a snippet line under the header. bindHolderView finds the snippet view
 * and builds a SnippetBinder from its maximum line count. bindItem then fills the line with the
 * item's snippet, and bindItemTail fills it with a protected-folder message instead, so
 * bindHolderView must run before either bind call.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class AvatarSnippetViewType<T extends MailItemViewHolderViews,V extends MailThreadItem<?>> extends AbstractAvatarViewType<T,V,SnippetAvatarHolder<T,V>> {

    private final ItemClickListener<? extends MailHeaderViewHolder> primaryListener;
    private final ItemClickListener<? extends MailHeaderViewHolder> secondaryListener;
    /**
     * Created in bindHolderView rather than in the constructor because it needs the snippet view's
     * max lines; it is replaced each time a holder view is bound.
     */
    private SnippetBinder snippetBinder;

    public AvatarSnippetViewType(Context context, MailListStateProvider<V> stateProvider, View.OnClickListener onHeaderContentClickListener,
                                    View.OnLongClickListener longClickListener, ItemClickListener<? extends MailHeaderViewHolder> primaryContentListener, ItemClickListener<? extends MailHeaderViewHolder> secondaryContentListener) {
        super(context, stateProvider, onHeaderContentClickListener, longClickListener);
        this.primaryListener = primaryContentListener;
        this.secondaryListener = secondaryContentListener;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Same builder chain as the snippet-less type, with a snippet added after the main layout;
        // the inflater is ignored.
        return new MailItemBuilder(getContext())
                .withMainLayout()
                .withSnippet()
                .withExtraContainer()
                .withAvatar()
                .build();
    }

    @Override
    public void bindHolderView(SnippetAvatarHolder<T, V> holder, View baseView) {
        super.bindHolderView(holder, baseView);
        holder.snippetView = (TextView) baseView.findViewById(R.id.snippet);
        snippetBinder = new SnippetBinder(holder.snippetView.getMaxLines());
    }

    @Override
    public void bindItem(View convertView, SnippetAvatarHolder<T, V> holder, V item, int position) {
        super.bindItem(convertView, holder, item, position);
        // Passes the item's snippet along with its extra container status, whether the item is
        // selectable and the short-snippet setting.
        snippetBinder.bind(holder.snippetView, item.getSnippet(), getExtraContainerStatus(item), isSelectable(item), isShortSnippetEnabled());
    }

    @Override
    public void bindItemTail(View convertView, SnippetAvatarHolder<T, V> holder, V item, int position) {
        super.bindItemTail(convertView, holder, item, position);
        // The tail case shows a fixed string instead of the item's snippet, with no plate and
        // selectable set to false whatever the item is.
        snippetBinder.bind(holder.snippetView, getContext().getString(R.string.message_in_protected_folder),
                MailViewType.ExtraContainerStatus.NO_PLATE, false, isShortSnippetEnabled());
    }

    @Override
    public SnippetAvatarHolder<T, V> createHolder(ViewGroup parent, T views) {
        return new SnippetAvatarHolder<T, V>(parent, views, primaryListener, secondaryListener);
    }




}
