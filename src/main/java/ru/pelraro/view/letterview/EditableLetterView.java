/*
 * The address field uses a comma tokenizer so suggestions complete one address at a time. Its
 * editor listener turns the keyboard's "next" action, or an enter key press, into a call to the
 * listener set with setOnNextKeyListener.
 */
package ru.pelraro.view.letterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

/**
 * The address field of a new letter. The keyboard's "next" key, or enter, moves on through the
 * listener.
 */
public class EditableLetterView extends AppCompatMultiAutoCompleteTextView {

    /**
     * Given this view, so a listener shared by several fields can tell which one sent the call.
     */
    public interface OnNextKeyListener {
        void onNextKey(android.view.View v);
    }

    private OnNextKeyListener onNextKeyListener;

    public EditableLetterView(Context context) {
        this(context, null);
    }

    public EditableLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Completion works on the text between commas, and a chosen suggestion is followed by ",
        // ".
        setTokenizer(new CommaTokenizer());
        setOnEditorActionListener((v, actionId, event) -> {
            // For IME actions the event can be null, so the enter-key test checks it first. It
            // acts only on key down, so one press does not fire twice.
            boolean next = actionId == EditorInfo.IME_ACTION_NEXT
                    || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (next && onNextKeyListener != null) {
                onNextKeyListener.onNextKey(this);
                return true;
            }
            // Returning false leaves the action to the default handling, including when no
            // listener is set.
            return false;
        });
    }

    public void setOnNextKeyListener(OnNextKeyListener listener) {
        onNextKeyListener = listener;
    }
}
