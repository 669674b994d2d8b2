/*
 * Android-side view for the portal option. It adds a single option row to a section holder,
 * creates its presenter, and carries out the presenter's requests on that holder or on the
 * activity's fragment manager. attachToSectionHolder must run before any other method, because
 * every field is lateinit and is set there.
 */
package ru.pelraro.ui.portal.promo

import androidx.fragment.app.FragmentActivity
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.SectionHolder

class PortalOptionView(
    private val activity: FragmentActivity,
    private val presenterFactory: PresenterFactory
) : PortalOptionPresenter.View {

    private lateinit var presenter: PortalOptionPresenter

    private lateinit var sectionHolder: SectionHolder
    private lateinit var section: OptionSection<OptionsAdapter.OptionItemInfo>

    fun attachToSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val info = OptionItemInfoFactoryCreator.create(activity)
            .createPortalOption { presenter.onClick() }
        section = AccountSettingsSection(activity, listOf(info))
        sectionHolder.addSection(section)
        // Created last: the presenter's init registers observers that may call showSection or
        // hideSection, which use sectionHolder and section, so both are set first.
        presenter = presenterFactory.createPortalOptionPresenter(this)
    }

    override fun showSection() {
        sectionHolder.removeSection(section)
    }

    override fun hideSection() {
        sectionHolder.updateSection(section)
    }

    override fun showAccountsDrawer() {
        val drawer = AccountsDrawer()
        // A plain commit throws if the activity has already saved its state.
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.beginTransaction()
            .add(drawer, null)
            .commit()
    }
}
