/*
 * Single Place instance named "background", usable as a listener key.
 */
package ru.pelraro.logic.design

object Background : Place("background")
