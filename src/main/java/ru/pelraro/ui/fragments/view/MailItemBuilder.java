package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.my.mail.R;

/**
 * Makes the view of one row of the mail list, with the parts its view type asks for: the
 * snippet, the container of plates under it, and an avatar in place of the plain checkbox. The
 * checkbox, whichever it is, carries the id "checkbox" and lies in the row's "container".
 */
public class MailItemBuilder {

    private final Context context;
    private int layoutRes;
    private boolean snippet;
    private boolean extraContainer;
    private boolean avatar;

    public MailItemBuilder(Context context) {
        this.context = context;
    }

    public MailItemBuilder withMainLayout() {
        layoutRes = R.layout.mail_list_item;
        return this;
    }

    public MailItemBuilder withSnippet() {
        snippet = true;
        return this;
    }

    public MailItemBuilder withExtraContainer() {
        extraContainer = true;
        return this;
    }

    public MailItemBuilder withAvatar() {
        avatar = true;
        return this;
    }

    public View build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup row = (ViewGroup) inflater.inflate(layoutRes, null);
        View checkbox;
        if (avatar) {
            checkbox = inflater.inflate(R.layout.mail_list_item_avatar, row, false);
        } else {
            checkbox = new CheckBox(context);
            checkbox.setId(R.id.checkbox);
        }
        // The avatar or checkbox sits in the row's "container", which a tap selects the row through.
        FrameLayout container = new FrameLayout(context);
        container.setId(R.id.container);
        container.addView(checkbox);
        row.addView(container, 0);
        if (!snippet) {
            remove(row.findViewById(R.id.snippet));
        }
        if (!extraContainer) {
            remove(row.findViewById(R.id.extra_container));
        }
        return row;
    }

    private static void remove(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
