/*
 * Contract for looking up an Interactor by class and an optional key, with creator supplying a new
 * instance. obtain and doGet only forward to the two get overloads.
 */
package ru.pelraro.march.interactor

/**
 * Tool to obtain Interactors
 */
interface InteractorObtainer {

    fun <T : Interactor> get(clazz: Class<T>, creator: () -> T): T

    fun <T : Interactor> get(clazz: Class<T>, key: String, creator: () -> T): T

    fun <T : Interactor> obtain(clazz: Class<T>, creator: () -> T): T = get(clazz, creator)

    fun <T : Interactor> doGet(clazz: Class<T>, key: String, creator: () -> T): T = get(clazz, key, creator)
}
