/*
 * Shows a vertical list of MoreTabListItem cards in a portal tab that has its own toolbar.
 * onAttach wires up the presenter, the toolbar resolver and the tracker. onCreateView builds the
 * list and the toolbar and registers both with the app host under the more_tab_adapter_id string.
 * onViewCreated then asks the presenter to load, and the presenter answers through showItems or
 * showEmptyState, which switch between the list and the empty label.
 */
package ru.pelraro.ui.moretab

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R

import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.ui.RecyclerViewRule
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.DistanceItemDecoration
import ru.pelraro.ui.addressbook.PortalDefaultToolbarThemeChangeProcessor
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarWithTitleView
import ru.pelraro.utils.CastUtils

class MoreTabFragment : Fragment(), MoreTabPresenter.View {

    /**
     * Lazy because requireContext works only once the fragment is attached; onCreateView is the
     * first place that touches it.
     */
    private val adapter by lazy { MoreTabAdapter(requireContext()) }

    private lateinit var toolbarConfigurationResolver: ToolbarConfigurationResolver
    private lateinit var presenter: MoreTabPresenter

    private lateinit var recyclerView: RecyclerView
    private lateinit var noItemsLabel: View

    private lateinit var portalTracker: PortalTracker

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val factory = MoreTabPresenterFactoryImpl(requireActivity())
        // The hosting activity is expected to implement ToolbarConfigurationResolver; onCreateView
        // reads its configuration for the toolbar manager and the title size.
        toolbarConfigurationResolver = CastUtils.checkedCastTo(activity, ToolbarConfigurationResolver::class.java)
        presenter = factory.createPresenter(this)
        portalTracker = Portal.portalTracker
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_portal_more_tab, container, false)

        // Inflated with no parent because it is handed to the app host below rather than added to
        // this fragment's view tree.
        val toolbar = LayoutInflater.from(requireContext()).inflate(R.layout.default_portal_toolbar, null, false) as CustomToolbar

        recyclerView = view.findViewById<RecyclerView>(R.id.recycler).apply {
            adapter = this@MoreTabFragment.adapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            val padding = resources.getDimensionPixelSize(R.dimen.more_list_space_between_items)
            addItemDecoration(DistanceItemDecoration(padding))
        }

        noItemsLabel = view.findViewById(R.id.no_items_label)

        // When no app host is found, the list is not registered for scrolling and the toolbar is
        // not injected, but the toolbar manager is still set up and styled.
        val appHost = Portal.findAppHost(this)?.appHost
        val id = getString(R.string.more_tab_adapter_id)
        toolbar.setTitle(R.string.recommendations)

        appHost?.registerScrollableView(id, RecyclerScrollableView(recyclerView), RecyclerViewRule(recyclerView))
        val toolbarConfiguration = toolbarConfigurationResolver.toolbarConfiguration
        val toolbarManager = ToolbarManagerFactory()
                .createLeelooToolbarManager(requireActivity(), toolbarConfiguration, toolbar as ToolbarWithTitleView)
        appHost?.injectToolbarView(id, toolbar,
                PortalDefaultToolbarThemeChangeProcessor(toolbar, toolbarConfiguration, toolbarManager))
        toolbarManager.setUp()
        // These lines run after toolbarManager.setUp(), so they are applied on top of what it
        // configured: no navigation icon, the resolver's title size in pixels and a padding only
        // on the left of the title.
        toolbar.navigationIcon = null
        toolbar.setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, toolbarConfiguration.titleTextSize.toFloat())
        toolbar.setTitlePadding(resources.getDimensionPixelSize(R.dimen.more_tab_toolbar_padding_left), 0, 0, 0)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onAttach because both callbacks write to recyclerView and
        // noItemsLabel, which are assigned only in onCreateView.
        presenter.loadItems()
    }

    override fun showItems(items: List<MoreTabListItem>) {
        recyclerView.visibility = View.VISIBLE
        noItemsLabel.visibility = View.GONE
        adapter.submitList(items)
        // Fires each time a list is shown, not once per view.
        portalTracker.trackEvent(getString(R.string.more_tab_adapter_id))
    }

    /**
     * Hides the list without clearing the adapter, so items from an earlier showItems call stay in
     * it.
     */
    override fun showEmptyState() {
        recyclerView.visibility = View.GONE
        noItemsLabel.visibility = View.VISIBLE
    }
}
