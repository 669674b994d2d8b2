/*
 * Holds a list of web applications alongside a separate integer total.
 */
package com.vk.superapp.api.dto.app

data class AppsSearchResponse(
    val apps: List<WebApiApplication>,

    val total: Int
)
