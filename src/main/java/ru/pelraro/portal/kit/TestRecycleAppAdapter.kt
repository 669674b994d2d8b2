/*
 * A TabAppAdapter with the fixed id "recycler_app_id". Its fragment getter builds a new
 * TestRecyclerFragment on every read, and its hidden lifecycle state is STARTED. attachContext and
 * both tab hooks do nothing.
 */
package ru.pelraro.portal.kit

import android.content.Context
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.app.adapter.TabAppAdapter

class TestRecycleAppAdapter : TabAppAdapter {

    companion object {
        /**
         * Lets callers read the id without an instance.
         */
        val appId: String
            get() = defaultAppId

        const val defaultAppId = "recycler_app_id"
    }

    override val appId: String
        get() = Companion.appId

    override val tabIndex: Int
        get() = R.string.recycler_app_title

    override val tabWeight: Int
        get() = R.drawable.recycler_app_icon

    /**
     * Each read returns a new instance, so a caller must read it once and use that same fragment
     * for both add and attach.
     */
    override val fragment: Fragment
        get() = TestRecyclerFragment()

    override val hiddenLifecycleState: HiddenAppLifecycleState
        get() = HiddenAppLifecycleState.STARTED

    override fun attachContext(context: Context) {

    }

    override fun onTabSelected() {
    }

    override fun onTabUnselected() {
    }
}
