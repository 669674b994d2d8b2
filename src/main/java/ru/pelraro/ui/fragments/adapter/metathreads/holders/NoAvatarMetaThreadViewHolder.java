/*
 * Row holder without an avatar: a checkbox takes its place as the selection control, and a
 * snippet-style CommonHolderComponent binds the text. From the folder appearance only the name
 * colour is used; the icon is not.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.metathreads.CommonHolderComponent;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.SnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class NoAvatarMetaThreadViewHolder extends BaseViewHolder {

    private final CommonHolderComponent component;
    private CheckBox checkBox;

    public NoAvatarMetaThreadViewHolder(ViewGroup parent, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parent, context, stateManager, actionListener);
        // The component is null until this line, after the base constructor's hooks have already
        // run.
        this.component = new CommonHolderComponent(parent, new SnippetConstructorDelegate());
    }

    @Override
    protected void initViews() {
        this.checkBox = itemView.findViewById(R.id.meta_thread_checkbox);
    }

    @Override
    protected void setupClickListeners() {
        super.setupClickListeners();
        // CompoundButton calls this listener whenever the checked state changes, including through
        // setChecked in setSelected. So a setSelected call from code also reaches selectItem when
        // the box flips.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is taken from the box rather than toggled, so the row ends up matching
                // what the checkbox shows.
                selectItem(isChecked, OnMailItemSelectedListener.SelectionChangedReason.CHECKBOX_CLICK);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // If the box already shows the requested value, setChecked changes nothing and the
        // listener is not called.
        checkBox.setChecked(selected);
    }

    @Override
    protected void bindData() {
        final AppearanceData appearance = appearances.get(getMetaThread().getFolderId());
        if (appearance != null) {
            // Only the colour is applied; folders without an entry keep the component's current
            // name colour.
            component.setNameColor(ContextCompat.getColor(getContext(), appearance.getColorId()));
        }

        component.bind(getContext(), getMetaThread());
    }
}
