/*
 * createObservable wraps this class, so each subscription registers a fresh LocationListener with
 * the platform LocationManager. Every fix is emitted, and the stream completes once the count
 * reaches config.numUpdates. The cancellable is attached before updates are requested. As a
 * result, disposing, completing or a failed request all remove the listener. Provider status,
 * enable and disable events are ignored, so switching the provider off neither ends nor fails the
 * stream.
 */
package com.vk.location.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.vk.location.LocationRequestConfig
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits the fixes of the system LocationManager for the config's provider, spaced by its minimum
 * time and distance, and completes after numUpdates of them. Unsubscribing removes the listener.
 */
class LocationManagerObservableOnSubscribe(
    private val context: Context,
    private val config: LocationRequestConfig
) : ObservableOnSubscribe<Location> {

    @SuppressLint("MissingPermission")
    override fun subscribe(emitter: ObservableEmitter<Location>) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val listener = object : LocationListener {
            // The count belongs to this subscription's listener and starts again for each
            // subscriber.
            private var received = 0L

            override fun onLocationChanged(location: Location) {
                emitter.onNext(location)
                received++
                if (received >= config.numUpdates) {
                    emitter.onComplete()
                }
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {}
        }
        // This is set before the request so that an error from requestLocationUpdates still leads
        // to removeUpdates.
        emitter.setCancellable { locationManager.removeUpdates(listener) }
        try {
            // Updates are delivered on the main looper, so onNext runs on the main thread.
            locationManager.requestLocationUpdates(
                config.provider, config.minTimeMillis, config.minDistanceMeters, listener, Looper.getMainLooper()
            )
        } catch (e: Exception) {
            // No permission or no such provider
            emitter.tryOnError(e)
        }
    }

    companion object {
        fun createObservable(context: Context, config: LocationRequestConfig): Observable<Location> {
            return Observable.create(LocationManagerObservableOnSubscribe(context, config))
        }
    }
}
