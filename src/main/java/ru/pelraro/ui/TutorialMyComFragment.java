/*
 * Shows the tutorial pages in a ViewPager with a page indicator, and the host activity must
 * implement AuthMessageCallback. The next button moves forward one page. On the last page it
 * removes this fragment from the back stack and asks the host to open the login screen for the
 * MYCOM service.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

import ru.pelraro.auth.AuthMessageCallback;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.Message;
import ru.pelraro.ui.fragments.adapter.TutorialAdapter;
import ru.pelraro.ui.fragments.view.TutorialIndicatorView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "TutorialMyComFragment")
public class TutorialMyComFragment extends Fragment {
    private ViewPager viewPager;
    private TutorialAdapter pagerAdapter;
    private AuthMessageCallback messageCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement AuthMessageCallback makes this cast throw
        // ClassCastException.
        this.messageCallback = (AuthMessageCallback) context;
    }

    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: with 4 pages the last index is 3, so pressing next on page 3 finishes the
            // tutorial.
            if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                getFragmentManager().popBackStack();
                // The back stack is popped before the host is told to start login.
                messageCallback.onMessageHandle(new Message(Message.Id.START_LOGIN_SCREEN, null, EmailServiceResources.MailServiceResources.MYCOM));
            }
            else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tutorial_activity, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        // The pages are nested fragments, so the adapter uses the child fragment manager.
        pagerAdapter = new TutorialAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        TutorialIndicatorView indicator = ((TutorialIndicatorView) root.findViewById(R.id.view_pager_indicator));
        indicator.setLayoutManager(manager);
        indicator.attachPager(viewPager);

        // The indicator listens for page changes, so swipes move it as well as the next button.
        viewPager.setOnPageChangeListener(indicator);

        root.findViewById(R.id.next).setOnClickListener(nextClickListener);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
