/*
 * Holds one app's chooser entry; only isChosen can change after construction.
 */
package ru.pelraro.portal.kit.model

data class ChoosableApp(
    val appId: String,
    val appNameRes: Int,
    val chooserIconRes: Int,
    val isPermanent: Boolean,
    var isChosen: Boolean
)
