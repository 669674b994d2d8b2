/*
 * A provider with no module name that always reports itself as available. Every other call does
 * nothing, and requestSession calls neither listener.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener

class DynamicFeatureProviderStub: DynamicFeatureProvider<DynamicFeatureAccessor> {
    override val moduleName: String? = null

    override fun requestSession(failureListener: OnFailureListener, successListener: OnSuccessListener<Int>) {
    }

    override fun isAvailable(): Boolean = true

    override fun markInstalled() {
    }

    override fun clearPending() {
    }

    override fun release() {
    }
}
