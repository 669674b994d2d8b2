/*
 * Hooks a LayoutInflater factory into an activity so that every inflated TextView, including
 * subclasses such as Button, has its text and hint re-read from string resources right after
 * creation. An AppCompat activity gets a composite factory that tries the AppCompat delegate first
 * and falls back to a plain framework factory. Other activities get only the framework factory.
 * Each factory creates the view and then passes it to ViewStringReplacer, which looks up the
 * layout's text and hint resource ids and sets them again through the activity context.
 */
package ru.pelraro.config.translations;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterCompat;

import ru.pelraro.util.log.Log;

public class DynamicStringsFactoryInstaller {

    public static void installAppCompat(AppCompatActivity activity) {
        install(activity, new CompositeInflaterFactory(
                new AppCompatInflaterFactory(activity.getDelegate(), new ViewStringReplacer(activity)),
                new FrameworkInflaterFactory(new ViewStringReplacer(activity))));
    }

    public static void installFramework(Activity activity) {
        install(activity, new FrameworkInflaterFactory(new ViewStringReplacer(activity)));
    }

    private static void install(Activity activity, LayoutInflater.Factory2 factory) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        LayoutInflater.Factory existingFactory = layoutInflater.getFactory2();
        // The factory is installed only when the inflater has no Factory2 yet, so this must run
        // before anything else sets one; otherwise the call does nothing.
        if (existingFactory == null) {
            LayoutInflaterCompat.setFactory2(activity.getLayoutInflater(), factory);
        }
    }

    private static class FrameworkInflaterFactory implements LayoutInflater.Factory2 {

        private ViewStringReplacer replacer;

        private FrameworkInflaterFactory(ViewStringReplacer replacer) {
            this.replacer = replacer;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = null;
            try {
                // A dotted name is already fully qualified and needs no prefix. Of the short
                // names, only TextView and Button are created here, so "Button" becomes
                // android.widget.Button; any other short name leaves the view null and the
                // inflater's own logic creates it.
                if (name.indexOf('.') != -1) {
                  view = inflater.createView(name, null, attrs);
                } else if (name.equals("TextView") || name.equals("Button")) {
                    view = inflater.createView(name, "android.widget.", attrs);
                }
            } catch (Exception e) {
                // Creation failures are only logged; the null result hands the work back to the
                // inflater.
                Log.getLog(this).d("Failed to inflate view " + name);
            }
            // decorate does nothing for a null view, since null is never an instance of TextView.
            replacer.decorate(view, attrs);

            return view;
        }

        /**
         * Returning null from the single-argument variant leaves that path to the inflater's
         * default behaviour; the other factories below do the same.
         */
        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    }

    private static class AppCompatInflaterFactory implements LayoutInflater.Factory2 {

        private AppCompatDelegate delegate;
        private ViewDecorator decorator;

        public AppCompatInflaterFactory(AppCompatDelegate delegate, ViewDecorator decorator) {
            this.delegate = delegate;
            this.decorator = decorator;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // If the delegate returns null, decorate does nothing and the composite moves on to
            // the next factory.
            View view = delegate.createView(parent, name, context, attrs);
            decorator.decorate(view, attrs);

            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    }

    private static class CompositeInflaterFactory implements LayoutInflater.Factory2 {

        private LayoutInflater.Factory2[] factories;

        private CompositeInflaterFactory(LayoutInflater.Factory2... factories) {
            this.factories = factories;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            // Factories are asked in array order and the first non-null view wins; if all of them
            // return null, null goes back to the inflater.
            for (int i = 0; i < factories.length && view == null; i++) {
                view = factories[i].onCreateView(parent, name, context, attrs);
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    }

    private static class ViewStringReplacer implements ViewDecorator {

        private Context context;

        private ViewStringReplacer(Context context) {
            this.context = context;
        }

        @Override
        public void decorate(View view, AttributeSet attrs) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // Index 0 of the typed array is the text attribute and index 1 is the hint,
                // following the order of this array.
                TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});

                // getResourceId yields -1 when the attribute is absent or holds a literal rather
                // than a string reference, so only resource-backed text is replaced.
                int textStringId = typedArray.getResourceId(0, -1);
                if (textStringId != -1) {
                    // Looking the id up again through the context replaces the value set during
                    // inflation with whatever the context's resources return now.
                    String textNewStr = context.getString(textStringId);
                    textView.setText(textNewStr);
                }

                int hintStringId = typedArray.getResourceId(1, -1);
                if (hintStringId != -1) {
                    String hintNewStr = context.getString(hintStringId);
                    textView.setHint(hintNewStr);
                }

                // The typed array is recycled only after both reads and is not used again.
                typedArray.recycle();

            }
        }
    }

    /**
     * Adjusts a freshly created view using the attributes it was inflated with.
     */
    interface ViewDecorator {

        void decorate(View view, AttributeSet attrs);
    }
}
