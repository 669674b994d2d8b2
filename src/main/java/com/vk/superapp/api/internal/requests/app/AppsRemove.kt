/*
 * Sends apps.remove for the given id as a boolean-result request.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebBoolApiRequest

class AppsRemove(id: Long) : WebBoolApiRequest("apps.remove") {

    init {
        param("id", id)
    }

}
