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

        public QaHolder(ViewGroup parent) {
            super(parent);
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

    public abstract View createView(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(QuickActionView view, int viewType);

    public abstract ActionsAdapter createActionsAdapter(int position, QuickActionsRecycler recycler);

    public Object getItemStableId(int position) {
        return getItemId(position);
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
