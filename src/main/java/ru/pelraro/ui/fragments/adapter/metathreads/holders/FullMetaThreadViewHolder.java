/*
 * Row holder with an avatar icon and a snippet-style CommonHolderComponent. The avatar shows the
 * folder's icon and also works as a selection toggle, and its selected state mirrors the row's.
 * bindData applies the folder appearance first and then hands text binding to the component.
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
import ru.pelraro.ui.fragments.adapter.metathreads.SnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class FullMetaThreadViewHolder extends BaseViewHolder {

    private final CommonHolderComponent component;
    private ImageView avatarView;

    public FullMetaThreadViewHolder(ViewGroup parent, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parent, context, stateManager, actionListener);
        // Built after super returns, so the component does not exist while initViews and
        // setupClickListeners run; bindData is the first code that may use it.
        this.component = new CommonHolderComponent(parent, new SnippetConstructorDelegate());
    }

    @Override
    protected void initViews() {
        // Runs from the base constructor. avatarView has no initializer, so the value stored here
        // survives the subclass field setup.
        this.avatarView = itemView.findViewById(R.id.icon);
    }

    @Override
    protected void setupClickListeners() {
        super.setupClickListeners();
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar toggles selection even outside edit mode, unlike a tap on the
                // content view, which would open the thread there.
                selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.AVATAR_CLICK);
            }
        });
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK);
                return true;
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Keeps the avatar's selected state, and so any state-dependent drawable, in step with the
        // row.
        avatarView.setSelected(selected);
    }

    @Override
    protected void bindData() {
        final AppearanceData appearance = appearances.get(getMetaThread().getFolderId());
        if (appearance != null) {
            AppearanceData data = appearance;
            // mutate gives this holder its own drawable state, so a selection change on one row's
            // icon does not alter other rows that use the same resource.
            avatarView.setImageDrawable(itemView.getContext().getResources().getDrawable(data.getIconId()).mutate());
            component.setNameColor(ContextCompat.getColor(getContext(), data.getColorId()));
        }
        // Text binding runs for every thread, whether or not the folder has an appearance entry.
        component.bind(getContext(), getMetaThread());
    }
}
