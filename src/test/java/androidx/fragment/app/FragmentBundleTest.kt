/*
 * Builds a real activity state with Robolectric and checks that getFragmentsStateList names each
 * saved fragment by its class's simple name and returns that fragment's own bundle. It also checks
 * that a bundle with no fragment state gives an empty list.
 */
package androidx.fragment.app

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** getFragmentsStateList reads an activity's saved state as the fragment library writes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FragmentBundleTest {

    /**
     * Writes one known entry so the test can tell this fragment's bundle from the others.
     */
    class ShownFragment : Fragment() {
        override fun onSaveInstanceState(outState: Bundle) {
            outState.putString("draft", "text")
        }
    }

    @Test
    fun listsEachFragmentWithItsOwnSavedState() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // commitNow attaches the fragment before the state is saved.
        controller.get().supportFragmentManager.beginTransaction().add(ShownFragment(), "shown").commitNow()
        val state = Bundle()
        controller.saveInstanceState(state)

        val fragments = getFragmentsStateList(state)

        assertEquals(listOf("ShownFragment"), fragments.map { it.readableName })
        assertEquals("text", fragments[0].bundle.getString("draft"))
    }

    @Test
    fun stateWithoutFragmentsGivesNone() {
        assertTrue(getFragmentsStateList(Bundle()).isEmpty())
    }
}
