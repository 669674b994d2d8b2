/*
 * Each subscription asks the fused location client for updates with its own callback. It emits
 * fixes until the request's numUpdates is reached and then completes. Errors are reported in two
 * ways: a SecurityException thrown at once, or a failure reported later by the returned task. Both
 * go to tryOnError. The cancellable set beforehand removes the updates on dispose, on completion
 * and on error.
 */
package com.vk.location.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits the fixes of the fused location provider (Google Play services) for the request, and
 * completes after the request's number of updates. Unsubscribing removes the updates.
 */
class LocationUpdatesGooglePlayServicesObservableOnSubscribe(
    private val context: Context,
    private val request: LocationRequest
) : ObservableOnSubscribe<Location> {

    @SuppressLint("MissingPermission")
    override fun subscribe(emitter: ObservableEmitter<Location>) {
        val client = LocationServices.getFusedLocationProviderClient(context)
        val callback = object : LocationCallback() {
            // This counts fixes across all results for this subscription.
            private var received = 0

            override fun onLocationResult(result: LocationResult?) {
                // One result may carry several locations in a batch. A null result emits nothing.
                for (location in result?.locations.orEmpty()) {
                    emitter.onNext(location)
                    received++
                    if (received >= request.numUpdates) {
                        emitter.onComplete()
                        // Once complete, the remaining locations of the same batch are dropped.
                        return
                    }
                }
            }
        }
        emitter.setCancellable { client.removeLocationUpdates(callback) }
        try {
            // The task's failure arrives asynchronously, and tryOnError ignores it if the stream
            // has already ended.
            client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                .addOnFailureListener { emitter.tryOnError(it) }
        } catch (e: SecurityException) {
            // Thrown synchronously when the location permission is missing.
            emitter.tryOnError(e)
        }
    }

    companion object {
        fun createObservable(context: Context, request: LocationRequest): Observable<Location> {
            return Observable.create(LocationUpdatesGooglePlayServicesObservableOnSubscribe(context, request))
        }
    }
}
