package com.vk.superapp.bridges.dto

/**
 * A VK Connect scope a mini-app asks for, with the text that tells the user what it gives.
 */
data class ScopeItem(val scope: String, val description: String)
