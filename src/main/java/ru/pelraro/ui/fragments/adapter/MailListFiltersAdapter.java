/*
 * Spinner adapter over a list of mail filters that is built once in the constructor. The creator
 * is configured from the toolbar configuration, and extra filters are dropped when the
 * EXTRA_FILTERS feature is off. The collapsed view asks the filter at the position for a folder
 * view, and the drop-down shows toggle views with the selected filter checked. Selection is
 * tracked by index, and each real change redraws the spinner and reports the filter and folder id
 * to analytics. getMaxFilterWidth returns the widest toggle view over all filters.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.filter.ConfigFilterConfigurationFactory;
import ru.pelraro.ui.fragments.mailbox.filter.Filter;
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils;
import ru.pelraro.ui.fragments.mailbox.filter.FiltersCreator;
import ru.pelraro.ui.fragments.mailbox.filter.FiltersCreatorImpl;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.utils.Locator;

public class MailListFiltersAdapter extends BaseAdapter implements SpinnerAdapter {

	private final LayoutInflater inflater;
	private final Context context;
	private final FiltersCreator filtersCreator;
	private final List<Filter> filters;
	private MailBoxFolder folder;
	/**
	 * Starts at 0, and getSelectedFilter indexes the list directly, so an empty filter list or an
	 * out-of-range index throws IndexOutOfBoundsException.
	 */
	private int selectedIndex = 0;
	private ToolbarConfiguration toolbarConfiguration;

	public MailListFiltersAdapter(Context context, MailBoxFolder folder, ToolbarConfiguration toolbarConfiguration) {
		this.context = context;
		this.toolbarConfiguration = toolbarConfiguration;
		// toolbarConfiguration must be assigned before this line, because
		// createFilterConfiguration reads it. The filter list is built last, after context and
		// filtersCreator are set.
		filtersCreator = new FiltersCreatorImpl(createFilterConfiguration());
		inflater = LayoutInflater.from(context);
		this.folder = folder;
		filters = buildFilterList();
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int position) {
		return getFilter(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change if the list order changes.
		return position;
	}

	public Filter getFilter(int position) {
		return filters.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Filter filter = filters.get(position);
		// The passed-in view is not reused; the filter builds a new view for the current folder on
		// each call.
		return filter.createFolderView(context, inflater, parent, folder);
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		final Filter filter = getFilter(position);
		// The row is checked when its filter equals the selected filter.
		final boolean checked = filter.equals(getSelectedFilter());
		return filter.createToggleView(inflater, checked, view, parent);
	}

	public void setSelectedIndex(int selectedIndex) {
		// Setting the same index again does nothing: there is no redraw and no analytics event.
		if (this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			onSelectionChanged();
		}
	}

	/**
	 * Redraws first, then logs. Analytics fires only when both the selected filter and the folder
	 * are non-null, and to-myself folders log an extra meta-thread filter event.
	 */
	private void onSelectionChanged() {
		notifyDataSetChanged();
		Filter filter = getSelectedFilter();
		MailBoxFolder folder = getFolder();
		if (filter != null && folder != null) {
			MailAppDependencies.analytics(getContext())
					.onCurrentFilterChanged(filter.toString(), folder.getId());

			if (MailBoxFolder.isToMyself(folder)) {
				MailAppDependencies.analytics(getContext())
						.onToMyselfMetaThreadFilterApplied(filter.toString());
			}
		}
	}

	public Context getContext() {
		return context;
	}

	public Filter getSelectedFilter() {
		return filters.get(selectedIndex);
	}

	public MailBoxFolder getFolder() {
		return folder;
	}

	public void setFolder(MailBoxFolder folder) {
		this.folder = folder;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Each filter is measured both unchecked and checked and the largest width is kept; an empty
	 * list gives 0.
	 */
	public int getMaxFilterWidth() {
		int width = 0;
		for (Filter filter : filters) {
			width = Math.max(width, measureFilterWidth(filter, false));
			width = Math.max(width, measureFilterWidth(filter, true));
		}
		return width;
	}

	public int measureFilterWidth(Filter filter, boolean checked) {
		View view = filter.createToggleView(inflater, checked, null, null);
		// An UNSPECIFIED spec places no limit on the view, so the measured width is the width its
		// content asks for.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.measure(widthMeasureSpec, widthMeasureSpec);
		return view.getMeasuredWidth();
	}

	private List<Filter> buildFilterList() {
		boolean hasFilterFeature = hasFilterFeature();
		List<Filter> filters = new ArrayList<>();
		for (Filter filter : filtersCreator.createFilters()) {
			// Extra filters are skipped only when the feature is disabled; all other filters keep
			// the creator's order.
			if (FilterUtils.isExtraFilter(filter) && !hasFilterFeature) {
				continue;
			}
			filters.add(filter);
		}
		return filters;
	}

	private boolean hasFilterFeature() {
		// Checked only while the list is built in the constructor, so a later feature change does
		// not affect an existing adapter.
		return Locator.from(context).locate(CommonDataManager.class)
				.getFeatureChecker().isFeatureEnabled(MailFeature.EXTRA_FILTERS, new Void[0]);
	}

	private FilterConfigurationCreator createFilterConfiguration() {
		return new ConfigFilterConfigurationFactory(toolbarConfiguration)
				.createFilterConfigurationCreator();
	}

}
