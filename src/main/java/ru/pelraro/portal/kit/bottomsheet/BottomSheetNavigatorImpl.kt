/*
 * Shows bottom drawer fragments through the given FragmentManager and adds each tag only while no
 * fragment holds it.
 */
package ru.pelraro.portal.kit.bottomsheet

import androidx.fragment.app.FragmentManager
import ru.pelraro.portal.kit.R
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

class BottomSheetNavigatorImpl(
    private val fragmentManager: FragmentManager
) : BottomSheetNavigator {

    override fun hasFragment(tag: String): Boolean {
        return findFragment<BottomDrawerFragment>(tag) != null
    }

    override fun <T : BottomDrawerFragment> showFragment(fragment: T, tag: String) {
        // Duplicate tags are ignored. commitAllowingStateLoss lets the add run even after state
        // was saved.
        if (!hasFragment(tag)) {
            fragmentManager.beginTransaction()
                .addToBackStack("right_drawer")
                .add(R.id.i, fragment, tag)
                .commitAllowingStateLoss()
        }
    }

    override fun <T : BottomDrawerFragment> findFragment(tag: String): T? {
        // Unchecked cast: a fragment of another type under this tag fails only where the caller
        // uses it as T.
        return fragmentManager.findFragmentByTag(tag) as T?
    }
}
