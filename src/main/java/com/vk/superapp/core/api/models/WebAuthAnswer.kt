package com.vk.superapp.core.api.models

/**
 * The token of a web authorization with every parameter it came with (values as text).
 */
class WebAuthAnswer(val accessToken: String, val allParams: Map<String, Any?>)
