/*
 * Builds the Gson used for statistics JSON and registers a custom Serializer for each of seven
 * SchemeStat types. Gson then uses those adapters whenever it meets exactly those classes, and
 * reflection for all other types. SchemeStatJson keeps the result in a field and shares it.
 */
package com.vk.stat.scheme

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Статический класс, содержащий методы для создания [Gson].
 */
internal object GsonCreator {

    /**
     * Вспомогательный метод для создания [Gson].
     */
    fun create(): Gson {
        // Every adapter must be registered before create(), because a Gson that is already built
        // ignores later changes to its builder.
        val builder = GsonBuilder()
        // registerTypeAdapter binds only to the exact class given, so a subclass of any of these
        // types would not use its Serializer.
        builder.registerTypeAdapter(
            SchemeStat.FilteredString::class.java,
            SchemeStat.FilteredString.Serializer()
        )
        builder.registerTypeAdapter(
            SchemeStat.NetworkSignalInfo.SignalStrength::class.java,
            SchemeStat.NetworkSignalInfo.SignalStrength.Serializer()
        )
        builder.registerTypeAdapter(
            SchemeStat.TypeNetworkImagesItem.Protocol::class.java,
            SchemeStat.TypeNetworkImagesItem.Protocol.Serializer()
        )
        builder.registerTypeAdapter(
            SchemeStat.PrivacyItem.PrivacyType::class.java,
            SchemeStat.PrivacyItem.PrivacyType.Serializer()
        )
        builder.registerTypeAdapter(
            SchemeStat.StoryGraffitiItem.Brush::class.java,
            SchemeStat.StoryGraffitiItem.Brush.Serializer()
        )
        builder.registerTypeAdapter(
            SchemeStat.StoryStickerItem.Style::class.java,
            SchemeStat.StoryStickerItem.Style.Serializer()
        )
        builder.registerTypeAdapter(
            SchemeStat.NetworkInfo.NetworkEffectiveType::class.java,
            SchemeStat.NetworkInfo.NetworkEffectiveType.Serializer()
        )

        // Each call returns a new Gson instance.
        return builder.create()
    }
}
