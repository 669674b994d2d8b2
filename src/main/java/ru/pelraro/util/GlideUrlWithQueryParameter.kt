package ru.pelraro.util

import android.net.Uri
import com.bumptech.glide.load.model.GlideUrl

/**
 * A Glide URL with one query parameter appended, such as an access token.
 */
class GlideUrlWithQueryParameter(url: String, name: String, value: String) :
        GlideUrl(Uri.parse(url).buildUpon().appendQueryParameter(name, value).build().toString())
