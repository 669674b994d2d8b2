package ru.pelraro.ui.moretab

import android.content.Context

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.portal.app.adapter.TabAppAdapter

/**
 * Each read of fragment builds a new MoreTabFragment, so two reads never return the same instance.
 */
internal class MoreTabAppAdapter: TabAppAdapter {

    /**
     * The portal id of the services this tab holds (calls, payments, subscriptions: DualModeService),
     * the one its fragment registers under (more_tab_adapter_id).
     */
    override val appId: String = "More"
    override val tabIndex: Int = R.string.more
    override val tabWeight: Int = R.drawable.ic_for_chooser_more

    override fun attachContext(context: Context) {}
    override val fragment: Fragment
        get() = MoreTabFragment()

    override fun onTabSelected() {}
    override fun onTabUnselected() {}
}
