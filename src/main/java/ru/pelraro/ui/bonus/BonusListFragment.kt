/*
 * Shows the bonuses in a RecyclerView built in code, with a ProgressBar stacked above it in a
 * FrameLayout. onViewCreated creates a BonusListPresenterImpl for this fragment and asks it to
 * load the bonuses for the mailbox context. The presenter answers through showState: the bar is
 * visible only while the state is Loading, and a Success hands its data to the adapter. A row
 * click comes back from the adapter as onItemClick and goes to the host activity only when that
 * activity is a BonusClickListener. onDestroyView detaches the presenter, so onViewCreated must
 * have run first.
 */
package ru.pelraro.ui.bonus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.presenter.BonusListPresenter
import ru.pelraro.ui.bonus.presenter.BonusListPresenterImpl

/**
 * The list of the account's bonuses. It loads them when its view is created, shows a progress bar
 * while they load, and hands a clicked bonus to the host activity, a BonusClickListener.
 */
class BonusListFragment : Fragment(), BonusListPresenter.View, BonusListAdapter.ItemClickListener {

    interface BonusClickListener {
        fun applyScreenDefaults()
        fun showBonusDetails(item: Bonus)
    }

    /**
     * Assigned in onViewCreated; onDestroyView reads it, so it is never touched before a view
     * exists.
     */
    private lateinit var presenter: BonusListPresenter
    /**
     * Built once with the fragment rather than with each view, so a recreated view reuses it along
     * with the last bonuses it was given.
     */
    private val adapter = BonusListAdapter(this)
    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BonusListFragment.adapter
        }
        // Starts hidden and is added after the list, so it draws on top of it when shown.
        progress = ProgressBar(context).apply { visibility = View.GONE }
        return FrameLayout(context).apply {
            addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(progress)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = BonusListPresenterImpl(this, requireContext().applicationContext)
        presenter.loadBonuses(CommonDataManager.from(requireContext()).mailboxContext)
    }

    override fun onResume() {
        super.onResume()
        (activity as? BonusClickListener)?.applyScreenDefaults()
    }

    override fun onDestroyView() {
        presenter.detachView()
        // Drops the view reference; a state arriving later skips the progress bar through the safe
        // call but still reaches the adapter on Success.
        progress = null
        super.onDestroyView()
    }

    override fun showState(state: BonusListPresenter.State) {
        // Every state other than Loading hides the bar, Success included.
        progress?.visibility = if (state is BonusListPresenter.State.Loading) View.VISIBLE else View.GONE
        if (state is BonusListPresenter.State.Success) {
            adapter.setBonuses(state.data)
        }
    }

    override fun onItemClick(bonus: Bonus, position: Int) {
        (activity as? BonusClickListener)?.showBonusDetails(bonus)
    }
}
