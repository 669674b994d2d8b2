/*
 * Tests Locator lookup, eager and lazy, and ScopedLocator's check that a scope has every class it
 * lists. The config makes HostApplication the test's application, so Locator.from and
 * ScopedLocator.from reach its two instances. The tests that call
 * RuntimeEnvironment.getApplication share these instances, while the others build their own
 * locators, which the app never sees.
 */
package ru.pelraro.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.utils.dependency.Scope
import ru.pelraro.utils.dependency.ScopedLocator

/**
 * Locator and ScopedLocator resolution, and the start's "Dependencies is not resolved" failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocatorTest.HostApplication::class)
class LocatorTest {

    /**
     * Implements both Host interfaces, which is how the static from(context) lookups find the
     * app's locators.
     */
    class HostApplication : Application(), Locator.Host, ScopedLocator.Host {
        private val locator = Locator()
        /**
         * Built with a single scope, NetworkScope, which is the one that requireAllInScope checks.
         */
        private val scopedLocator = ScopedLocator(NetworkScope())

        override fun getLocator(): Locator = locator

        override fun getScopedLocatorInstance(): ScopedLocator = scopedLocator
    }

    interface Clock {
        fun now(): Long
    }

    interface Analytics

    /**
     * Lists two classes, so a scope is complete only once both Clock and Analytics are registered.
     */
    class NetworkScope : Scope(Clock::class.java, Analytics::class.java)

    @Test
    fun aServiceIsFoundByItsClassThroughTheContextsHost() {
        val app = RuntimeEnvironment.getApplication()
        val clock = object : Clock {
            override fun now() = 7L
        }
        (app as HostApplication).locator.register(Clock::class.java, clock)

        assertSame(clock, Locator.from(app).locate(Clock::class.java))
        assertEquals(7L, Locator.locate(app, Clock::class.java).now())
    }

    @Test
    fun aLazyServiceIsMadeOnceOnFirstLookup() {
        val locator = Locator()
        var made = 0
        // The factory runs on the first locate only. made goes from 0 before any lookup to 1 after
        // two lookups, and both lookups return the same object.
        locator.registerLazy(Clock::class.java) {
            made++
            object : Clock {
                override fun now() = 1L
            }
        }
        assertEquals(0, made)
        val first = locator.locate(Clock::class.java)
        assertSame(first, locator.locate(Clock::class.java))
        assertEquals(1, made)
    }

    @Test
    fun anUnregisteredServiceFailsItsLookup() {
        try {
            // Nothing was registered, so this throws IllegalStateException, and the message names
            // the class.
            Locator().locate(Clock::class.java)
            fail("locating an unregistered service must fail")
        } catch (e: IllegalStateException) {
            assertTrue(e.message!!.contains(Clock::class.java.name))
        }
    }

    @Test
    fun aScopeIsResolvedOnlyWhenEachOfItsClassesIsRegistered() {
        val app = RuntimeEnvironment.getApplication()
        val scoped = ScopedLocator.from(app)
        // The dependencies for NetworkScope. Registering into them is what requireAllInScope
        // checks.
        val dependencies = scoped.getDependencies(NetworkScope::class.java)
        dependencies.register(Clock::class.java, object : Clock {
            override fun now() = 0L
        })

        try {
            // Only Clock is registered at this point, so Analytics is missing and the check
            // throws.
            scoped.requireAllInScope()
            fail("a scope with a missing class must fail the start")
        } catch (e: IllegalStateException) {
            assertEquals("Dependencies is not resolved", e.message)
        }

        val analytics = object : Analytics {}
        dependencies.register(Analytics::class.java, analytics)
        // Both listed classes are now registered, so this passes and allInScope answers true.
        scoped.requireAllInScope()
        assertTrue(scoped.allInScope())
        assertSame(analytics, dependencies.get(Analytics::class.java))
    }

    @Test
    fun aClassOutsideTheScopeCannotBeRead() {
        // A fresh ScopedLocator, not the app's, so this test leaves the shared one untouched.
        val dependencies = ScopedLocator(NetworkScope()).getDependencies(NetworkScope::class.java)
        try {
            // String is not among NetworkScope's classes, so reading it fails even before any
            // registration.
            dependencies.get(String::class.java)
            fail("a class outside the scope must not be read")
        } catch (e: IllegalStateException) {
            assertTrue(e.message!!.contains("out of scope"))
        }
    }
}
