/*
 * Walks a queue of tutorial step factories, tracking the current step and building its fragment.
 * advance drops queued steps up to a given one, then polls until it finds a factory whose
 * isBackStackEnabled is true. Polled factories are removed from the queue even when they are
 * skipped. createFragment stores the factory class in the fragment's arguments, so restoreFactory
 * can later find a still-queued factory of that class from the fragment tagged
 * ORDERED_FRAGMENT_TAG.
 */
package ru.pelraro.ui.welcome

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.Queue
import ru.pelraro.ui.welcome.factory.FragmentFactory

class TutorialConfigurator(private val factories: Queue<FragmentFactory>) {

    companion object {
        private const val ORDERED_FRAGMENT_TAG = "ordered_fragment_tag"
        private const val BACKSTACK_FRAGMENT_FACTORY = "extra_next_fragment_factory"
    }

    private var currentFactory: FragmentFactory? = null

    /**
     * Example: with queue [A, B, C], current B and currentFactory A, skipUntil removes A and B. If
     * C is disabled it is removed too, null is returned, and currentFactory stays C.
     */
    fun advance(current: FragmentFactory?): FragmentFactory? {
        if (current != null && current != currentFactory) {
            skipUntil(current)
        }

        while (!factories.isEmpty()) {
            currentFactory = factories.poll()
            if (currentFactory != null && currentFactory!!.isBackStackEnabled()) {
                return currentFactory
            }
        }
        return null
    }

    fun restoreFactory(fragmentManager: FragmentManager): FragmentFactory? {
        val ordered = fragmentManager.findFragmentByTag(ORDERED_FRAGMENT_TAG)
        return if (ordered != null) findFactoryInArguments(ordered) else null
    }

    /**
     * The step offers creating an account when it can be skipped (the welcome step; the permission
     * steps can't be).
     */
    fun isCreateAccountAvailable(): Boolean = currentFactory?.isSkippable() ?: false

    /**
     * An existing arguments Bundle is reused so its entries survive, and only the factory class is
     * stored, not the instance.
     */
    fun createFragment(): Fragment? = currentFactory?.createFragment()?.apply {
        val factory = currentFactory!!
        val args = arguments ?: Bundle()
        args.putSerializable(BACKSTACK_FRAGMENT_FACTORY, factory.javaClass)
        arguments = args
    }

    // Drops queued factories up to and including the given one.
    private tailrec fun skipUntil(current: FragmentFactory) {
        // If the given factory is not queued, this empties the whole queue.
        if (!factories.isEmpty()) {
            currentFactory = factories.poll()
            if (currentFactory == current) {
                return
            }
            skipUntil(current)
        }
    }
    private fun findFactoryInArguments(fragment: Fragment) : FragmentFactory? {
        val factoryClass = fragment.arguments?.getSerializable(BACKSTACK_FRAGMENT_FACTORY) as Class<*>?
        return if (factoryClass != null) findFactoryByClass(factoryClass) else null
    }

    private fun findFactoryByClass(factoryClass: Class<*>) : FragmentFactory? {
        // This matches on the exact runtime class, and the first queued match wins, so a factory
        // already polled cannot be restored.
        return factories.find { it.javaClass == factoryClass }
    }
}
