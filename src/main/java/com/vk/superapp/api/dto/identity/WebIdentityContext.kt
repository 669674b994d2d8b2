/*
 * Bundles requested types, parsed card data, the app and a request code.
 */
package com.vk.superapp.api.dto.identity

import com.vk.superapp.api.dto.app.WebApiApplication

class WebIdentityContext(
    val requestTypes: List<String>,

    val identityCard: WebIdentityCardData,

    val app: WebApiApplication,

    val requestCode: Int
)
