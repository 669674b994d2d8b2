package androidx.fragment.app

import android.os.Bundle

/** The saved state of one fragment, with the name it is reported by (its class's simple name). */
class FragmentBundle(val readableName: String, val bundle: Bundle)

private const val SAVED_COMPONENTS_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key"

/**
 * Lists the saved states of the fragments that an activity's saved state holds (those of its
 * fragment manager, not their children); empty when it holds none. It sits in the library's
 * package to read the fragment manager's saved state.
 */
@Suppress("DEPRECATION") // getParcelable(key, class) is newer than the SDKs this runs on
fun getFragmentsStateList(activityState: Bundle): List<FragmentBundle> {
    val fragments = activityState.getBundle(SAVED_COMPONENTS_KEY)?.getBundle(FragmentActivity.FRAGMENTS_TAG)
        ?: return emptyList()
    fragments.classLoader = FragmentManagerState::class.java.classLoader
    val state = fragments.getParcelable<FragmentManagerState>(FragmentActivity.FRAGMENTS_TAG) ?: return emptyList()
    return state.mActive.orEmpty().map {
        FragmentBundle(it.mClassName.substringAfterLast('.').substringAfterLast('$'), it.mSavedFragmentState ?: Bundle())
    }
}
