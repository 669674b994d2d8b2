/*
 * Checkbox row holder like the avatarless snippet variant, except that its CommonHolderComponent
 * uses NoSnippetConstructorDelegate. The checkbox both drives selection and mirrors it, and the
 * folder appearance supplies only the name colour.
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
import ru.pelraro.ui.fragments.adapter.metathreads.NoSnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class NoAvatarNoSnippetMetaThreadViewHolder extends BaseViewHolder {

    private final CommonHolderComponent component;
    private CheckBox checkBox;

    public NoAvatarNoSnippetMetaThreadViewHolder(ViewGroup parent, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parent, context, stateManager, actionListener);
        // The delegate passed here is the only setup difference from the snippet variant. The
        // component stays null until this line, after the base constructor's hooks have run.
        this.component = new CommonHolderComponent(parent, new NoSnippetConstructorDelegate());
    }

    @Override
    protected void initViews() {
        this.checkBox = itemView.findViewById(R.id.meta_thread_checkbox);
    }

    @Override
    protected void setupClickListeners() {
        super.setupClickListeners();
        // CompoundButton fires this listener on any change of checked state, whether from a tap or
        // from setChecked in setSelected.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the box's new value instead of toggling, so the selection always equals
                // what the checkbox shows.
                selectItem(isChecked, OnMailItemSelectedListener.SelectionChangedReason.CHECKBOX_CLICK);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Setting the box to the value it already has changes nothing, so the listener does not
        // fire again.
        checkBox.setChecked(selected);
    }

    @Override
    protected void bindData() {
        final AppearanceData appearance = appearances.get(getMetaThread().getFolderId());
        if (appearance != null) {
            // Without an appearance entry the name colour is left as it was.
            component.setNameColor(ContextCompat.getColor(getContext(), appearance.getColorId()));
        }
        component.bind(getContext(), getMetaThread());
    }
}
