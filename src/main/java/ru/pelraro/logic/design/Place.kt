/*
 * Sealed base for named places such as Background, used as listener keys.
 */
package ru.pelraro.logic.design

sealed class Place(val name: String) {

}
