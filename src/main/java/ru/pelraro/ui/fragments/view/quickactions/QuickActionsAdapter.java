package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list whose rows the user swipes aside to uncover quick actions. Each row is wrapped in a
 * QuickActionView, and at most one row of the list is open at a time.
 */
public abstract class QuickActionsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private QuickActionView openedView;

    /**
     * Closes the open row, once one of its actions has been taken.
     */
    public interface QuickActionsRecycler {
        void closeQuickActions();
    }

    /**
     * One action button: its icon and what a click on it does.
     */
    public static class ActionHolder {
        private final int iconRes;
        private final View.OnClickListener listener;

        public ActionHolder(int iconRes, View.OnClickListener listener) {
            this.iconRes = iconRes;
            this.listener = listener;
        }
    }

    /**
     * Makes one icon button per action; a click runs the action and closes the row.
     */
    public static class ActionsAdapterImpl implements ActionsAdapter {
        private final List<ActionHolder> actions;
        private final QuickActionsRecycler recycler;

        public ActionsAdapterImpl(List<ActionHolder> actions, QuickActionsRecycler recycler) {
            this.actions = actions;
            this.recycler = recycler;
        }

        @Override
        public int getActionsCount() {
            return actions.size();
        }

        @Override
        public View createActionView(ViewGroup parent, int position) {
            final ActionHolder action = actions.get(position);
            ImageView button = new ImageView(parent.getContext());
            int padding = parent.getResources().getDimensionPixelSize(com.my.mail.R.dimen.quick_action_padding);
            button.setPadding(padding, 0, padding, 0);
            button.setImageResource(action.iconRes);
            button.setOnClickListener(v -> {
                action.listener.onClick(v);
                recycler.closeQuickActions();
            });
            return button;
        }
    }

    /**
     * The holder of a row wrapped in a QuickActionView.
     */
    public static class QaHolder extends RecyclerView.ViewHolder {

        /**
         * The row view the QuickActionView wraps (the item view itself when it is not wrapped).
         */
        public final View contentView;

        public QaHolder(ViewGroup parent) {
            super(parent);
            contentView = parent instanceof QuickActionView ? ((QuickActionView) parent).getContentView() : parent;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        /**
         * The row was attached to or detached from the window.
         */
        public void onViewAttached() {
        }

        public void onViewDetached() {
        }

        public QuickActionView getQuickActionView() {
            return (QuickActionView) itemView;
        }

        /**
         * The row was swiped open.
         */
        public void onSwiped() {
        }
    }

    private final QuickActionsRecycler recycler = new QuickActionsRecycler() {
        @Override
        public void closeQuickActions() {
            if (openedView != null) {
                openedView.hideActions();
            }
        }
    };

    public QuickActionsAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    // The adapters name the row view, the holder and the stable key differently (createView,
    // createItemView or inflateItemView; onCreateViewHolder or createHolder; getItemStableId,
    // getItemKey or getItem): each name answers with the next, so whichever one an adapter writes
    // is used.
    public View createView(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public View createItemView(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public View inflateItemView(ViewGroup parent, int viewType) {
        return null;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(QuickActionView view, int viewType) {
        return createHolder(view, viewType);
    }

    public RecyclerView.ViewHolder createHolder(QuickActionView view, int viewType) {
        return null;
    }

    public abstract ActionsAdapter createActionsAdapter(int position, QuickActionsRecycler recycler);

    public Object getItemStableId(int position) {
        return getItemKey(position);
    }

    public Object getItemKey(int position) {
        return getItem(position);
    }

    public Object getItem(int position) {
        return getItemId(position);
    }

    protected QuickActionsRecycler getQuickActionsListener() {
        return recycler;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof QaHolder) {
            ((QaHolder) holder).onViewAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof QaHolder) {
            ((QaHolder) holder).onViewDetached();
        }
    }

    /**
     * Closes the row whose actions are open.
     */
    public void closeQuickActions() {
        recycler.closeQuickActions();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final QuickActionView view = new QuickActionView(parent.getContext());
        view.setContentView(createView(view, viewType));
        final RecyclerView.ViewHolder holder = onCreateViewHolder(view, viewType);
        view.setActionsProvider(v -> {
            int position = holder.getAdapterPosition();
            return position == RecyclerView.NO_POSITION ? null : createActionsAdapter(position, recycler);
        });
        view.setOpenListeners(() -> {
            if (openedView != null && openedView != view) {
                openedView.hideActions();
            }
            openedView = view;
            if (holder instanceof QaHolder) {
                ((QaHolder) holder).onSwiped();
            }
        }, () -> {
            if (openedView == view) {
                openedView = null;
            }
        });
        return (VH) holder;
    }

    /**
     * A row bound to another item starts closed.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder.itemView instanceof QuickActionView) {
            ((QuickActionView) holder.itemView).hideActions();
        }
    }

    public boolean hasQuickActions(QaHolder holder) {
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && createActionsAdapter(position, recycler).getActionsCount() > 0;
    }

    /**
     * The actions depend on settings that may have changed: the open row closes, and every row
     * asks for its actions again on its next swipe.
     */
    public void updateQuickActions() {
        recycler.closeQuickActions();
    }
}
