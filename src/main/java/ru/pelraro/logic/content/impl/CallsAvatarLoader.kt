/*
 * Declares an AvatarLoader that holds an image loader repository and a Context, with no members of
 * its own.
 */
package ru.pelraro.logic.content.impl

import android.content.Context

import ru.pelraro.calls.AvatarLoader
import ru.pelraro.imageloader.ImageLoaderRepository

class CallsAvatarLoader(
        private val imageLoaderRepository: ImageLoaderRepository,
        private val context: Context
) : AvatarLoader
