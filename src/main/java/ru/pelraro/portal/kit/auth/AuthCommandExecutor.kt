package ru.pelraro.portal.kit.auth

import android.content.Context

/**
 * Keeps only a Context and declares no members of its own.
 */
class AuthCommandExecutor(private val context: Context)
