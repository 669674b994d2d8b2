/*
 * Two-step login resume parameters that also carry the step name. Because the login base class
 * fixes the name, analytics reports this as "Login" too.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.os.Bundle

import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.utils.serialization.SerializationUtils

internal class TwoStepAuthParams(val step: String, login: String,
                                 emailResources: EmailServiceResources.MailServiceResources,
                                 accountType: Authenticator.Type, hasActiveAccounts: Boolean)
    : BaseLoginReturnParams(login, emailResources, accountType, hasActiveAccounts) {

    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        super.appendParamsToStartLoginActivity(bundle)
        // This writes the serialized bytes again under the same key, this time through
        // putSerializable. It replaces the byte-array entry that the base call put there, so
        // readers using getByteArray must match the type it leaves behind.
        bundle.putSerializable("proxy_auth_restore_params",
                SerializationUtils.serialize(this))
    }
}
