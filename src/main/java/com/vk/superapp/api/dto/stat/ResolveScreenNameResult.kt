/*
 * Immutable pair of an object's numeric id and its type string.
 */
package com.vk.superapp.api.dto.stat

data class ResolveScreenNameResult(val objectId: Long, val type: String)
