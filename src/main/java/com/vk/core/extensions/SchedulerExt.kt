/*
 * Shortcuts for Observable and Single that run upstream work on the subscribe scheduler and
 * deliver results on the observe scheduler, by default RxJava's io pool and the Android main
 * thread.
 */
package com.vk.core.extensions

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T : Any> Observable<T>.schedule(
    subscriber: Scheduler = Schedulers.io(),
    observer: Scheduler = AndroidSchedulers.mainThread()
): Observable<T> = subscribeOn(subscriber).observeOn(observer)

fun <T : Any> Single<T>.schedule(
    subscriber: Scheduler = Schedulers.io(),
    observer: Scheduler = AndroidSchedulers.mainThread()
): Single<T> = subscribeOn(subscriber).observeOn(observer)
