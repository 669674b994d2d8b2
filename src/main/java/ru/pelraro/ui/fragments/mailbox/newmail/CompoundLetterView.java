/*
 * Builds an address field from recipient bubbles, an EditableLetterView input and an address-book
 * icon, with each new bubble inserted just before the input. Two parallel lists keep each
 * recipient and its bubble view at the same index, so adding, clearing and replacing change both.
 * Text, focus and icon events of the children go to listeners that can be set at any time.
 * getTokens and getAddresses read the recipients back from the bubbles and from the text still in
 * the input.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.PermissionRequestListener;
import ru.pelraro.view.letterview.EditableLetterView;
import ru.pelraro.view.letterview.LetterView;

/**
 * An address field of a letter: the recipients as bubbles, then the input for further addresses
 * with its suggestions, and an icon that opens the address book.
 */
public class CompoundLetterView extends LetterView {

    /**
     * Parallel to bubbleViews: entry i of each list is the same recipient, which replaceAddress
     * relies on.
     */
    private final List<EmailBubble> bubbles = new ArrayList<>();
    private final List<View> bubbleViews = new ArrayList<>();
    private final EditableLetterView input;
    private final ImageView icon;
    private IconClickListener iconClickListener;
    private OnTextChangedListener textChangedListener;
    private View.OnFocusChangeListener focusListener;
    private PermissionRequestListener permissionListener;

    public CompoundLetterView(Context context) {
        this(context, null);
    }

    public CompoundLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditableLetterView(context);
        input.setId(R.id.letter_input);
        icon = new ImageView(context);
        icon.setId(R.id.users_icon);
        icon.setImageResource(android.R.drawable.ic_menu_add);
        icon.setContentDescription(context.getString(R.string.open_address_book));
        // The input is added before the icon, and bubbles are later inserted in front of the
        // input, so the children run bubbles, input, icon.
        addView(input, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconClickListener != null) {
                    iconClickListener.onIconClick();
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(CompoundLetterView.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The permission is requested only on gaining focus, and only when a permission
                // listener is set and contacts reading is not granted; the outer focus listener is
                // called in either case.
                if (hasFocus && permissionListener != null && !Permission.READ_CONTACTS.isGranted(getContext())) {
                    permissionListener.requestPermission(Permission.READ_CONTACTS);
                }
                if (focusListener != null) {
                    focusListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    /**
     * Adds the recipient unless the field already holds its address.
     */
    public void addBubble(EmailBubble bubble) {
        // Two addresses that differ only in letter case count as one, so the second add does
        // nothing and the first bubble keeps its name.
        for (EmailBubble existing : bubbles) {
            if (existing.getAddress().equalsIgnoreCase(bubble.getAddress())) {
                return;
            }
        }
        // Inflated with this view as parent for its layout params but not attached, so it can be
        // inserted at a chosen index below.
        BubbleView view = (BubbleView) LayoutInflater.from(getContext()).inflate(R.layout.bubble_item, this, false);
        ((TextView) view.findViewById(R.id.text)).setText(bubble.getDisplayName());
        view.findViewById(R.id.mute_icon).setVisibility(View.GONE);
        bubbles.add(bubble);
        bubbleViews.add(view);
        // The input's index is read at call time, so each new bubble goes after the earlier
        // bubbles and just before the input.
        addView(view, indexOfChild(input));
    }

    /**
     * Removes only the bubble views, leaving the input, the icon and any typed text.
     */
    public void clearBubbles() {
        for (View view : bubbleViews) {
            removeView(view);
        }
        bubbles.clear();
        bubbleViews.clear();
    }

    /**
     * Every bubble whose address matches, ignoring case, is replaced with the same name, and its
     * text is updated in place; with no match nothing changes.
     */
    public void replaceAddress(String address, String newAddress) {
        for (int i = 0; i < bubbles.size(); i++) {
            EmailBubble bubble = bubbles.get(i);
            if (bubble.getAddress().equalsIgnoreCase(address)) {
                EmailBubble replacement = new EmailBubble(newAddress, bubble.getName());
                bubbles.set(i, replacement);
                ((TextView) bubbleViews.get(i).findViewById(R.id.text)).setText(replacement.getDisplayName());
            }
        }
    }

    /**
     * The recipients of the bubbles, then those typed in the input and not yet made bubbles.
     */
    public List<Rfc822Token> getTokens() {
        List<Rfc822Token> tokens = new ArrayList<>();
        for (EmailBubble bubble : bubbles) {
            tokens.add(bubble.toToken());
        }
        // Tokenizing the raw input picks up addresses typed but not yet made bubbles; tokens with
        // an empty address are dropped.
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(input.getText())) {
            if (!TextUtils.isEmpty(token.getAddress())) {
                tokens.add(token);
            }
        }
        return tokens;
    }

    /**
     * The recipients as one comma separated line, "" for none.
     */
    public String getAddresses() {
        return TextUtils.join(", ", getTokens());
    }

    public AutoCompleteTextView getAutoCompleteView() {
        return input;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(ListAdapter adapter) {
        // The cast checks both types, so an adapter that is not also Filterable throws
        // ClassCastException here.
        input.setAdapter((ListAdapter & Filterable) adapter);
    }

    public void setDropDownHeight(int height) {
        input.setDropDownHeight(height);
    }

    /**
     * Where the input starts, from the top of this view.
     */
    public int getInputOffset() {
        // The value is relative to this view because the input is its direct child, and it is 0
        // until layout.
        return input.getTop();
    }

    public void setIconVisible(boolean visible) {
        icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIconClickListener(IconClickListener listener) {
        iconClickListener = listener;
    }

    public void setOnNextKeyListener(EditableLetterView.OnNextKeyListener listener) {
        input.setOnNextKeyListener(listener);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        textChangedListener = listener;
    }

    public void setFocusListener(View.OnFocusChangeListener listener) {
        focusListener = listener;
    }

    public void setPermissionListener(PermissionRequestListener listener) {
        permissionListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling a ViewGroup does not disable its children, so the input and icon are switched
        // as well.
        super.setEnabled(enabled);
        input.setEnabled(enabled);
        icon.setEnabled(enabled);
    }

    public interface IconClickListener {
        void onIconClick();
    }

    public interface OnTextChangedListener {
        void onTextChanged(CompoundLetterView view);
    }
}
