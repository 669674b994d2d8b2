/*
 * Adds a search mode to the custom toolbar: an auto-complete field inflated from the theme's
 * layout, plus cancel and search action views found in this toolbar's hierarchy. showSearchField
 * must run first. It binds those two views, makes them direct children aligned to the end, hides
 * the overflow view and starts a zero-length animation whose end callback hides the search button
 * and adds the field, just once. After that, onLayout repositions the search button, title and
 * field on every pass, and setSearchMode switches which of them are shown. Focus and keyboard
 * requests are posted to the field rather than run inside the caller.
 */
package ru.pelraro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

public class CustomSearchToolbar extends CustomToolbar {

    /**
     * Created in the constructor but added to the toolbar only by the animation end callback, so
     * until then it has no parent.
     */
    private AutoCompleteTextView searchField;
    /**
     * Set once the field has been added and never reset; it stops a second addView of the same
     * child, which ViewGroup rejects with an IllegalStateException.
     */
    private boolean fieldAttached = false;
    /**
     * Both action views stay null until showSearchField binds them, which is why the layout and
     * mode methods check them for null.
     */
    private AppCompatTextView searchButton;
    private AppCompatTextView cancelButton;
    private final Animator.AnimatorListener animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (!fieldAttached) {
                fieldAttached = true;
                searchButton.setVisibility(GONE);
                // Full width and centered at first; later onLayout passes narrow it to the gap
                // between the navigation button and the cancel button.
                Toolbar.LayoutParams layoutParams = generateDefaultLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                searchField.setLayoutParams(layoutParams);
                addView(searchField);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    };
    private final View.OnClickListener searchClickListener = v -> onSearchClick(v);
    private View.OnClickListener cancelListener;

    private void onSearchClick(View view) {
        requestSearchFocus();
    }

    public CustomSearchToolbar(Context context) {
        this(context, null);
    }

