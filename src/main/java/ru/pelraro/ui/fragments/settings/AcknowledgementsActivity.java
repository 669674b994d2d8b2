/*
 * Shows the acknowledgements screen as a RecyclerView backed by a sectioned adapter. The first
 * section is a single header whose title is formatted with the app name. The second lists named
 * links built from the acknowledgements key and value arrays. The toolbar gets the screen title
 * and a navigation icon that finishes the activity, and the status bar gets the default setup.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.utils.FinishActivityListener;
import ru.pelraro.ui.fragments.utils.SectionedRecyclerViewAdapter;
import ru.pelraro.ui.fragments.utils.StaticViewAdapter;
import ru.pelraro.ui.fragments.utils.UriListAdapter;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AcknowledgementsActivity")
public class AcknowledgementsActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.acknowlegements);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.acknowledgements_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Sections appear in the order they are added: header first, then licenses.
        recyclerView.setAdapter(createHeaderAndLicensesAdapter());
        setupToolbar();
        setupStatusBar();
    }

    private void setupToolbar() {
        View shadowView = findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.acknowlegements);
        // Only the navigation icon is taken from the configurator's built result and set on the
        // toolbar.
        toolbar.setNavigationIcon(new ToolbarConfigurator().setupToolbarWithView(this, toolbar,shadowView).build().getNavigationIcon());
        toolbar.setNavigationOnClickListener(new FinishActivityListener(this));
    }

    private void setupStatusBar() {
        StatusBarConfigurator.applyDefault(this);
    }

    private RecyclerView.Adapter createHeaderAndLicensesAdapter() {
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        adapter.addSection(new HeaderAdapter());
        adapter.addSection(createLicensesAdapter());
        return adapter;
    }

    private UriListAdapter createLicensesAdapter() {
        // Entries are built from the acknowledgements_keys and acknowledgements_values string
        // arrays.
        List<UriListAdapter.NamedUri> licensesUris = UriListAdapter.createNamedUris(this, R.array.acknowledgements_keys, R.array.acknowledgements_values);
        return new UriListAdapter(licensesUris, R.layout.about_list_item, 0);
    }

    /**
     * Supplies the single header view at the top of the list.
     */
    private static class HeaderAdapter extends StaticViewAdapter {

        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        protected View createView(ViewGroup parent) {
            Context context = parent.getContext();
            // Inflated with the parent but not attached, so the layout's params apply and the
            // RecyclerView adds the view itself.
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.acknowlegements_header, parent, false);
            view.setText(context.getString(R.string.acknowlegements_title, context.getString(R.string.acknowlegements_title_app_name)));
            return view;
        }
    }
}
