/*
 * Sealed base for restore reasons, so a when over it needs no else branch.
 */
package com.vk.auth.main

sealed class RestoreReason
