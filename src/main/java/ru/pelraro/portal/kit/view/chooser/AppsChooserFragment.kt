/*
 * Lists apps for choosing and ordering, and connects a presenter to the adapter. onCreateView
 * prepares the RecyclerView and the back and toolbar exits, then asks the presenter to load.
 * showApps builds the adapter and drag helper, so updateApp, onAppChosen and onAppUnchosen need
 * showApps to have run first. Toggle clicks and moves go back to the presenter, and onPause asks
 * it to save.
 */
package ru.pelraro.portal.kit.view.chooser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.model.ChoosableApp
import ru.pelraro.portal.kit.presenter.AppsChooserPresenter
import ru.pelraro.portal.kit.presenter.PresenterFactory
import ru.pelraro.portal.kit.presenter.PresenterFactoryCreator

class AppsChooserFragment : Fragment(), AppsChooserPresenter.View {
    private val presenterFactory: PresenterFactory = PresenterFactoryCreator.createFactory()
    /**
     * Created during construction, with this fragment as its view, before any view exists.
     */
    private val presenter: AppsChooserPresenter = presenterFactory.createAppsChooserPresenter(this)
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: AppsChooserAdapter
    private lateinit var touchHelper: ItemTouchHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_apps_chooser, container, false)

        recyclerView = view.findViewById(R.id.apps)
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.clipToPadding = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        // Tied to viewLifecycleOwner, the callback is removed when this view is destroyed; back
        // finishes the whole activity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, createBackPressedCallback())

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finishActivity() }

        presenter.loadApps()

        return view
    }

    override fun showApps(apps: List<ChoosableApp>) {
        // Each call replaces the adapter and builds a fresh row list from apps.
        adapter = AppsChooserAdapter(requireContext(), apps, createAppActionListener(), createStartDragListener())

        recyclerView.adapter = adapter

        val touchCallback = AppsItemTouchHelperCallback(adapter)
        // The drag listener reads touchHelper only when a drag starts, so it is set by then even
        // though the adapter is built first.
        touchHelper = ItemTouchHelper(touchCallback)
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onPause() {
        super.onPause()
        presenter.saveApps()
    }

    override fun updateApp(app: ChoosableApp) = adapter.setAppChosen(app)

    override fun onAppChosen(appId: String) = adapter.moveToChosenEnd(appId)

    override fun onAppUnchosen(appId: String) = adapter.moveToEnd(appId)

    private fun finishActivity() {
        activity?.finish()
    }

    private fun createAppActionListener() = object : AppsChooserAdapter.OnAppActionListener {
        override fun onAppClicked(appId: String) = presenter.toggleApp(appId)

        // These are app positions from coerceDropPosition, with headers excluded.
        override fun onAppMoved(fromPosition: Int, toPosition: Int) =
                presenter.moveApp(fromPosition, toPosition)
    }

    private fun createStartDragListener() = object : StartDragListener {
        override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) = touchHelper.startDrag(viewHolder)
    }

    private fun createBackPressedCallback() = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = finishActivity()
    }
}
