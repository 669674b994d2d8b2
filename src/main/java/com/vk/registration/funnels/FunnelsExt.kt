/*
 * Helpers that turn registration fields into analytics items and views into "1"/"0" filled flags.
 * collectInfo reads first and last interaction times from RegistrationElementsTracker, so the
 * times are only as fresh as the last trackInteraction call.
 */
package com.vk.registration.funnels

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.vk.registrationfunnels.R
import com.vk.stat.scheme.SchemeStat
import kotlin.Pair

/**
 * A null list gives null and an empty list gives an empty ArrayList; each pair's lambda runs only
 * now, so the reported value is read at collection time, and an untracked element reports "0" for
 * both times.
 */
internal fun List<Pair<TrackingElement.Registration, () -> String>>?.collectInfo(): ArrayList<SchemeStat.RegistrationFieldItem>? {
    return this?.map {
        SchemeStat.RegistrationFieldItem(
            it.first.statName,
            RegistrationElementsTracker.getFirstInteraction(it.first),
            RegistrationElementsTracker.getLastInteraction(it.first),
            it.second.invoke()
        )
    }?.let { ArrayList(it) }
}

/**
 * CheckBox is tested before TextView because CheckBox is a TextView subclass, so a labelled but
 * unchecked box would otherwise count as filled; other views need a Boolean tag, and a missing or
 * non-Boolean tag gives "0".
 */
internal fun View.isElementFilled(): String {
    return when (this) {
        is CheckBox -> toAnalyticsBoolean(isChecked)
        is TextView -> toAnalyticsBoolean(!text.isNullOrEmpty())
        else -> toAnalyticsBoolean(getTag(R.id.tag_extra_analytics_info) as? Boolean)
    }
}

/**
 * Only a non-null true gives "1"; false and null both give "0".
 */
internal fun Boolean?.toAnalyticsBoolean() = if (true == this) "1" else "0"

/**
 * The rename keeps this plain-function form from sharing a JVM signature with the extension above,
 * while letting isElementFilled call it without a receiver.
 */
@JvmName("booleanToAnalyticsBoolean")
private fun toAnalyticsBoolean(bool: Boolean?) = bool.toAnalyticsBoolean()
