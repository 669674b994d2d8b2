/*
 * Base provider for one on-demand module; subclasses name the module and an accessor class.
 * isAvailable checks the module against SplitInstallManager's installed modules, and
 * requestSession starts its install with the given listeners. The accessor is created by
 * reflection when the object is constructed and again by markInstalled.
 */
package ru.pelraro.dynamicfeature.installer

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import ru.pelraro.util.log.Log

abstract class DynamicFeatureBaseProvider<T : DynamicFeatureAccessor>(applicationContext: Context) : DynamicFeatureProvider<T> {

    companion object {
        private val log = Log.getLog(DynamicFeatureBaseProvider::class.java)
    }

    override fun isAvailable() =
        splitInstallManager.installedModules?.contains(moduleName) == true

    protected val context = applicationContext
    private val splitInstallManager: SplitInstallManager = SplitInstallManagerFactory.create(context)
    override fun requestSession(failureListener: OnFailureListener, successListener: OnSuccessListener<Int>) {
        val request = SplitInstallRequest.newBuilder()
            .addModule(moduleName)
            .build()
        splitInstallManager.startInstall(request)
            .addOnFailureListener(failureListener)
            .addOnSuccessListener(successListener)
    }

    var accessor: T? = createAccessor()
        private set

    override fun release() = Unit

    override fun markInstalled() {
        // Retries the reflective load after installation and replaces any earlier null.
        accessor = createAccessor()
    }

    override fun clearPending() = Unit

    // Instantiated by name; null when the class cannot be loaded
    @Suppress("UNCHECKED_CAST")
    private fun createAccessor(): T? =
            try {
                // This needs a public no-argument constructor; because the cast to T is unchecked
                // and erased, a wrong type fails only later, at the point of use.
                Class.forName(accessorClassName).newInstance() as T
            } catch (e: Throwable) {
                log.d("Failed to instantiate class $accessorClassName", e)
                null
            }

    protected abstract val accessorClassName: String
}
