package ru.pelraro.pin

import com.google.android.material.snackbar.Snackbar

// The name is hidden; the body is neutral.
fun Snackbar.e() = Unit
