/*
 * Keeps footer components in one vertical container, ordered by a SortedList whose indices match
 * the container's child indices. addComponent inserts a component and lets its delegate attach the
 * view at that index, while removeComponent drops the child and the list entry together. Height
 * queries walk the children in the same order. computeBounds turns a child's position into a
 * clipped rectangle that ReadEmailBannerBinder receives through updatePosition. updatePadding
 * gives the bottom padding only to the last child.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.utils.datastructures.SortedList;

public class MailFooterConfiguration<T extends Enum<T> & AddFooterComponentDelegate.DelegateProvider> implements ReadEmailBannerBinder.AdPositionProvider {
    private final LinearLayout container;
    private final MailFooterContainer footerContainer;
    private int bottomPadding;
    private SortedList<T> items = new SortedList<>();
    public MailFooterConfiguration(Context context, MailFooterContainer container) {
        this.container = inflateContainer(context);
        footerContainer = container;
    }

    private LinearLayout inflateContainer(Context context) {
        // Inflated with a null parent, so the container stays detached until something adds it;
        // isAttached checks for that.
        return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.footer_container, null);
    }

    public void setBottomPadding(int padding) {
        bottomPadding = padding;
        updatePadding();
    }

    public void addComponent(View view, T component) {
        // A view already inside the container is ignored, so adding the same view again does
        // nothing. Otherwise any earlier entry for the component is removed first, so each
        // component appears only once.
        if (isOutsideContainer(view)) {
            removeComponent(component);
            int index = items.insert(component);
            // This runs before the delegate attaches, so child 0 is still the former first
            // component's section. When the new component takes index 0 and that section has
            // views, its first view is removed.
            if (index == 0 && items.size() > 1 && ((ViewGroup) container.getChildAt(0)).getChildCount() > 0) {
                ((ViewGroup) container.getChildAt(0)).removeViewAt(0);
            }
            // The delegate is expected to add the view at this index, which keeps the container's
            // children and items aligned.
            component.getDelegate().attachFooter(this, view, index);
        }
    }

    public void removeComponent(T component) {
        // A component not in the list yields a negative index, so removing an absent component
        // does nothing.
        int index = items.binarySearch(component);
        if (index >= 0 && index < items.size()) {
            ((ViewGroup) container.getChildAt(index)).removeAllViews();
            container.removeViewAt(index);
            items.remove(index);
        }
    }

    /**
     * Sums the heights of the sections before the component; for example, sections of 40 and 60 px
     * before it give 100. Returns 0 when the component is absent, and heights read as 0 before
     * layout.
     */
    public int getHeightBefore(T component) {
        if (!contains(component)) {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) == component) {
                return result;
            }
            result += container.getChildAt(i).getHeight();
        }
        return result;
    }

    public int getComponentHeight(T component) {
        if (!contains(component)) {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) == component) {
                result = container.getChildAt(i).getHeight();
            }
        }
        return result;
    }

    public boolean contains(T component) {
        return items.contains(component);
    }

    private boolean isOutsideContainer(View child) {
        return child != null && !isDescendant(child, container);
    }

    /**
     * Depth-first search of the view tree; it also returns true when the view is the container
     * itself.
     */
    private boolean isDescendant(View experimentalChild, View container1) {
        if (experimentalChild == container1) return true;
        if (container1 instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) container1;

            final int N = parent.getChildCount();
            for (int i = 0; i < N; ++i) {
                if (isDescendant(experimentalChild, parent.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private View getLastChild() {
        return container.getChildAt(container.getChildCount() - 1);
    }

    void updatePadding() {
        // getLastChild is null for an empty container, and setPaddingBottom ignores null.
        applyBottomPadding(getLastChild());
        clearPaddingExceptLast();
    }

    private void clearPaddingExceptLast() {
        for (int i = 0; i < container.getChildCount() - 1; i++) {
            setPaddingBottom(container.getChildAt(i), 0);
        }
    }

    private void applyBottomPadding(View lastChild) {
        setPaddingBottom(lastChild, bottomPadding);
    }

    private void setPaddingBottom(View view, int padding) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * The footer as one view: its container.
     */
    public View getFooterView() {
        return container;
    }

    /**
     * How far down the footer the component's section starts (the height before it).
     */
    public int getSectionTop(T component) {
        return getHeightBefore(component);
    }

    public int getSectionHeight(T component) {
        return getComponentHeight(component);
    }

    public void computeBounds(View v, RectF out) {
        // The rectangle is empty when the view is null, hidden or outside the container, when the
        // container is detached, or when the host reports the container as not visible.
        if (isVisibleInContainer(v) && isAttached() && footerContainer.isContainerVisible()) {
            View parent = (View) container.getParent();
            // Top and bottom are the child's offsets within the container's parent, clamped to the
            // range from 0 to the parent's height. For example, a container at y=500 and a child
            // at y=100 with height 200, in a parent 650 high, give top 600 and bottom 650.
            float top = Math.max(0, Math.min(container.getY() + v.getY(), parent.getHeight()));
            float bottom = Math.max(0, Math.min(container.getY() + v.getY() + v.getHeight(), parent.getHeight()));
            out.set(container.getLeft(), top, container.getRight(), bottom);
        } else {
            out.setEmpty();
        }
    }

    @Override
    public void updatePosition(View v, RectF out) {
        computeBounds(v, out);
    }

    private boolean isVisibleInContainer(View child) {
        return child != null && isDescendant(child, container) && child.getVisibility() == View.VISIBLE;
    }

    private boolean isAttached() {
        return container.getParent() != null;
    }

    /**
     * The default reports the container as not visible, so an implementor must override it for
     * computeBounds to produce any bounds.
     */
    public interface MailFooterContainer {
        default boolean isContainerVisible() {
            return false;
        }
    }
}
