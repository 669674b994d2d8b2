/*
 * Exposes a Pechkin instance through the pechkin property.
 */
package ru.pelraro.march.pechkin

interface InjectorHolder {
    val pechkin: Pechkin
}
