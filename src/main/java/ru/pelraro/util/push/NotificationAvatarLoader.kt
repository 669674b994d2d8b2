package ru.pelraro.util.push

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.utils.Locator

/**
 * Loads the avatar of a notification's sender (by email and avatar url) through the account's
 * avatar loader; when none can be had, the given default drawable stands in. The fourth argument
 * is kept as the caller gives it: no step of the load reads it.
 */
class NotificationAvatarLoader(
        private val context: Context,
        private val email: String,
        private val avatarUrl: String?,
        @Suppress("UNUSED_PARAMETER") option: Boolean,
        private val strategy: LoadAvatarStrategy
) {

    enum class LoadAvatarStrategy {
        /**
         * The cached avatar, else the one loaded from the network (waiting up to LOAD_TIMEOUT_MS).
         */
        FROM_CACHE_OR_NETWORK
    }

    class Result(val avatar: Bitmap)

    fun load(@DrawableRes defaultAvatar: Int): Result {
        val loader = Locator.from(context).locate(ImageLoaderRepository::class.java).getSafeAvatarLoader(email)
        val drawable = when (strategy) {
            LoadAvatarStrategy.FROM_CACHE_OR_NETWORK ->
                loader.loadDrawable(avatarUrl, context)
                        ?: loader.loadDrawableWithTimeout(avatarUrl, context, LOAD_TIMEOUT_MS, null)
        }
        val bitmap = drawable?.bitmap
        if (bitmap != null) {
            return Result(bitmap)
        }
        return Result(ContextCompat.getDrawable(context, defaultAvatar)!!.toBitmap())
    }

    companion object {
        private const val LOAD_TIMEOUT_MS = 10_000L
    }
}
