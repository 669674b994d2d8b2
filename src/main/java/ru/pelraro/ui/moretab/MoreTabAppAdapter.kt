package ru.pelraro.ui.moretab

import android.content.Context

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.portal.app.adapter.TabAppAdapter

/**
 * Each read of fragment builds a new MoreTabFragment, so two reads never return the same instance.
 */
internal class MoreTabAppAdapter: TabAppAdapter {

    override val appId: String = "MoreTab"
    override val tabIndex: Int = 0
    override val tabWeight: Int = R.drawable.ic_for_chooser_more

    override fun attachContext(context: Context) {}
    override val fragment: Fragment
        get() = MoreTabFragment()

    override fun onTabSelected() {}
    override fun onTabUnselected() {}
}
