/*
 * Wraps a footer view in a vertical LinearLayout with divider views and inserts that wrapper into
 * the container that the configuration supplies. Default builds the wrapper in a fixed order: a
 * top divider only at position 0, then the footer, then a bottom divider. It then adds the wrapper
 * to the container at the same position and asks the configuration to update its padding.
 * BlankFrame inflates a different divider layout and leaves the footer out of the wrapper.
 * DelegateProvider hands out a delegate typed to a configuration.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.my.mail.R;

public interface AddFooterComponentDelegate<T extends MailFooterConfiguration> {

    void attachFooter(T configuration, View footer, int position);

    interface DelegateProvider<T extends MailFooterConfiguration> {

        AddFooterComponentDelegate<T> getDelegate();
    }

    class BlankFrame<T extends MailFooterConfiguration> extends Default<T> {

        @Override
        protected void wrapView(View footer, LinearLayout layout) {
        }

        @Override
        protected int getDividerLayout() {
            return R.layout.footer_divider_blank;
        }
    }

    class Default<T extends MailFooterConfiguration> implements AddFooterComponentDelegate<T> {

        @Override
        public void attachFooter(T configuration, View footer, int position) {
            // A null footer adds nothing to the container and leaves padding untouched.
            if (footer != null) {
                LinearLayout linearLayout = createLayout(footer);
                // Only the first slot gets a divider above it. Position 0 yields divider, footer,
                // divider, while position 2 yields footer, divider.
                if (position == 0) {
                    addDivider(footer, linearLayout);
                }
                wrapView(footer, linearLayout);
                addDivider(footer, linearLayout);
                attachLayout(configuration, linearLayout, position);
            }
        }

        protected LinearLayout createLayout(View footer) {
            LinearLayout linearLayout = new LinearLayout(footer.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            return linearLayout;
        }

        protected void attachLayout(T configuration, LinearLayout linearLayout, int position) {
            // The position that decided the top divider is also the child index in the container.
            configuration.getContainer().addView(linearLayout, position);
            configuration.updatePadding();
        }

        protected void wrapView(View footer, LinearLayout layout) {
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp);
            layout.addView(footer);
        }

        protected void addDivider(View footer, LinearLayout parent) {
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each divider call also gives the footer match-parent width and wrap-content height,
            // so the footer's params are set before it is added.
            footer.setLayoutParams(lp);
            LayoutInflater layoutInflater = LayoutInflater.from(footer.getContext());
            // The divider is inflated with no parent, so its params are set explicitly just below.
            final View dividerHeader = layoutInflater.inflate(getDividerLayout(), null);
            // The divider height is a dimension resource converted to whole pixels.
            int dividerHeight = footer.getContext().getResources().getDimensionPixelSize(R.dimen.divider_primary);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
            dividerHeader.setLayoutParams(dividerParams);
            parent.addView(dividerHeader);
        }

        protected int getDividerLayout() {
            return R.layout.footer_divider;
        }
    }
}
