/*
 * Supplies the widget palette. Each method takes a Context and returns a packed ARGB color int, as
 * @ColorInt marks, so each color can depend on the Context passed to that call.
 */
package com.vk.superapp.bridges

import android.content.Context
import androidx.annotation.ColorInt

/**
 * The colors the superapp's widgets are drawn in.
 */
interface SuperappWidgetColorsBridge {
    @ColorInt fun getAccentColor(context: Context): Int
    @ColorInt fun getDynamicBlueColor(context: Context): Int
    @ColorInt fun getDynamicGrayColor(context: Context): Int
    @ColorInt fun getDynamicGreenColor(context: Context): Int
    @ColorInt fun getDynamicOrangeColor(context: Context): Int
    @ColorInt fun getDynamicRedColor(context: Context): Int
    @ColorInt fun getDynamicVioletColor(context: Context): Int
    @ColorInt fun getPrimaryColor(context: Context): Int
    @ColorInt fun getSecondaryColor(context: Context): Int
}
