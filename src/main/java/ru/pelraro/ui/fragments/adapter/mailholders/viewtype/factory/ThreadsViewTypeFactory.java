/*
 * Builds the four mail-thread row styles (avatar without snippet, plain, avatar with snippet,
 * snippet without avatar), each as an anonymous subclass of a shared view type that adds a message
 * counter and payment plates on top of the base binding. All four share one plates delegate,
 * created once in the constructor, so plate creation, plate-type lookup and plate rebinding go
 * through the same object for every row. Every view type gets the same context, state provider and
 * listeners. createViewHolder supplies ThreadViewHolderViews, whose platesContainer and
 * threadCounter fields the overrides reach through holder.views. Binding runs the base bindItem
 * first and then the counter; unbinding rebinds the plates container.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;

/**
 * ViewTypeFactory for thread rows; the four create methods differ in base class and inflated
 * layout, while the plate, extra-container and counter logic is repeated identically in each.
 */
public class ThreadsViewTypeFactory implements ViewTypeFactory {

    /**
     * Single delegate shared by every view type this factory creates and by every row they bind;
     * its plate type for an item drives both createPlateInfo and getExtraContainerStatus.
     */
    private final MailsListPlatesDelegate platesDelegate;
    private final MailListStateProvider listStateProvider;
    /**
     * Holds the constructor's avatarClickListener and is handed to each view type as its plain
     * click listener.
     */
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final ItemClickListener<MailHeaderViewHolder> itemClickListener;
    private final ItemClickListener<MailHeaderViewHolder> itemSecondaryClickListener;
    private final Context context;

    public ThreadsViewTypeFactory(Context context, MailListStateProvider listStateProvider, View.OnClickListener avatarClickListener,
                                  View.OnLongClickListener longClickListener, ItemClickListener<MailHeaderViewHolder> itemClickListener,
                                  ItemClickListener<MailHeaderViewHolder> itemSecondaryClickListener, PresenterFactory presenterFactory,
                                  PaymentPlatesPresenterFactory paymentPlatesPresenterFactory) {
        this.context = context;
        this.listStateProvider = listStateProvider;
        this.clickListener = avatarClickListener;
        this.longClickListener = longClickListener;
        this.itemClickListener = itemClickListener;
        this.itemSecondaryClickListener = itemSecondaryClickListener;
        // Must follow the assignment of this.context above, since the delegate is built from that
        // field; the presenter factories are used only here and are not kept.
        platesDelegate = MailsListPlatesDelegateImpl.createPaymentsDelegate(this.context, presenterFactory, paymentPlatesPresenterFactory);
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        // Avatar row without snippet; its unbindHolder calls the base unbind before rebinding the
        // plates, like the avatar-with-snippet variant.
        return new AvatarNotSnippetViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider, clickListener, longClickListener, itemClickListener, itemSecondaryClickListener) {
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation item, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                // Plates go into the holder's platesContainer, with a transaction icon delegate
                // built from the same transactionInfo and holder so the icon follows the
                // transaction shown in the row.
                return platesDelegate.createPlate(holder.views.platesContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadRepresentation item) {
                // The extra-container status comes from the delegate's plate type for the item, so
                // rows with and without plates can report different statuses.
                return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateType(item));
            }

            @Override
            public View createView(LayoutInflater layoutInflater) {
                // Inflated with a null root, so the layout_* attributes on the layout's root
                // element are not applied at this point.
                return layoutInflater.inflate(R.layout.thread_list_item_avatars, null);
            }

            @Override
            public void bindItem(View view, AvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation item, int position) {
                // Base binding runs first and the thread counter is set afterwards on the same
                // holder.
                super.bindItem(view, holder, item, position);
                bindMessagesCount(holder, item);
            }

