/*
 * Builds WorkManager workers by reflection. It loads the named class, accepts only a single
 * constructor with at most three parameters, and requires one of them to be a
 * CustomWorkerParameters subtype. That subtype is instantiated, given the job's input Data, and
 * passed along with the Context and WorkerParameters, each matched by type. Returning null on any
 * mismatch lets WorkManager fall back to its default worker construction.
 */
package ru.pelraro.march.internal.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.full.createType
import kotlin.reflect.full.isSubtypeOf

internal class CustomWorkerFactory: WorkerFactory() {

    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        val constructors = loadConstructors(workerClassName)
        if (constructors.size != 1) return null // strange constructors count
        val constructor = constructors.toMutableList()[0]
        val parameters = constructor.parameters
        if (parameters.size > 3) return null
        val paramsConstructor = parameters.firstOrNull {
            it.type.isSubtypeOf(CustomWorkerParameters::class.createType())
        } ?: return null
        // KFunction.call with no arguments needs the first listed constructor of the parameters
        // class to take no parameters.
        val params = (paramsConstructor.type.classifier as KClass<*>).constructors.toMutableList()[0].call() as CustomWorkerParameters
        CustomWorkerParameters.withData(params, workerParameters.inputData)
        return constructor.call(*collectArguments(parameters, appContext, workerParameters, params).toTypedArray()) as Worker
    }

    private fun collectArguments(parameters: List<KParameter>, appContext: Context, workerParameters: WorkerParameters, params: CustomWorkerParameters): List<Any> {
        val result = mutableListOf<Any>()
        for (p in parameters) {
            // Checks run in this order, so a type that is a subtype of several of them gets the
            // first match; arguments keep the constructor's parameter order.
            when {
                p.type.isSubtypeOf(CustomWorkerParameters::class.createType()) -> {
                    result.add(params)
                }
                p.type.isSubtypeOf(Context::class.createType()) -> {
                    result.add(appContext)
                }
                p.type.isSubtypeOf(WorkerParameters::class.createType()) -> {
                    result.add(workerParameters)
                }
            }
        }

        return result
    }

    /**
     * An unknown class name yields an empty list, which the size check in createWorker turns into
     * null.
     */
    private fun loadConstructors(workerClassName: String): Collection<KFunction<*>> {
        return try {
            (Class.forName(workerClassName).kotlin as KClass<*>).constructors
        } catch (e : ClassNotFoundException) {
            emptyList()
        }
    }

}
