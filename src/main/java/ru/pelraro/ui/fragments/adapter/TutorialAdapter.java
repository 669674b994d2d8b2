/*
 * Feeds a pager with one text page for each string resource in PAGES, in array order. Each page
 * reads its text back from its fragment arguments.
 */
package ru.pelraro.ui.fragments.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.my.mail.R;

/**
 * The tutorial's pages, each showing its text.
 */
public class TutorialAdapter extends FragmentStatePagerAdapter {

    private static final String EXTRA_TEXT = "extra_text";

    /**
     * The page count and order come from this array, so adding a resource adds a page.
     */
    private static final int[] PAGES = {R.string.tutorial_page_mail, R.string.tutorial_page_sign_in};

    public TutorialAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new page on each call, and the pager keeps and restores the pages it shows.
        PageFragment page = new PageFragment();
        Bundle args = new Bundle();
        // The resource id travels in the arguments, which survive the fragment being recreated
        // from saved state. A position outside the array throws here.
        args.putInt(EXTRA_TEXT, PAGES[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    /**
     * A page of the tutorial.
     */
    public static class PageFragment extends Fragment {

        /**
         * The page is a public static class with the default constructor, so the framework can
         * recreate it.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = (TextView) inflater.inflate(R.layout.tutorial_page, container, false);
            // The arguments are set only by getItem, so the page depends on being made there.
            view.setText(getArguments().getInt(EXTRA_TEXT));
            return view;
        }
    }
}