            @Override
            public void unbindHolder(AvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
                super.unbindHolder(holder);
                // On unbind the plates container is passed back to the delegate's bindPlates.
                platesDelegate.bindPlates(holder.views.platesContainer);
            }
        };
    }

    @Override
    public ItemViewType createSimpleViewType() {
        // Plain row with neither avatar nor snippet; unlike the avatar variants, its unbindHolder
        // does not call the base unbind.
        return new SimpleViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider, clickListener, longClickListener, itemClickListener, itemSecondaryClickListener) {

            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation item, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.createPlate(holder.views.platesContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadRepresentation item) {
                return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateType(item));
            }

            @Override
            public View createView(LayoutInflater layoutInflater) {
                // Same null-root inflation as the other variants, using the plain thread row
                // layout.
                return layoutInflater.inflate(R.layout.thread_list_item, null);
            }

            @Override
            public void bindItem(View view, MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation item, int position) {
                super.bindItem(view, holder, item, position);
                // Counter binding is the only thread-specific step added on top of the base
                // bindItem.
                bindMessagesCount(holder, item);
            }

            @Override
            public void unbindHolder(MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
                // Only the plates container is rebound here; super.unbindHolder is not called.
                platesDelegate.bindPlates(holder.views.platesContainer);
            }
        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        // Avatar row with snippet; binds through SnippetAvatarHolder and, like the avatar-only
        // variant, calls the base unbind before rebinding plates.
        return new AvatarSnippetViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider, clickListener, longClickListener, itemClickListener, itemSecondaryClickListener) {
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation item, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.createPlate(holder.views.platesContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadRepresentation item) {
                return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateType(item));
            }

            @Override
            public View createView(LayoutInflater layoutInflater) {
                return layoutInflater.inflate(R.layout.thread_list_item_snippets_avatars, null);
            }

            @Override
            public void bindItem(View view, SnippetAvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation item, int position) {
                super.bindItem(view, holder, item, position);
                bindMessagesCount(holder, item);
            }

            @Override
            public void unbindHolder(SnippetAvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
                super.unbindHolder(holder);
                // Plates are rebound after the base unbind has run.
                platesDelegate.bindPlates(holder.views.platesContainer);
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        // Snippet row without avatar; as in the plain variant, unbindHolder skips the base unbind.
        return new SnippetNotAvatarViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider, clickListener, longClickListener, itemClickListener, itemSecondaryClickListener) {
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation item, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.createPlate(holder.views.platesContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadRepresentation item) {
                return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateType(item));
            }

            @Override
            public View createView(LayoutInflater layoutInflater) {
                return layoutInflater.inflate(R.layout.thread_list_item_snippets, null);
            }

            @Override
            public void bindItem(View view, SnippetHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation item, int position) {
                super.bindItem(view, holder, item, position);
                bindMessagesCount(holder, item);
            }

            @Override
            public void unbindHolder(SnippetHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
                // Only the plates container is rebound; super.unbindHolder is not called here.
                platesDelegate.bindPlates(holder.views.platesContainer);
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        // Every holder gets ThreadViewHolderViews, which is what the overrides rely on when they
        // read platesContainer and threadCounter from holder.views.
        return new ThreadViewHolderViews(parent);
    }

    /**
     * Shows the thread's actual message count only when the thread holds more than one message.
     * Traces: 1, 0 or a negative count hides the counter; 5 shows "5"; 999 shows "999"; 1000 shows
     * "999+".
     */
    private void bindMessagesCount(MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation item) {
        int count = item.getMailThread().getActualMessagesCount();
        if (count > 1) {
            // Clears the minimum width that the hidden branch may have set on this recycled view,
            // so the visible counter sizes to its text.
            holder.views.threadCounter.setMinWidth(0);
            holder.views.threadCounter.setVisibility(View.VISIBLE);
            // Counts above 999 are capped to the text "999+" so the counter never grows past four
            // characters.
            holder.views.threadCounter.setText(count <= 999 ? String.valueOf(count) : "999+");
        } else {
            // When hidden, the counter reserves a fixed width from the dimension resource rather
            // than keeping the width of the last text it showed.
            holder.views.threadCounter.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.thread_counter_invisible_min_width));
            // INVISIBLE rather than GONE keeps the counter's space in the layout, at the minimum
            // width set just above.
            holder.views.threadCounter.setVisibility(View.INVISIBLE);
        }
    }
}
