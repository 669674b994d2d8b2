/*
 * Row holder with an avatar but a CommonHolderComponent built with NoSnippetConstructorDelegate.
 * As in the full variant, the avatar shows the folder's icon, toggles selection on tap or long
 * press, and mirrors the row's selected state. bindData sets the icon and name colour when the
 * folder has an appearance entry, then binds the text.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.metathreads.CommonHolderComponent;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.NoSnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class NoSnippetMetaThreadViewHolder extends BaseViewHolder {

    private final CommonHolderComponent component;
    private ImageView avatarView;

    public NoSnippetMetaThreadViewHolder(ViewGroup parent, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parent, context, stateManager, actionListener);
        // The component is assigned only after super returns, so the base constructor's hooks
        // cannot use it; bindData is its first user.
        this.component = new CommonHolderComponent(parent, new NoSnippetConstructorDelegate());
    }

    @Override
    protected void initViews() {
        // Called from the base constructor; because avatarView has no initializer, this assignment
        // is not overwritten afterwards.
        this.avatarView = itemView.findViewById(R.id.icon);
    }

    @Override
    protected void setupClickListeners() {
        super.setupClickListeners();
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An avatar tap toggles selection regardless of edit mode.
                selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.AVATAR_CLICK);
            }
        });
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the avatar's click listener does not
                // also fire.
                selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK);
                return true;
            }
        });

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Mirrors the row's selection onto the avatar so any state-dependent drawable follows it.
        avatarView.setSelected(selected);
    }

    @Override
    protected void bindData() {
        final AppearanceData appearance = appearances.get(getMetaThread().getFolderId());
        if (appearance != null) {
            // mutate keeps this row's icon state separate from other drawables created from the
            // same resource.
            avatarView.setImageDrawable(itemView.getContext().getResources().getDrawable(appearance.getIconId()).mutate());
            component.setNameColor(ContextCompat.getColor(getContext(), appearance.getColorId()));
        }
        // Runs for every thread, with or without an appearance entry.
        component.bind(getContext(), getMetaThread());
    }
}
