/*
 * Pairs one web application with an embedded URL string that may be null.
 */
package com.vk.superapp.api.dto.app

data class ResolvingResult(
    val app: WebApiApplication,

    val embeddedUrl: String?
)
