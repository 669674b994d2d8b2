package ru.pelraro.portal.kit.auth

import android.content.Context

/**
 * Keeps only a Context, which the auth commands run with.
 */
class AuthCommandExecutor(val context: Context)
