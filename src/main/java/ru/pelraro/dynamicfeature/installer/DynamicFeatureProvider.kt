/*
 * Supplies the module name and session request for one feature. requestSession reports the new
 * session id to the success listener and any error to the failure listener.
 */
package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener

interface DynamicFeatureProvider<out T: DynamicFeatureAccessor> {
    val moduleName: String?
    fun requestSession(failureListener: OnFailureListener, successListener: OnSuccessListener<Int>)
    fun isAvailable(): Boolean
    fun markInstalled()
    fun clearPending()
    fun release()
}