    public CustomSearchToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CustomSearchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSearchField();
    }

    private void initSearchField() {
        // themeConfiguration is already set here, because the superclass constructor creates it.
        final int searchFieldLayout = themeConfiguration.getSearchFieldLayout();
        // Inflating with a null root drops the layout root's own parameters, so onAnimationEnd
        // supplies Toolbar parameters when it adds the field.
        searchField = (AutoCompleteTextView) LayoutInflater.from(getContext()).inflate(searchFieldLayout, null);
        searchField.setClickable(true);
        searchField.setFocusable(true);
        searchField.setFocusableInTouchMode(true);
        // A threshold of 1 starts suggestions after the first typed character.
        searchField.setThreshold(1);
        searchField.setCustomSelectionActionModeCallback(new DisableActionMenuCallback());
    }

    public AutoCompleteTextView getSearchField() {
        return searchField;
    }

    public void showSearchField() {
        // Looks both views up by id on each call; both ids must resolve inside this toolbar, since
        // the results are used without null checks.
        bindActionViews();
        ((ViewGroup) cancelButton.getParent()).removeView(cancelButton);
        ((ViewGroup) searchButton.getParent()).removeView(searchButton);
        getOverflowView().setVisibility(GONE);
        // Cancel is added before search, and both get END gravity, but onLayout later moves the
        // search button to the left edge.
        addView(cancelButton, createEndLayoutParams());
        addView(searchButton, createEndLayoutParams());
        // The animation only serves to deliver onAnimationEnd, which adds the search field;
        // translation 0 with zero duration leaves the button where it is.
        searchButton.animate().setListener(animationListener).translationX(0).setDuration(0).start();
    }

    public void requestSearchFocus() {
        // Posting runs the focus change later on the UI thread instead of inside the caller.
        searchField.post(this::focusAndToggleKeyboard);
    }

    private void focusAndToggleKeyboard() {
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it was shown
        // implicitly, so calling this twice can close it again.
        searchField.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void showSearchFieldKeyboard() {
        searchField.post(this::focusAndShowKeyboard);
    }

    private void focusAndShowKeyboard() {
        // Unlike the toggle variant, showSoftInput never hides a keyboard that is already visible.
        searchField.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Default Toolbar parameters with END gravity, used to pin the re-added action views to the
     * end side.
     */
    public Toolbar.LayoutParams createEndLayoutParams() {
        Toolbar.LayoutParams lp = generateDefaultLayoutParams();
        lp.gravity = Gravity.END;
        return lp;
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Takes effect on the cancel button only at the next bindActionViews, that is, the next
        // showSearchField call.
        cancelListener = listener;
    }

    private void bindActionViews() {
        cancelButton = (AppCompatTextView) findViewById(R.id.toolbar_action_cancel);
        cancelButton.setOnClickListener(cancelListener);
        // An ActionMenuItemView is an AppCompatTextView, so it fits the field's declared type.
        searchButton = (ActionMenuItemView) findViewById(R.id.toolbar_action_search);
        searchButton.setOnClickListener(searchClickListener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Super places every child first; the three passes below then overwrite the positions of
        // the search button, title and field, in that order.
        super.onLayout(changed, l, t, r, b);
        layoutSearchButton();
        layoutTitle();
        layoutSearchField();
    }

    private void layoutSearchButton() {
        // Puts the search button at the toolbar's left edge, as wide as the cancel button and with
        // its top and bottom. Example: a cancel button 120 wide spanning 10 to 66 gives bounds (0,
        // 10, 120, 66).
        if (searchButton != null) {
            int l = 0;
            int r = cancelButton.getWidth() + l;
            int b = cancelButton.getBottom();
            int t = cancelButton.getTop();
            searchButton.measure(
                    MeasureSpec.makeMeasureSpec(l + r, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY)
            );
            searchButton.layout(l, t, r, b);
        }
    }

    private void layoutSearchField() {
        // Needs the navigation button captured by CustomToolbar to find the left edge. Example:
        // navigation right at 144 and cancel left at 900 give a field 756 wide; the field keeps
        // its current top and bottom.
        if (searchField != null && cancelButton != null) {
            int l = getNavigationButton().getRight();
            int r = cancelButton.getLeft();
            int b = searchField.getBottom();
            int t = searchField.getTop();
            searchField.measure(
                    MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY)
            );
            searchField.layout(l, t, r, b);
        }
    }

    private void layoutTitle() {
        TextView titleView = getTitleView();
        if (titleView != null) {
            // The title runs from the navigation button's right edge plus the theme's left padding
            // to the overflow view's left edge, e.g. 144 + 16 to 900 gives width 740; middle
            // ellipsis is re-applied on each pass.
            int padding = themeConfiguration.getTitlePaddingLeft();
            int l = getNavigationButton().getRight() + padding;
            int r = getOverflowView().getLeft();
            int b = titleView.getBottom();
            int t = titleView.getTop();
            titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            titleView.measure(
                    MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            titleView.layout(l, t, r, b);
        }
    }

    /**
     * true restores the normal toolbar: title at full alpha, overflow and navigation shown, field,
     * search and cancel hidden. false does the reverse and shows the field. The navigation button
     * is changed only once searchButton has been bound.
     */
    public void setSearchMode(boolean visible) {
        if (visible) {
            getOverflowView().setVisibility(VISIBLE);
            setTitleAlpha(1F);
            getTitleView().setVisibility(VISIBLE);
            searchField.setVisibility(GONE);
            if (searchButton != null) {
                searchButton.setVisibility(GONE);
                getNavigationButton().setVisibility(VISIBLE);
                getNavigationButton().setAlpha(1F);
            }
            if (cancelButton != null) {
                cancelButton.setVisibility(GONE);
            }
        } else {
            getOverflowView().setVisibility(GONE);
            getTitleView().setVisibility(GONE);
            searchField.setVisibility(VISIBLE);
            searchField.setSelection(searchField.getText().length()); //move caret to end
            if (searchButton != null) {
                searchButton.setVisibility(VISIBLE);
                getNavigationButton().setVisibility(GONE);
            }
            if (cancelButton != null) {
                cancelButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * True once onAnimationEnd has added the field to the toolbar.
     */
    public boolean isFieldAttached() {
        return fieldAttached;
    }

    /**
     * Lets the selection action mode start only on API 23 and newer; on older versions
     * onCreateActionMode returns false, which cancels the mode. onActionItemClicked returns false,
     * so item clicks get default handling.
     */
    private static class DisableActionMenuCallback implements ActionMode.Callback {
        private boolean supportsActionMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return supportsActionMode;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return supportsActionMode;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
