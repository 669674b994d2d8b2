/*
 * An ordered product exposing itemUrl, imageUrl and name as non-null strings.
 */
package ru.pelraro.ui.fragments.adapter.order

interface OrderItem {
    val itemUrl: String
    val imageUrl: String
    val name: String
}
